package leo.daily.horoscopes.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import leo.daily.horoscopes.R;
import leo.daily.horoscopes.http.ApiFacade;
import leo.daily.horoscopes.http.response.GetCompHoroDescResponce;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A pager page that loads its horoscope text for the block, sign and section type. The shimmer
 * placeholder runs until the answer comes.
 */
public abstract class AbstractSectionFragmentRU extends AbstractSectionFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_section_ru, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ApiFacade.getInstance().getConfig().getHoroDesc(getBlockNumber(), signNum, sectionType).enqueue(new Callback<GetCompHoroDescResponce>() {
            @Override
            public void onResponse(Call<GetCompHoroDescResponce> call, Response<GetCompHoroDescResponce> response) {
                if (response.isSuccessful() && response.body() != null && response.body().horoDesc != null) {
                    contentTV.setText(response.body().horoDesc);
                }
                // Any answer, even an empty one, ends the placeholder. A failure leaves it running.
                ShimerLayout.stopShimmer();
                ShimerLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<GetCompHoroDescResponce> call, Throwable t) {
            }
        });
    }
}

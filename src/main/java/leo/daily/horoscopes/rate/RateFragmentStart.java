/*
 * Shows the rate prompt and stamps RatePreferences as soon as its view exists. Each of the three
 * buttons ends in close, which removes this fragment from its parent manager. Rate first opens the
 * store link from a string resource and turns the prompt off, feedback opens the comment screen,
 * and later does nothing else.
 */
package leo.daily.horoscopes.rate;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import leo.daily.horoscopes.R;
import leo.daily.horoscopes.activity.NewAriesCommentRateActivity;
import leo.daily.horoscopes.utils.RatePreferences;

/**
 * The rate prompt shown over the home screen. Showing it records the time, so the home screen can
 * wait before asking again.
 */
public class RateFragmentStart extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_rate_start, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both values are written each time the view is created, so the stored time is that of the
        // latest display, not the first.
        RatePreferences.setFirstlyShowed(requireContext());
        RatePreferences.setLastTimeShowed(requireContext(), System.currentTimeMillis());

        view.findViewById(R.id.rateBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.http_market_link)));
                startActivity(intent);
                // Once the user went to rate, the prompt is never shown again.
                RatePreferences.setDialogOff(requireContext());
                // setDialogOff above runs while the fragment is still attached, since
                // requireContext throws once it is detached.
                close();
            }
        });

        view.findViewById(R.id.feedbackBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(requireContext(), NewAriesCommentRateActivity.class);
                startActivity(intent);
                close();
            }
        });

        view.findViewById(R.id.laterBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    /**
     * commit queues the removal on the main thread, and committing after the activity has saved
     * its state throws IllegalStateException.
     */
    private void close() {
        getParentFragmentManager().beginTransaction().remove(this).commit();
    }
}

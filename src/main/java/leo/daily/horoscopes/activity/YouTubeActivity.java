/*
 * Shows a list of videos for the sign set in the app's resources and opens a tapped video in
 * YouTubeFullscreen, passing its id as the "videoId" extra. The nested VideoListFragment requests
 * the list through ApiFacade with Retrofit, turns each Youtube entry into a VideoData and hands
 * the list to PageAdapter, which draws a Glide thumbnail and a title per row. The activity also
 * loads a Yandex sticky banner sized from the screen width and preloads an interstitial. That
 * interstitial is shown when the user leaves through back or the back button, at most once per
 * 700000 ms window. The daily, yearly and love buttons open their screens and close this one.
 */
package leo.daily.horoscopes.activity;

import android.app.ListFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.yandex.mobile.ads.banner.BannerAdSize;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader;

import java.util.ArrayList;
import java.util.List;

import leo.daily.horoscopes.R;
import leo.daily.horoscopes.http.ApiFacade;
import leo.daily.horoscopes.http.response.YouTubeVideoDataResponse;
import leo.daily.horoscopes.http.response.Youtube;
import leo.daily.horoscopes.utils.RatePreferences;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class YouTubeActivity extends AppCompatActivity {
    private VideoListFragment listFragment;
    private View videoBox;

    /**
     * Stays null until the loader's onAdLoaded delivers an ad; displayInterstitial skips showing
     * while it is null.
     */
    private InterstitialAd mInterstitialAd = null;
    private InterstitialAdLoader mInterstitialAdLoader = null;
    private BannerAdView mBannerAdView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube);
        // The layout must declare a VideoListFragment under list_fragment, or this cast fails.
        listFragment = (VideoListFragment) getFragmentManager().findFragmentById(R.id.list_fragment);
        videoBox = findViewById(R.id.video_box);

        // Leaving through this button goes through the same interstitial check as the system back
        // key, and displayInterstitial finishes the activity.
        findViewById(R.id.ly_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayInterstitial();
            }
        });
        findViewById(R.id.button_daily).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each navigation button finishes this activity after starting the next one, so it
                // is not left on the back stack.
                Intent intent = new Intent(YouTubeActivity.this, DailyHoroscopeActivityRU.class);
                startActivity(intent);
                finish();
            }
        });

        findViewById(R.id.button_yearly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(YouTubeActivity.this, HoroscopeYearlyActivityRU.class);
                startActivity(intent);
                finish();
            }
        });

        findViewById(R.id.button_love).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(YouTubeActivity.this, HoroscopeCompatibilityActivityRU.class);
                startActivity(intent);
                finish();
            }
        });


        videoBox.setVisibility(View.INVISIBLE);
        // Loading starts at creation so the ad may already be ready when the user leaves.
        initNewInterstitial();
        mBannerAdView = findViewById(R.id.banner_ad_view);
        mBannerAdView.setAdUnitId(this.getString(R.string.yandex_banner_1));
        // stickySize takes a width in dp, which getAdSize supplies.
        mBannerAdView.setAdSize(BannerAdSize.stickySize(this, getAdSize()));
        final AdRequest adRequest = new AdRequest.Builder().build();
        mBannerAdView.loadAd(adRequest);
    }


    /**
     * Returns the screen width in dp minus 10. If no display is obtained, the metrics stay zero,
     * so 0f / 0f gives NaN, which casts to 0, and -10 is returned.
     */
    private int getAdSize() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = null;
        if (windowManager != null) {
            display = windowManager.getDefaultDisplay();
        }
        if (display != null) {
            display.getMetrics(displayMetrics);
        }

        float widthPixels = displayMetrics.widthPixels;
        float density = displayMetrics.density;
        // Example: 1080 px at density 2.75 gives 392.7, which truncates to 392, and the margin
        // below makes it 382.
        int adWidth = (int) (widthPixels / density);
        adWidth = adWidth - 10;
        return adWidth;

    }
    /**
     * Builds a new local loader on each call, and only a successful load reaches mInterstitialAd.
     * A failed load is ignored, so the field keeps its previous value, which is null when only
     * onCreate's call has run.
     */
    public void initNewInterstitial() {
        InterstitialAdLoader interstitialAdLoader = new InterstitialAdLoader(YouTubeActivity.this);
        interstitialAdLoader.setAdLoadListener(new InterstitialAdLoadListener() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
            }

            @Override
            public void onAdFailedToLoad(AdRequestError adRequestError) {
            }
        });
// Creating an ad request.
        final AdRequestConfiguration adRequestConfiguration = new AdRequestConfiguration
                .Builder(this.getString(R.string.yandex_interstitial_id))
                .build();
// Loading the ad.
        interstitialAdLoader.loadAd(adRequestConfiguration);

    }
    /**
     * Once more than 700000 ms (about 11.7 minutes) have passed since the stored time, the ad is
     * shown if loaded. The time is stored even when no ad was ready, so that window starts again
     * either way. The activity is finished in every case.
     */
    public void displayInterstitial() {
        long now = System.currentTimeMillis();
        if (now - RatePreferences.getLastTimeAd(this) > 700000) {
            if (mInterstitialAd != null) {

                mInterstitialAd.show(this);
            }
            RatePreferences.setLastTimeAd(this, System.currentTimeMillis());
        }
        finish();
    }

    /**
     * displayInterstitial has already called finish() before super runs its own back handling.
     */
    @Override
    public void onBackPressed()
    {
        displayInterstitial();
        super.onBackPressed();
    }

    /**
     * Kept public static so the framework can create it from the layout and recreate it.
     */
    public static final class VideoListFragment extends ListFragment {
        /**
         * Grows by one entry per item in each successful response; the adapter holds this same
         * list, so list positions match row positions.
         */
        List<VideoData> mList = new ArrayList<>();
        private PageAdapter adapter;
        private View videoBox;

        /**
         * Issues one asynchronous request for this sign. The response is applied only if the
         * fragment is resumed when it arrives, and is dropped otherwise. A failure is ignored and
         * leaves the list empty, with no retry.
         */
        private void getVideoData() {
            int signNum = getResources().getInteger(R.integer.sign_id);

            Call<YouTubeVideoDataResponse> call = ApiFacade.getInstance().getConfig().getVideoData(4, signNum, 0);
            call.enqueue(new Callback<YouTubeVideoDataResponse>() {
                @Override
                public void onResponse(Call<YouTubeVideoDataResponse> call, Response<YouTubeVideoDataResponse> response) {
                    // isResumed() also guarantees getActivity() is non-null for the adapter built
                    // below.
                    if(isResumed() && response!=null && response.body()!=null) {
                        for (Youtube data: response.body().getYouTubeArrayList()) {
                            mList.add(new VideoData(data.getTitle(), data.getId()));
                        }
                        // A fresh adapter is set over the shared list instead of notifying the old
                        // one.
                        adapter = new PageAdapter(getActivity(), mList);
                        setListAdapter(adapter);
                    }
                }

                @Override
                public void onFailure(Call<YouTubeVideoDataResponse> call, Throwable t) {
                }
            });
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // Starting the request in onCreate issues it once per fragment instance, not on every
            // view recreation.
            getVideoData();
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            videoBox = getActivity().findViewById(R.id.video_box);
            getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        }

        /**
         * The position indexes mList directly; the row id is not used.
         */
        @Override
        public void onListItemClick(ListView l, View v, int position, long id) {
            String videoId = mList.get(position).videoId;
            Intent intent = new Intent(v.getContext(), YouTubeFullscreen.class);
            intent.putExtra("videoId", videoId);
            v.getContext().startActivity(intent);
        }

    }

    /**
     * Holds one row's title and YouTube video id, both fixed at construction.
     */
    private static final class VideoData {
        private final String text;
        private final String videoId;
        public VideoData(String text, String videoId) {
            this.text = text;
            this.videoId = videoId;
        }
    }

    private static final class PageAdapter extends BaseAdapter {
        private final List<VideoData> entries;
        private final LayoutInflater inflater;

        public PageAdapter(Context context, List<VideoData> entries) {
            this.entries = entries;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return entries.size();
        }

        @Override
        public VideoData getItem(int position) {
            return entries.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; clicks are resolved by position.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            VideoData entry = entries.get(position);
            // Recycled rows are reused, so only a missing row is inflated.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.video_list_item, parent, false);
            }
            ImageView thumbnail = convertView.findViewById(R.id.thumbnail);
            // The thumbnail URL is built from the video id alone. A new Glide request into a
            // reused ImageView replaces the one from that row's earlier item.
            Glide.with(convertView).load("https://img.youtube.com/vi/" + entry.videoId + "/mqdefault.jpg").into(thumbnail);
            ((TextView) convertView.findViewById(R.id.text)).setText(entry.text);
            return convertView;
        }
    }
}

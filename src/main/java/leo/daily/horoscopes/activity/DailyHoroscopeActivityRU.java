/*
 * Hosts four pages, for today, tomorrow, week and month, in a view pager whose pages are all the
 * same fragment class, each told its position through a "test" argument. Tab buttons and swipes
 * stay in step: a button moves the pager, and the pager's listener records the page in
 * currentFragment and marks the matching button selected. Resume returns to that page and warns by
 * toast when no network is found. Share reads the visible fragment's text, and back shows an
 * interstitial at most once per waiting period before closing.
 */
package leo.daily.horoscopes.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.yandex.mobile.ads.banner.BannerAdSize;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader;

import leo.daily.horoscopes.Const;
import leo.daily.horoscopes.R;
import leo.daily.horoscopes.fragment.NewDaylyTodayFragmentRU;
import leo.daily.horoscopes.http.HttpRequestHelper;
import leo.daily.horoscopes.utils.RatePreferences;
import leo.daily.horoscopes.utils.TextParser;

public class DailyHoroscopeActivityRU extends FragmentActivity implements Const {

    String Tag = "DailyHoroscopeActivity";


    /**
     * These indices double as pager positions and tab buttons.
     */
    static final int VIEWPAGE_COUNT = 4;
    static final int TODAY_DAILY = 0;
    static final int TOMORROW_DAILY = 1;
    static final int WEEKLY_DAILY = 2;
    static final int MONTHLY_DAILY = 3;

    private ViewPagerAdapter adapterViewPager;
    private ViewPager vp_Daily;

    private TextView tv_daily_today, tv_daily_tomorrow, tv_daily_weekly, tv_daily_monthly;

    private int m_HoroscopeType;

    private InterstitialAd mInterstitialAd = null;
    private InterstitialAdLoader mInterstitialAdLoader = null;
    private BannerAdView mBannerAdView = null;

    private AdRequest adRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_horoscope_ru);

        initNewInterstitial();

        // initialize must run first because it assigns vp_Daily and its adapter, which the next
        // calls use.
        initialize();

        // The "tab" extra picks the opening page and defaults to 0, today. Moving to page 2 fires
        // onPageSelected(2), which stores 2 in currentFragment and selects the weekly button. For
        // 0 the pager is already there, and currentFragment already starts at 0.
        int tabPos = getIntent().getIntExtra("tab", 0);

        vp_Daily.setCurrentItem(tabPos);

        mBannerAdView = findViewById(R.id.banner_ad_view);
        mBannerAdView.setAdUnitId(getString(R.string.yandex_banner_1));
        BannerAdSize adSize = BannerAdSize.stickySize(this, getAdSize());
        mBannerAdView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        mBannerAdView.loadAd(adRequest);

    }

    private int getAdSize() {
        // Determine the screen width in dp to use for the ad width.
        Display display = null;
        WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            display = windowManager.getDefaultDisplay();
        }
        DisplayMetrics outMetrics = new DisplayMetrics();
        if (display != null) {
            display.getMetrics(outMetrics);
        }

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Pixels over density gives dp, and the cast truncates. For example, 720 px at density 2.0
        // gives 360 dp, so 350 is returned.
        int adWidth = (int) (widthPixels / density);

        // Take up all available width minus some padding.
        int AD_MARGIN = 10;

        return adWidth - AD_MARGIN;
    }


    /**
     * The load is asynchronous. mInterstitialAd stays null until onAdLoaded runs, and a failed
     * load is ignored, so no ad appears until one has arrived.
     */
    public void initNewInterstitial() {

        InterstitialAdLoader interstitialAdLoader = new InterstitialAdLoader(this);
        interstitialAdLoader.setAdLoadListener(new InterstitialAdLoadListener() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
            }

            @Override
            public void onAdFailedToLoad(AdRequestError adRequestError) {
            }
        });
        final AdRequestConfiguration adRequestConfiguration = new AdRequestConfiguration.Builder(getString(R.string.yandex_interstitial_id)).build();
        interstitialAdLoader.loadAd(adRequestConfiguration);

    }

    public void displayInterstitial() {
        // 700 * 1000 ms is 700 seconds. ArticleActivityRU shares this RatePreferences timestamp,
        // so an ad on either screen starts the wait for both. The time is recorded even when no ad
        // had loaded.
        long wait = 700 * 1000;
        if (System.currentTimeMillis() - RatePreferences.getLastTimeAd(this) > wait) {
            if (mInterstitialAd != null) {
                mInterstitialAd.show(this);
            }
            RatePreferences.setLastTimeAd(this, System.currentTimeMillis());
        }
        // Closes the activity on every call; both the back key and ly_back end here.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on every resume. currentFragment starts at the intent's tab and then follows
        // the page shown, so the user comes back to the page they were reading.
        vp_Daily.setCurrentItem(currentFragment);

        // Only warns; nothing here stops or retries the pages.
        if (!HttpRequestHelper.getInstance().checkNetworkAvailable(this)) {
            Toast.makeText(this, "Проверьте соединение с интернетом", Toast.LENGTH_LONG).show();
        }
    }

    public void initialize() {

        m_HoroscopeType = getResources().getInteger(R.integer.sign_id);

        // One listener serves the back layout, the share layout and the four tab buttons,
        // dispatching on view id.
        findViewById(R.id.ly_back).setOnClickListener(button_clicked);

        findViewById(R.id.ry_main_toptab_home).setOnClickListener(button_clicked);

        tv_daily_today = findViewById(R.id.btn_daily_today);
        tv_daily_today.setOnClickListener(button_clicked);
        tv_daily_tomorrow = findViewById(R.id.btn_daily_tomorrow);
        tv_daily_tomorrow.setOnClickListener(button_clicked);
        tv_daily_weekly = findViewById(R.id.btn_daily_weekly);
        tv_daily_weekly.setOnClickListener(button_clicked);
        tv_daily_monthly = findViewById(R.id.btn_daily_monthly);
        tv_daily_monthly.setOnClickListener(button_clicked);

        vp_Daily = findViewById(R.id.viewpager_daily);

        // FragmentPagerAdapter keeps each created fragment in this fragment manager and finds it
        // again by tag, which the share handler relies on.
        adapterViewPager = new ViewPagerAdapter(getSupportFragmentManager());
        vp_Daily.setAdapter(adapterViewPager);

        vp_Daily.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int page) {
                // Swipes, tab taps and setCurrentItem all arrive here, which keeps currentFragment
                // and the selected button in step with the pager.
                currentFragment = page;
                setTabPosition(currentFragment);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Marks today selected before any page event, since currentFragment is still 0 when
        // initialize runs.
        setTabPosition(currentFragment);
    }

    /**
     * Index of the page last shown, 0 to 3; onResume restores it.
     */
    public int currentFragment = 0;

    View.OnClickListener button_clicked = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.btn_daily_today:
                    vp_Daily.setCurrentItem(TODAY_DAILY);
                    break;

                case R.id.btn_daily_tomorrow:
                    vp_Daily.setCurrentItem(TOMORROW_DAILY);
                    break;

                case R.id.btn_daily_weekly:
                    vp_Daily.setCurrentItem(WEEKLY_DAILY);
                    break;

                case R.id.btn_daily_monthly:
                    vp_Daily.setCurrentItem(MONTHLY_DAILY);
                    break;

                case R.id.ly_back:
                    displayInterstitial();
                    break;

                case R.id.ry_main_toptab_home:
                    // FragmentPagerAdapter tags its fragments as "android:switcher:<pagerId>:<position>"
                    Fragment curFragment = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager_daily + ":" + vp_Daily.getCurrentItem());
                    // If no fragment is stored under the tag, the call on the null fragment throws
                    // and is caught, so the share text falls back to an empty string.
                    String text = "";
                    try {
                        NewDaylyTodayFragmentRU fg = (NewDaylyTodayFragmentRU) curFragment;
                        text = fg.getTextContent();
                    } catch (NullPointerException e) {
                    }

                    String firstPart = TextParser.getFirstParagraph(text);
                    // The message is the first paragraph of the page's text, a newline, then the
                    // store link from resources.
                    String textMessage = firstPart + "\n" + getResources().getString(R.string.http_market_link);

                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_TEXT, textMessage);
                    intent.setType("text/plain");
                    startActivity(intent);
                    break;

            }
        }
    };

    @Override
    public void onBackPressed() {

        displayInterstitial();

        super.onBackPressed();
    }

    /**
     * For positions 0 to 3, exactly one of the four buttons ends up selected. Any other value
     * leaves the selection as it was.
     */
    private void setTabPosition(int position) {
        switch (position) {
            case TODAY_DAILY:
                tv_daily_today.setSelected(true);
                tv_daily_tomorrow.setSelected(false);
                tv_daily_weekly.setSelected(false);
                tv_daily_monthly.setSelected(false);
                break;

            case TOMORROW_DAILY:
                tv_daily_today.setSelected(false);
                tv_daily_tomorrow.setSelected(true);
                tv_daily_weekly.setSelected(false);
                tv_daily_monthly.setSelected(false);
                break;

            case WEEKLY_DAILY:
                tv_daily_today.setSelected(false);
                tv_daily_tomorrow.setSelected(false);
                tv_daily_weekly.setSelected(true);
                tv_daily_monthly.setSelected(false);
                break;

            case MONTHLY_DAILY:
                tv_daily_today.setSelected(false);
                tv_daily_tomorrow.setSelected(false);
                tv_daily_weekly.setSelected(false);
                tv_daily_monthly.setSelected(true);
                break;

            default:
                break;
        }
    }

    public class ViewPagerAdapter extends FragmentPagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * FragmentPagerAdapter calls this only when no fragment is stored for a position yet.
         * Every position gets a new NewDaylyTodayFragmentRU, and the position under the "test" key
         * is the only difference between pages.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;

            switch (position) {
                case TODAY_DAILY:
                    fragment = new NewDaylyTodayFragmentRU();
                    break;

                case TOMORROW_DAILY:
                    fragment = new NewDaylyTodayFragmentRU();
                    break;

                case WEEKLY_DAILY:
                    fragment = new NewDaylyTodayFragmentRU();
                    break;

                case MONTHLY_DAILY:
                    fragment = new NewDaylyTodayFragmentRU();
                    break;
            }

            Bundle args = new Bundle();
            args.putInt("test", position);
            // fragment is null only for a position outside 0 to 3. getCount returning 4 keeps
            // positions in that range.
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            // Four pages, matching the indices 0 to 3 above.
            return VIEWPAGE_COUNT;
        }

    }

}

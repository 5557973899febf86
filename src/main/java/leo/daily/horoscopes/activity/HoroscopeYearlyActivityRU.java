/*
 * Shows five swipeable yearly horoscope pages, each a NewHoroscopeYearlyFragmentRU given its page
 * index, with a tab bar in ly_bar kept in step with the pager, plus a sticky banner ad and an
 * interstitial ad. initialize() must run before the opening page is set from the "tab" extra,
 * since it assigns vp_Yearly and ly_bar. Tab clicks call setCurrentItem, and the page listener
 * clears the tab stored in currentFragment before selecting the new one. Sharing reads the visible
 * fragment's text, and leaving through back goes through displayInterstitial(), which may show the
 * ad and then always finishes the activity.
 */
package leo.daily.horoscopes.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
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
import leo.daily.horoscopes.fragment.AbstractSectionFragmentRU;
import leo.daily.horoscopes.fragment.NewHoroscopeYearlyFragmentRU;
import leo.daily.horoscopes.utils.PrefMgr;
import leo.daily.horoscopes.utils.RatePreferences;
import leo.daily.horoscopes.utils.TextParser;

public class HoroscopeYearlyActivityRU extends FragmentActivity implements Const {

	/**
	 * getItem runs only for positions whose fragment the FragmentManager does not already hold, so
	 * each page is created once while the activity lives.
	 */
	public class ViewPagerAdapter extends FragmentPagerAdapter {
		public ViewPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		/**
		 * Returns total number of pages
		 */
		@Override
		public int getCount() {
			return VIEWPAGE_COUNT;
		}

		/**
		 * Returns the fragment to display for a particular page.
		 */
		@Override
		public Fragment getItem(int position) {
			Fragment fragment = new NewHoroscopeYearlyFragmentRU();
			Bundle args = new Bundle();
			// The page index reaches the fragment under the key "test".
			args.putInt("test", position);
			fragment.setArguments(args);
			return fragment;
		}
	}

	/**
	 * Page i pairs with tab child 2*i, so the five pages use even children 0 through 8 of ly_bar.
	 */
	static final int VIEWPAGE_COUNT = 5;
	private ViewPagerAdapter adapterViewPager;
	/**
	 * Tracks the highlighted tab so onPageSelected can deselect it before the new page's tab is
	 * selected.
	 */
	public int currentFragment = 0;
	private InterstitialAd mInterstitialAd = null;
	private InterstitialAdLoader mInterstitialAdLoader = null;
	private BannerAdView mBannerAdView = null;
	private LinearLayout ly_bar;
	private ViewPager vp_Yearly;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yearly_horoscope_ru);
		initialize();
		// A missing "tab" extra opens page 0. A value other than 0 also triggers onPageSelected,
		// which updates the tab highlight.
		int currentPage = getIntent().getIntExtra("tab", 0);
		vp_Yearly.setCurrentItem(currentPage);
		// Here the interstitial starts loading only after the pager is built. Until onAdLoaded
		// runs, mInterstitialAd stays null.
		initNewInterstitial();

		// Создание экземпляра рекламы
		mBannerAdView = findViewById(R.id.banner_ad_view);
		mBannerAdView.setAdUnitId(getString(R.string.yandex_banner_1));
		mBannerAdView.setAdSize(BannerAdSize.stickySize(this, getAdSize()));

		// Создание объекта таргетирования рекламы
		final AdRequest adRequest = new AdRequest.Builder().build();

		// Начать загрузку рекламы
		mBannerAdView.loadAd(adRequest);

	}

	private int getAdSize() {
		// Определите ширину экрана в dp
		DisplayMetrics outMetrics = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = null;
		if (windowManager != null) {
			display = windowManager.getDefaultDisplay();
		}

		if (display != null) {
			display.getMetrics(outMetrics);
		}

		float widthPixels = outMetrics.widthPixels;
		float density = outMetrics.density;

		// Banner width in dp minus 10, for example 720 px at density 2.0 gives 360 dp, so the
		// result is 350.
		return (int) (widthPixels / density) - 10;
	}

	public void initNewInterstitial() {
		InterstitialAdLoader interstitialAdLoader = new InterstitialAdLoader(this);
		interstitialAdLoader.setAdLoadListener(new InterstitialAdLoadListener() {
			@Override
			public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
				mInterstitialAd = interstitialAd;
			}

			@Override
			public void onAdFailedToLoad(@NonNull AdRequestError adRequestError) {

			}

		});
		interstitialAdLoader.loadAd(new AdRequestConfiguration.Builder(getString(R.string.yandex_interstitial_id)).build());
	}

	public void displayInterstitial() {
		// More than 700000 ms must separate this call from the stored last-ad time. Otherwise no
		// ad shows and the stored time is left as is.
		if ((System.currentTimeMillis() - RatePreferences.getLastTimeAd(this)) > 700000 ){
			if (mInterstitialAd != null) {
				mInterstitialAd.show(HoroscopeYearlyActivityRU.this);
			}
			// Updated even when no ad was loaded, which starts a new full waiting interval.
			RatePreferences.setLastTimeAd(this, System.currentTimeMillis());
		}
		// Runs on every path, so both back routes close the activity whether or not an ad was
		// shown.
		finish();
	}

	public int getConsent() {
		// Returns the stored "consent" int, or 0 when it was never saved.
		SharedPreferences prefs = getApplicationContext().getSharedPreferences("Horoscope_preference", Context.MODE_PRIVATE);
		PrefMgr prefMgr = new PrefMgr(prefs);
		return prefMgr.getInt("consent", 0);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Initialize main layout.
	 */
	public void initialize() {
		findViewById(R.id.ly_back).setOnClickListener(button_clicked);
		findViewById(R.id.ry_main_toptab_home).setOnClickListener(button_clicked);

		ly_bar = findViewById(R.id.ly_bar);
		// Odd-indexed children get no listener; only the even ones act as tabs.
		for (int i = 0; i < ly_bar.getChildCount(); i++) {
			if (i % 2 == 0)
				ly_bar.getChildAt(i).setOnClickListener(button_clicked);
		}
		vp_Yearly = findViewById(R.id.viewpager_yearly);
		adapterViewPager = new ViewPagerAdapter(getSupportFragmentManager());
		vp_Yearly.setAdapter(adapterViewPager);
		vp_Yearly.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Must come before currentFragment changes, since it uses the old index to find
				// the tab to clear.
				ly_bar.getChildAt(currentFragment * 2).setSelected(false);
				currentFragment = position;
				setTabPosition(currentFragment);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		setTabPosition(currentFragment);
	}

	@Override
	public void onBackPressed() {
		displayInterstitial();
		super.onBackPressed();
	}

	// initialize button clicks
	View.OnClickListener button_clicked = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.ly_back:
					displayInterstitial();
					break;
				case R.id.ry_main_toptab_home:
					// Looks up the visible page by the tag FragmentPagerAdapter gives it:
					// "android:switcher:", the pager id and the position.
					Fragment fragment = getSupportFragmentManager().findFragmentByTag(
							"android:switcher:" + R.id.viewpager_yearly + ":" + vp_Yearly.getCurrentItem());
					String text = "";
					try {
						// A missing fragment leads to a NullPointerException that is caught, so
						// the share text falls back to empty.
						text = ((AbstractSectionFragmentRU) fragment).getTextContent();
					} catch (NullPointerException e) {
						// Nothing to do
					}
					// Only the first paragraph is shared, followed by the http_market_link string
					// on a new line.
					String shareBody = TextParser.getFirstParagraph(text) + "\n"
							+ getResources().getString(R.string.http_market_link);
					Intent sharingIntent = new Intent();
					sharingIntent.setAction(Intent.ACTION_SEND);
					sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
					sharingIntent.setType("text/plain");
					startActivity(sharingIntent);
					break;
				default:
					// Halving the clicked child's index gives its page, so child 4 opens page 2.
					vp_Yearly.setCurrentItem(ly_bar.indexOfChild(view) / 2);
					break;
			}
		}
	};

	private void setTabPosition(int index) {
		View selectedTab = ly_bar.getChildAt(index * 2);
		if (selectedTab != null) {
			selectedTab.setSelected(true);
		}
	}


}

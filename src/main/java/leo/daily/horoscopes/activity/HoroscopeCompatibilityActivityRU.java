/*
 * Shows twelve swipeable compatibility pages, each a NewHoroscopeCompatibilityFragmentRU given its
 * page index, with a row of tabs in ly_bar kept in step with the pager, plus a sticky banner ad
 * and an interstitial ad. onCreate must call initialize() before choosing the opening page,
 * because initialize() assigns the pager and tab bar that the later calls use. Tab clicks move the
 * pager, and page changes move the tab highlight through the shared currentFragment index. The
 * share view sends the first paragraph of the visible page's text. Both the back button and the
 * back view go through displayInterstitial(), which may show the ad and then always finishes the
 * activity.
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
import android.widget.Toast;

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
import leo.daily.horoscopes.fragment.NewHoroscopeCompatibilityFragmentRU;
import leo.daily.horoscopes.http.HttpRequestHelper;
import leo.daily.horoscopes.utils.PrefMgr;
import leo.daily.horoscopes.utils.RatePreferences;
import leo.daily.horoscopes.utils.TextParser;

public class HoroscopeCompatibilityActivityRU extends FragmentActivity implements Const {


	/**
	 * FragmentPagerAdapter calls getItem only for a position that has no fragment already held by
	 * the FragmentManager, so a new fragment is built just once per page while the activity lives.
	 */
	public class ViewPagerAdapter extends FragmentPagerAdapter {
		public ViewPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		// Returns total number of pages
		@Override
		public int getCount() {
			return VIEWPAGE_COUNT;
		}

		// Returns the fragment to display for a particular page
		@Override
		public Fragment getItem(int position) {
			Fragment fragment = new NewHoroscopeCompatibilityFragmentRU();
			Bundle args = new Bundle();
			// The page index is the fragment's only argument, passed under the key "test".
			args.putInt("test", position);
			fragment.setArguments(args);
			return fragment;
		}
	}

	/**
	 * Page i pairs with child 2*i of ly_bar, so the layout needs a tab at each even child index
	 * for the highlight to follow all twelve pages.
	 */
	static final int VIEWPAGE_COUNT = 12;
	private ViewPagerAdapter adapterViewPager;
	/**
	 * Index of the tab that is highlighted now; onPageSelected reads it to clear the old highlight
	 * before overwriting it.
	 */
	public int currentFragment = 0;
	/**
	 * Stays null until the loader's onAdLoaded callback runs, and stays null if loading fails.
	 */
	private InterstitialAd mInterstitialAd = null;
	private InterstitialAdLoader mInterstitialAdLoader = null;
	private BannerAdView mBannerAdView = null;
	private LinearLayout ly_bar;
	private ViewPager vp_Compatibility;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_compatibility_horoscope_ru);
		// Loading starts before any other setup so the ad has the most time to arrive before the
		// user leaves.
		initNewInterstitial();
		initialize();
		// The opening page comes from the "tab" extra and is 0 when it is absent. This must follow
		// initialize(), which assigns vp_Compatibility.
		int currentPage = getIntent().getIntExtra("tab", 0);
		vp_Compatibility.setCurrentItem(currentPage);

		// Создание экземпляра рекламы
		mBannerAdView = findViewById(R.id.banner_ad_view);
		mBannerAdView.setAdUnitId(getString(R.string.yandex_banner_1));
		mBannerAdView.setAdSize(BannerAdSize.stickySize(this, getAdSize()));

		// Создание объекта таргетирования рекламы
		final AdRequest adRequest = new AdRequest.Builder().build();

		// Начать загрузку рекламы
		mBannerAdView.loadAd(adRequest);

	}

	/**
	 * Returns the screen width in dp minus 10; for example, 1080 px at density 3.0 gives 360 dp,
	 * so the result is 350.
	 */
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

		return (int) (widthPixels / density) - 10;
	}

	public void initNewInterstitial() {
		InterstitialAdLoader interstitialAdLoader = new InterstitialAdLoader(this);
		interstitialAdLoader.setAdLoadListener(new InterstitialAdLoadListener() {
			@Override
			public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
				mInterstitialAd = interstitialAd;
			}

			// A failed load leaves mInterstitialAd null, so displayInterstitial() only finishes
			// the activity.
			@Override
			public void onAdFailedToLoad(@NonNull AdRequestError adRequestError) {

			}

		});
		interstitialAdLoader.loadAd(new AdRequestConfiguration.Builder(getString(R.string.yandex_interstitial_id)).build());
	}

	public void displayInterstitial() {
		// The ad shows only when more than 700000 ms have passed since the stored time. A press
		// 600000 ms after the last ad skips it.
		if ((System.currentTimeMillis() - RatePreferences.getLastTimeAd(this)) > 700000 ) {
			if (mInterstitialAd != null) {
				mInterstitialAd.show(HoroscopeCompatibilityActivityRU.this);
			}
			// The time is stored whenever the interval has passed, even if no ad had loaded, so
			// the next chance comes a full interval later.
			RatePreferences.setLastTimeAd(this, System.currentTimeMillis());
		}
		finish();
	}

	/**
	 * Reads the int "consent" from the "Horoscope_preference" file and returns 0 when it has not
	 * been stored.
	 */
	public int getConsent() {
		SharedPreferences prefs = getApplicationContext().getSharedPreferences("Horoscope_preference", Context.MODE_PRIVATE);
		PrefMgr prefMgr = new PrefMgr(prefs);
		return prefMgr.getInt("consent", 0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the warning appears again each time the user returns while
		// offline.
		if (!HttpRequestHelper.getInstance().checkNetworkAvailable(this))
			Toast.makeText(this,
					"Проверьте соединение с интернетом", Toast.LENGTH_LONG).show();
	}

	/**
	 * Initialize main layout
	 */
	public void initialize() {
		findViewById(R.id.ly_back).setOnClickListener(button_clicked);
		findViewById(R.id.ry_main_toptab_home).setOnClickListener(button_clicked);

		ly_bar = findViewById(R.id.ly_bar);
		// Only even-indexed children are tabs that get the click listener. The default branch of
		// button_clicked maps a tab back to its page by halving the child index.
		for (int i = 0; i < ly_bar.getChildCount(); i++) {
			if (i % 2 == 0)
				ly_bar.getChildAt(i).setOnClickListener(button_clicked);
		}
		vp_Compatibility = findViewById(R.id.viewpager_daily);
		adapterViewPager = new ViewPagerAdapter(getSupportFragmentManager());
		vp_Compatibility.setAdapter(adapterViewPager);
		vp_Compatibility.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// The old tab must be cleared before currentFragment is overwritten, or two tabs
				// would stay selected.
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
		// Highlights tab 0 at start. If the "tab" extra picks another page, setCurrentItem fires
		// onPageSelected, which moves the highlight there.
		setTabPosition(currentFragment);
	}

	@Override
	public void onBackPressed() {
		displayInterstitial();
		super.onBackPressed();
	}

	View.OnClickListener button_clicked = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.ly_back:
					displayInterstitial();
					break;
				case R.id.ry_main_toptab_home:
					// FragmentPagerAdapter tags each fragment as "android:switcher:" plus the
					// pager id and the item position, so this finds the visible page's fragment.
					Fragment fragment = getSupportFragmentManager().findFragmentByTag(
							"android:switcher:" + R.id.viewpager_daily + ":" + vp_Compatibility.getCurrentItem());
					String text = "";
					try {
						text = ((NewHoroscopeCompatibilityFragmentRU) fragment).getTextContent();
					} catch (NullPointerException e) {
						// Nothing to do
					}
					// The share text is the page's first paragraph followed by the
					// http_market_link string on a new line.
					String shareBody = TextParser.getFirstParagraph(text) + "\n"
							+ getResources().getString(R.string.http_market_link);
					Intent sharingIntent = new Intent();
					sharingIntent.setAction(Intent.ACTION_SEND);
					sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
					sharingIntent.setType("text/plain");
					startActivity(sharingIntent);
					break;
				default:
					// Tab child 6, for example, opens page 3.
					vp_Compatibility.setCurrentItem(ly_bar.indexOfChild(view) / 2);
					break;
			}
		}
	};
	private void setTabPosition(int index) {
		// An index with no matching child returns null and is ignored.
		View selectedTab = ly_bar.getChildAt(index * 2);
		if (selectedTab != null) {
			selectedTab.setSelected(true);
		}
	}

}

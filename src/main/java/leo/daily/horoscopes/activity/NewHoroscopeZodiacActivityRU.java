/*
 * Shows the description of the sign from the sign_id resource. The text is fetched asynchronously
 * from the API as block 3 and written into the content view when it arrives. A sticky banner sized
 * to the screen width and an interstitial are loaded in onCreate. The interstitial is kept in a
 * field once loaded and shown on back only if more than 700,000 ms have passed since the last ad
 * time in RatePreferences. Share sends the first paragraph of the current text plus a store link.
 */
package leo.daily.horoscopes.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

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
import leo.daily.horoscopes.http.ApiFacade;
import leo.daily.horoscopes.http.response.GetCompHoroDescResponce;
import leo.daily.horoscopes.utils.PrefMgr;
import leo.daily.horoscopes.utils.RatePreferences;
import leo.daily.horoscopes.utils.TextParser;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewHoroscopeZodiacActivityRU extends AbstractHoroActivity implements Const {

    /**
     * Null until the loader callback delivers an ad; a failed load leaves it null, and
     * displayInterstitial then skips showing.
     */
    private InterstitialAd mInterstitialAd = null;

    private TextView contentTV;
    private int signNum;

    private InterstitialAdLoader mInterstitialAdLoader = null;
    private BannerAdView mBannerAdView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView( R.layout.new_activity_zodiac_horoscope_ru );

        signNum = getResources().getInteger( R.integer.sign_id );

        contentTV = findViewById(R.id.content);
        final Typeface myTypeface = Typeface.createFromAsset( getAssets(), "zrussian.ttf" );
        TextView tv = findViewById( R.id.tv_horotype_sign );
        tv.setTypeface( myTypeface );

        // The request is queued before the ads load; its callback may arrive later and fills
        // contentTV, which was set just above.
        loadDesc();

        initNewInterstitial();

        mBannerAdView = findViewById(R.id.banner_ad_view);
        mBannerAdView.setAdUnitId(getString(R.string.yandex_banner_1));
        mBannerAdView.setAdSize(BannerAdSize.stickySize(this, getAdSize()));

        AdRequest adRequest = new AdRequest.Builder().build();
        mBannerAdView.loadAd(adRequest);
    }

    private int getAdSize() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = null;
        if (windowManager != null) {
            display = windowManager.getDefaultDisplay();
        }
        if (display != null) {
            display.getMetrics(displayMetrics);
        }

        int adWidthPixels = displayMetrics.widthPixels;
        float density = displayMetrics.density;

        // Converts pixels to density-independent units: 1080 px at density 2.75 gives 392, so the
        // method returns 382.
        int adWidth = (int) (adWidthPixels / density);

        // The 10-unit margin keeps the banner narrower than the full width.
        return adWidth - 10;
    }

    public void initNewInterstitial() {
        // A new loader is created on each call; the ad it loads is stored in mInterstitialAd for
        // displayInterstitial.
        InterstitialAdLoader interstitialAdLoader = new InterstitialAdLoader(this);
        interstitialAdLoader.setAdLoadListener(new InterstitialAdLoadListener() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
            }

            @Override
            public void onAdFailedToLoad(AdRequestError adRequestError) { }
        });
        interstitialAdLoader.loadAd(new AdRequestConfiguration.Builder(getString(R.string.yandex_interstitial_id)).build());
    }

    public void displayInterstitial() {

        long currentTime = System.currentTimeMillis();
        // 700,000 ms is about 11.7 minutes. The timestamp is refreshed whenever the interval has
        // passed, even if no ad was loaded, so the next chance comes a full interval later.
        if((currentTime - RatePreferences.getLastTimeAd(this))> 700000) {
            if (mInterstitialAd != null) {
                mInterstitialAd.show(this);
            }
            RatePreferences.setLastTimeAd(this,System.currentTimeMillis());
        }
        // The screen finishes whether or not an ad was shown.
        finish();
    }

    private void loadDesc(){
        // Block 3 is requested, the same value getBlockNumber returns.
        final int SIGN_CHARACTERISTIC_BLOCK = 3;

        ApiFacade.getInstance().getConfig().getHoroDesc( SIGN_CHARACTERISTIC_BLOCK, signNum ,0).enqueue(new Callback<GetCompHoroDescResponce>() {
            @Override
            public void onResponse(Call<GetCompHoroDescResponce> call, Response<GetCompHoroDescResponce> response) {
                // Unsuccessful responses are ignored, and the text keeps its layout default; a
                // network failure also shows a toast.
                if( !response.isSuccessful() ){
                    return;
                }
                GetCompHoroDescResponce responce = response.body();
                handleDescReponceBodyData( responce );
            }

            @Override
            public void onFailure(Call<GetCompHoroDescResponce> call, Throwable t) {
                Toast.makeText(NewHoroscopeZodiacActivityRU.this, "Проверьте соединение с интернетом", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void handleDescReponceBodyData(GetCompHoroDescResponce responce){
        // A missing body or missing description leaves the text unchanged.
        if( responce == null || responce.horoDesc == null )
            return;
        contentTV.setText( responce.horoDesc );
    }

    @Override
    public void onBackPressed() {
        displayInterstitial();
        super.onBackPressed();
    }

    @Override
    public void onShareBtnClick(View v) {
        // Reads whatever the view shows now, so sharing before the load completes shares the
        // layout's default text.
        String share_txt = ((TextView)findViewById(R.id.content)).getText().toString();
        // Only the first paragraph, as split by TextParser, is sent, followed by the store link on
        // a new line.
        share_txt = TextParser.getFirstParagraph(share_txt);
        share_txt += "\n" + getResources().getString(R.string.http_market_link);

        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, share_txt );
        sharingIntent.setType("text/plain");
        startActivity(sharingIntent);
    }

    public int getConsent() {

        SharedPreferences mPrefs = getApplicationContext().getSharedPreferences("Horoscope_preference", MODE_PRIVATE);
        PrefMgr mPref = new PrefMgr(mPrefs);

        return mPref.getInt("consent", 0);
    }

    @Override
    protected int getBlockNumber(){
        return 3;
    }
}

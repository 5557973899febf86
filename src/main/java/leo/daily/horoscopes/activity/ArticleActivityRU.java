/*
 * Shows one article chosen by the intent's id and url. A list request fetches it, and when the
 * response arrives the shimmer placeholder is hidden and the title, description, text, image and
 * an optional quote card are filled in. Comments and replies come from the base class, which keys
 * them by the url. A sticky banner loads at creation, and an interstitial loads in the background
 * to be shown on leaving, at most once per waiting period. Sharing sends the article's first
 * paragraph with the store link.
 */
package leo.daily.horoscopes.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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

import leo.daily.horoscopes.Const;
import leo.daily.horoscopes.R;
import leo.daily.horoscopes.http.ApiFacade;
import leo.daily.horoscopes.http.response.GetArticleListResponse;
import leo.daily.horoscopes.model.ArticleTo;
import leo.daily.horoscopes.utils.RatePreferences;
import leo.daily.horoscopes.utils.TextParser;
import leo.daily.horoscopes.view.ArticleListElement;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ArticleActivityRU extends BaseArticleAbstractActivity implements Const {

    public int position;
    public int articleId;
    /**
     * The url of this screen's article, which keys its comments and replies.
     */
    public String articleUrl;
    public ArticleTo article;
    /**
     * Raw list from the response; only its first element is shown.
     */
    private List articlelist;
    private int signNum;

    private InterstitialAd mInterstitialAd = null;
    private InterstitialAdLoader mInterstitialAdLoader = null;
    private BannerAdView mBannerAdView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_ru);

        signNum = getResources().getInteger(R.integer.sign_id);

        if (getIntent().getExtras() != null) {
            // The id becomes getSectionNumber and so the article number of the request. The url
            // becomes getSectionUrl, which the base class's onStart reads after this method
            // returns.
            this.articleId = getIntent().getIntExtra("id", 0);
            this.articleUrl = getIntent().getStringExtra("url");
        } else {
            finish();
        }

        // Requests block 0 for this sign and article id, keeping the range 0 to 1 of the list,
        // that is, its first element.
        loadDesc(0, 1, getBlockNumber(), signNum, getSectionNumber());

        initNewInterstitial();

        mBannerAdView = findViewById(R.id.banner_ad_view);
        mBannerAdView.setAdUnitId(getString(R.string.yandex_banner_1));
        // The banner width is the screen width in dp less a margin, as computed by getAdSize.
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

        // Pixels over density gives dp, and the cast truncates. For example, 1080 px at density
        // 2.75 is 392.7, kept as 392, so 382 is returned.
        int adWidth = (int) (widthPixels / density);

        // Take up all available width minus some padding.
        int AD_MARGIN = 10;

        return adWidth - AD_MARGIN;
    }


    /**
     * The load is asynchronous. mInterstitialAd stays null until onAdLoaded runs, and a failed
     * load is ignored, so leaving before a load completes shows no ad.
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
        // 700 * 1000 ms is 700 seconds. DailyHoroscopeActivityRU reads and writes the same
        // RatePreferences timestamp, so an ad on either screen starts the wait for both.
        long wait = 700 * 1000;
        if (System.currentTimeMillis() - RatePreferences.getLastTimeAd(this) > wait) {
            if (mInterstitialAd != null) {
                mInterstitialAd.show(this);
            }
            // The time is recorded even when no ad had loaded, so the next chance comes only after
            // another full wait.
            RatePreferences.setLastTimeAd(this, System.currentTimeMillis());
        }
        // Every call closes the screen, whether or not an ad was shown.
        finish();
    }


    private void loadDesc(final int fromIndex, final int toIndex, final int blockNumber, final int horoSign, final int articleNum) {
        ApiFacade.getInstance().getConfig().getArticleList(blockNumber, horoSign, articleNum).enqueue(new Callback<GetArticleListResponse>() {
            @Override
            public void onResponse(Call<GetArticleListResponse> call, Response<GetArticleListResponse> response) {

                if (response.isSuccessful()) {

                    articlelist = response.body().articlelist;

                    // On an empty or missing list, or on failure, the shimmer placeholder stays
                    // visible and no text is filled in; a failure also shows a toast.
                    if (articlelist != null && !articlelist.isEmpty()) {

                        findViewById(R.id.shimmer_container).setVisibility(View.GONE);

                        // The requested slice is copied into items, and the article is read back
                        // from items at fromIndex. With 0 and 1, that is the first element the
                        // server returned.
                        addData(articlelist.subList(fromIndex, toIndex));

                        article = (ArticleTo) items.get(fromIndex);

                        TextView content = findViewById(R.id.content);
                        content.setText(article.getArticleText());

                        TextView title = findViewById(R.id.title);
                        title.setText(article.getArticleTitle());

                        TextView description = findViewById(R.id.description);
                        description.setText(article.getArticleDesc());
                        // Glide loads the article's image into tv_img, bound to the application
                        // context rather than the activity.
                        Glide.with(getApplicationContext()).load(article.getArticleImg()).into((ImageView) findViewById(R.id.tv_img));
                        if (article.getArticleCitata() != null) {
                            // The quote card stays hidden unless the quote has more than three
                            // characters.
                            if (article.getArticleCitata().length() > 3) {
                                findViewById(R.id.tv_card).setVisibility(View.VISIBLE);
                                TextView citata = findViewById(R.id.citata);
                                citata.setText(article.getArticleCitata());
                            }
                        }

                    }

                }
            }

            @Override
            public void onFailure(Call<GetArticleListResponse> call, Throwable t) {
                Toast.makeText(ArticleActivityRU.this, "Проверьте соединение с интернетом", Toast.LENGTH_LONG).show();
            }

        });

    }

    /**
     * Appends without clearing, so items keeps every element added during this screen's life.
     */
    public void addData(List<ArticleListElement> newFeeds) {
        items.addAll(newFeeds);
    }

    private List<ArticleListElement> items = new ArrayList<>();

    @Override
    public void onBackPressed() {

        displayInterstitial();

        super.onBackPressed();
    }

    @Override
    public void onShareBtnClick(View view) {
        // Shares whatever the content view holds at tap time, which is the article text once the
        // request has filled it in.
        TextView tv_content = findViewById(R.id.content);
        String text = tv_content.getText().toString();
        String firstPart = TextParser.getFirstParagraph(text);
        String textMessage = firstPart + "\n" + getResources().getString(R.string.http_market_link);

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, textMessage);
        intent.setType("text/plain");
        startActivity(intent);
    }

    @Override
    public void onBackBtnClick(View view) {
        displayInterstitial();
        finish();
    }

    @Override
    protected int getBlockNumber() {
        // Articles are requested and commented under block 0.
        return 0;
    }

    @Override
    protected int getSectionNumber() {
        // The article id from the intent, which loadDesc sends as the article number.
        return articleId;
    }

    @Override
    protected String getSectionUrl() {
        return articleUrl;
    }

}

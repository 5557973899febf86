// Stand-in for the ads SDK: no ad service can be had here, so no ad is ever shown.
package com.yandex.mobile.ads.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.yandex.mobile.ads.common.AdRequest;

/**
 * A banner slot. No ad can be had, so it stays empty.
 */
public class BannerAdView extends View {

    public BannerAdView(Context context) {
        super(context);
    }

    public BannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(BannerAdSize adSize) {
    }

    /**
     * Does nothing: there is no ad to load.
     */
    public void loadAd(AdRequest adRequest) {
    }
}

// Stand-in for the ads SDK: no ad service can be had here, so no ad is ever shown.
package com.yandex.mobile.ads.interstitial;

import android.app.Activity;

/**
 * A loaded full-screen ad. The stand-in never loads one.
 */
public interface InterstitialAd {
    void show(Activity activity);
}

// Stand-in for the ads SDK: no ad service can be had here, so no ad is ever shown.
package com.yandex.mobile.ads.banner;

import android.content.Context;

/**
 * A banner size; only the sticky size taken from a width in dp.
 */
public final class BannerAdSize {

    private BannerAdSize() {
    }

    public static BannerAdSize stickySize(Context context, int widthDp) {
        return new BannerAdSize();
    }
}

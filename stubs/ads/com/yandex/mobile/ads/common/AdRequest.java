// Stand-in for the ads SDK: no ad service can be had here, so no ad is ever shown.
package com.yandex.mobile.ads.common;

/**
 * A banner ad request; it carries nothing.
 */
public final class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

// Stand-in for the ads SDK: no ad service can be had here, so no ad is ever shown.
package com.yandex.mobile.ads.common;

/**
 * An interstitial request for one ad unit.
 */
public final class AdRequestConfiguration {

    private AdRequestConfiguration() {
    }

    public static class Builder {
        public Builder(String adUnitId) {
        }

        public AdRequestConfiguration build() {
            return new AdRequestConfiguration();
        }
    }
}

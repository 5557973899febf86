// Stand-in for the ads SDK: no ad service can be had here, so no ad is ever shown.
package com.yandex.mobile.ads.common;

/**
 * Why an ad could not be loaded.
 */
public class AdRequestError {

    private final String description;

    public AdRequestError(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}

// Stand-in for the ads SDK: no ad service can be had here, so no ad is ever shown.
package com.yandex.mobile.ads.common;

/**
 * Told once the SDK start-up is done.
 */
public interface InitializationListener {
    void onInitializationCompleted();
}

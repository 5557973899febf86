// Stand-in for the ads SDK: no ad service can be had here, so no ad is ever shown.
package com.yandex.mobile.ads.common;

/**
 * Why an ad could not be loaded: here always because no ad service is available.
 */
public class AdRequestError {
}

/*
 * Reports whether the device has a connected network. It does this through one lazily created
 * shared instance, and the caller passes any Context that can reach the connectivity service.
 */
package leo.daily.horoscopes.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network checks.
 */
public class HttpRequestHelper {

    private static HttpRequestHelper instance;

    public static synchronized HttpRequestHelper getInstance() {
        if (instance == null) {
            instance = new HttpRequestHelper();
        }
        return instance;
    }

    /**
     * True when there is an active network and it is connected.
     */
    public boolean checkNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // When no network is active, info is null and the result is false without calling
        // isConnected.
        return info != null && info.isConnected();
    }
}

/*
 * Reads and writes five keys in one private preferences file, fetched from the given Context on
 * each call. Each setter edits a single key and saves with apply(), so the next getter sees the
 * value at once while the disk write happens later. The boolean flags start false and only ever
 * become true here, because no method clears them.
 */
package leo.daily.horoscopes.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Flags and timestamps for the intro sound, the rate prompt and the interstitial interval, all in
 * the "rate_preferences" file.
 */
public class RatePreferences {

    private static final String PREFS_NAME = "rate_preferences";

    private static final String FIRSTLY_PLAID = "firstly_plaid";
    private static final String LAST_TIME_AD = "last_time_ad";
    private static final String DIALOG_OFF = "dialog_off";
    private static final String FIRSTLY_SHOWED = "firstly_showed";
    private static final String LAST_TIME_SHOWED = "last_time_showed";

    /**
     * Android caches SharedPreferences per file name, so calling this on every access does not
     * reread the file.
     */
    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isFirstlyPlaid(Context context) {
        return getPrefs(context).getBoolean(FIRSTLY_PLAID, false);
    }

    public static void firstlyPlaid(Context context) {
        getPrefs(context).edit().putBoolean(FIRSTLY_PLAID, true).apply();
    }

    /**
     * Returns 0 when no ad time was ever stored.
     */
    public static long getLastTimeAd(Context context) {
        return getPrefs(context).getLong(LAST_TIME_AD, 0);
    }

    public static void setLastTimeAd(Context context, long time) {
        getPrefs(context).edit().putLong(LAST_TIME_AD, time).apply();
    }

    public static boolean isDialogOff(Context context) {
        return getPrefs(context).getBoolean(DIALOG_OFF, false);
    }

    /**
     * Set when the user chooses to rate, and nothing here turns it back off.
     */
    public static void setDialogOff(Context context) {
        getPrefs(context).edit().putBoolean(DIALOG_OFF, true).apply();
    }

    public static boolean isFirstlyShowed(Context context) {
        return getPrefs(context).getBoolean(FIRSTLY_SHOWED, false);
    }

    public static void setFirstlyShowed(Context context) {
        getPrefs(context).edit().putBoolean(FIRSTLY_SHOWED, true).apply();
    }

    /**
     * Returns 0 when the prompt was never shown.
     */
    public static long getLastTimeShowed(Context context) {
        return getPrefs(context).getLong(LAST_TIME_SHOWED, 0);
    }

    /**
     * RateFragmentStart passes System.currentTimeMillis(), so the value is in milliseconds since
     * the epoch.
     */
    public static void setLastTimeShowed(Context context, long time) {
        getPrefs(context).edit().putLong(LAST_TIME_SHOWED, time).apply();
    }
}

/*
 * Wraps a SharedPreferences handed in by the caller. Reads pass the caller's default through, and
 * writes cover strings only.
 */
package leo.daily.horoscopes.utils;

import android.content.SharedPreferences;

/**
 * Thin wrapper over one SharedPreferences file.
 */
public class PrefMgr {

    private final SharedPreferences prefs;

    public PrefMgr(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    /**
     * Saves asynchronously with apply().
     */
    public void put(String key, String value) {
        // apply() updates the in-memory values at once, so a getString right after sees the new
        // value.
        prefs.edit().putString(key, value).apply();
    }
}

/*
 * Reads and writes typed values in one app-private SharedPreferences file chosen by name, each
 * getter returning the supplied default when the key is absent.
 */
package com.yahoo.mobile.android.photos.sdk.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Wrapper around SharedPreferences.
 */
public class SharedPrefs {
    private final SharedPreferences prefs;

    public SharedPrefs(Context context, String sharedPrefName) {
        prefs = context.getSharedPreferences(sharedPrefName, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // following get sees the new value but a failed disk write is not reported.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putLong(String key, long value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * As with the other getters, a key stored under a different type makes SharedPreferences throw
     * ClassCastException.
     */
    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }
}

/*
 * Stores feature flags in the "HuddleFFStore" preferences file held in a static field, so every
 * instance reads the file the last constructor opened. setFlag writes one boolean and then passes
 * all stored flags to BindUtils.setFeatures; replaceFlags rewrites the whole set without calling
 * BindUtils.
 */
package com.yahoo.mobile.android.heartbeat.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.yahoo.mobile.android.broadway.util.BindUtils;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;

import java.util.Map;

public class UserFeatureFlagSharedPrefStore {
    private static SharedPreferences prefs;

    public UserFeatureFlagSharedPrefStore(Context context) {
        prefs = context.getSharedPreferences("HuddleFFStore", Context.MODE_PRIVATE);
    }

    public Map<String, Object> getAllFlags() {
        return (Map<String, Object>) prefs.getAll();
    }

    public void setFlag(String flagName, boolean flagValue) {
        prefs.edit().putBoolean(flagName, flagValue).commit();
        // Runs after commit, so getAll already includes the new value.
        BindUtils.setFeatures(prefs.getAll());
    }

    public void replaceFlags(Map<String, ? extends Object> map) {
        if (map != null) {
            SharedPreferences.Editor editor = prefs.edit();
            // Replace all stored flags with the given ones
            editor.clear();

            // The editor applies clear before any put at commit, so only entries from this map
            // remain; entries with null keys are skipped.
            for (Map.Entry<String, ? extends Object> entry : map.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();

                if (key != null) {
                    BroadwayLog.verbose("UserFeatureFlagSharedPrefStore", "FF Write " + key + ":" + value);
                    if (value instanceof Boolean) {
                        editor.putBoolean(key, (Boolean) value);
                    } else if (value instanceof Integer) {
                        editor.putInt(key, (Integer) value);
                    } else if (value instanceof Long) {
                        editor.putLong(key, (Long) value);
                    } else if (value instanceof Float) {
                        editor.putFloat(key, (Float) value);
                    } else if (value instanceof String) {
                        editor.putString(key, (String) value);
                    } else {
                        // Types that SharedPreferences cannot store, such as Double or a nested
                        // Map, are logged and dropped; e.g. {a: true, b: 2.5} keeps only a.
                        BroadwayLog.debug("UserFeatureFlagSharedPrefStore", "Inappropriate key-value in feature flag: " + key + " : " + value);
                    }
                }
            }

            editor.commit();
        }
    }
}

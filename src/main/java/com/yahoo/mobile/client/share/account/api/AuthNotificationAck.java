/*
 * Keeps per-notification delivery statistics in SharedPreferences and acts as the Volley listener
 * for the acknowledgement request that reports them. Stats are stored as JSON shaped {"stats":
 * [...], "droppedStats": n} under a key derived from the notification id. appendStats reloads the
 * stored object and adds one StatsBuilder entry in memory. A successful response deletes the
 * stored stats, while an error tags the newest entry with an error kind and writes the object
 * back, so unacknowledged stats carry over to the next attempt.
 */
package com.yahoo.mobile.client.share.account.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.yahoo.mobile.client.share.util.StringUtils;

public class AuthNotificationAck implements com.android.volley.Response.ErrorListener, com.android.volley.Response.Listener<JSONObject>  {

    private Context         context;
    private String          notifId;
    /**
     * Replaced wholesale by appendStats, which rebuilds it from storage, so unsaved in-memory
     * changes are lost on the next append.
     */
    private JSONObject      stats;

    private static final String TAG = "AuthNotificationAck";

    public AuthNotificationAck(Context context, String notifId) {
        this.context = context;
        this.notifId = notifId;
        this.stats = new JSONObject();
    }

    public AuthNotificationAck(Context context, String notifId, StatsBuilder statsBuilder) {
        this.context = context;
        this.notifId = notifId;
        // No empty object is created here because appendStats assigns stats from loadStats before
        // using it.
        appendStats(statsBuilder);
    }

    protected SharedPreferences getPrefs() {
        return context.getSharedPreferences(StringUtils.getSharedPreferencesName(context), 0);
    }

    protected static String prefsKey(String notifId) {
        // For notifId "42" the key is "authNotifStats_42"; a null id yields "authNotifStats_null".
        return "authNotifStats_" + notifId;
    }

    public void appendStats(StatsBuilder statsBuilder) {
        stats = loadStats();

        try {
            JSONArray statsArray;
            if (stats.has("stats")) {
                statsArray = stats.getJSONArray("stats");
                // At ten or more entries the oldest is dropped and droppedStats goes up by one, so
                // after the append the array again holds ten.
                if (statsArray.length() >= 10) {
                    // keep list limited to 10
                    statsArray = trimStats(statsArray);

                    int droppedCount = 0;
                    if (stats.has("droppedStats")) {
                        droppedCount = stats.getInt("droppedStats");
                    }
                    droppedCount++;
                    stats.put("droppedStats", droppedCount);
                }
            } else {
                statsArray = new JSONArray();
            }

            statsArray.put(statsBuilder.build());
            stats.put("stats", statsArray);
        } catch (JSONException ex) {
            Log.e(TAG, "Error in appendStats");
        }
    }

    protected static JSONArray trimStats(JSONArray statsArray) throws JSONException {
        JSONArray shortenedStats = new JSONArray();
        // Copies indices 1 through 9, discarding index 0 and anything past index 9. The caller
        // ensures at least ten entries, so get never goes out of range.
        for(int i = 0; i < 9; ++i) {
            shortenedStats.put(statsArray.get(i + 1));
        }
        return shortenedStats;
    }

    protected JSONObject loadStats() {
        String jsonString = getPrefs().getString(prefsKey(notifId), "");
        if (!StringUtils.isEmpty(jsonString)) {
            try {
                return new JSONObject(jsonString);
            } catch (JSONException ex) {
                Log.e(TAG, "Error parsing JSON stats");
            }
        }
        // Missing or unparseable stored data starts a fresh empty object.
        return new JSONObject();
    }

    protected void clearStats() {
        getPrefs().edit().remove(prefsKey(notifId)).apply();
    }

    protected void saveStats() {
        getPrefs().edit().putString(prefsKey(notifId), toJsonString()).apply();
    }

    public JSONObject getStats() {
        return stats;
    }

    private String toJsonString() {
        return stats.toString();
    }

    private void appendError(String errorDescription) {
        try {
            // Marks only the newest entry. With no stats array, getJSONArray throws and the error
            // is only logged.
            JSONArray statsArray = stats.getJSONArray("stats");
            statsArray.getJSONObject(statsArray.length() - 1).put("error", errorDescription);
        } catch (JSONException ex) {
            Log.e(TAG, "Unable to append error " + ex.getLocalizedMessage());
        }
    }

    @Override
    public void onResponse(JSONObject object) {
        /**
         * If data successfully acknowledged, clear the saved stats data
         */
        clearStats();
    }


    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        String errorString = "network";
        // Any error not matched below is reported as "network".
        if (error instanceof com.android.volley.TimeoutError) {
            errorString = "timeout";
        } else if (error instanceof com.android.volley.NoConnectionError) {
            errorString = "no_connection";
        } else if (error instanceof com.android.volley.ParseError) {
            errorString = "parse";
        }

        appendError(errorString);
        // Saving only on error keeps a failed attempt's stats for a later acknowledgement.
        saveStats();
    }

    public static class StatsBuilder {

        private boolean notif;
        private String network;
        private boolean expired;
        private long timestamp;

        /**
         * Defaults are an empty network, false notif and expired, and timestamp 0, all of which
         * build writes.
         */
        public StatsBuilder() {
            this.network = "";
        }

        public StatsBuilder setNotif(boolean notif) {
            this.notif = notif;
            return this;
        }

        public StatsBuilder setNetwork(String network) {
            this.network = network;
            return this;
        }

        public StatsBuilder setExpired(boolean expired) {
            this.expired = expired;
            return this;
        }

        public StatsBuilder setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public JSONObject build() throws JSONException {
            JSONObject stats = new JSONObject();
            stats.put("expired", this.expired);
            stats.put("notif", this.notif);
            stats.put("network", this.network);
            stats.put("ts", timestamp);
            return stats;
        }
    }
}

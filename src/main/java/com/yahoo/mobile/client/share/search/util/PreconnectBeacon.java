/*
 * Sends a GET to a fixed URL through the SDK network layer, queued on SUGGEST_QUEUE with no
 * listeners, so the response is not read.
 */
package com.yahoo.mobile.client.share.search.util;

import android.content.Context;

import com.android.volley.Request;
import com.yahoo.mobile.client.share.search.settings.SearchSettings;

public class PreconnectBeacon {
    public static final String TAG = PreconnectBeacon.class.getSimpleName();
    protected Context mContext;

    public PreconnectBeacon(Context context) {
        this.mContext = context;
    }

    public void executeCommand() {
        SearchSettings.getFactory().getNetwork(mContext).requestAsync(createURL(), Request.Method.GET, null,
                null, null, null, 0, SearchConstants.SUGGEST_QUEUE);
    }

    public String createURL() {
        String URL = "https://m.search.yahoo.com/v1/tpc.gif?";
        // Appending the current time in milliseconds makes each call's URL differ.
        URL += System.currentTimeMillis();
        return URL;
    }
}

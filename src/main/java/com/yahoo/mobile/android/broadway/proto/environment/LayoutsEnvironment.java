/*
 * Supplies the layouts data source: a GET request to a fixed endpoint carrying the requested
 * layout ids, plus a fixed key string.
 */
package com.yahoo.mobile.android.broadway.proto.environment;

import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.Request;
import com.yahoo.mobile.android.broadway.contracts.DataSource;
import com.yahoo.mobile.android.broadway.network.NetworkRequest;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;

import java.util.HashMap;
import java.util.Set;

public class LayoutsEnvironment implements DataSource {

    @Override
    public NetworkRequest getLayoutsRequest(Set<String> layoutIds) {

        HashMap<String, String> headerMap = new HashMap<>();
        // Ids are comma-joined in the set's iteration order, and appendQueryParameter encodes the
        // comma, so the ids a and b can yield ids=a%2Cb.
        String url = Uri.parse("http://dev-server.example:4080/v1/layouts")
            .buildUpon()
            .appendQueryParameter("ids", TextUtils.join(",", layoutIds))
            .build()
            .toString();

        BroadwayLog.debug("BwProtoLayoutsEnvironment", "Fetching layouts from URL: " + url);

        // Passes an empty header map, not null, and no body.
        return new NetworkRequest(Request.Method.GET, url, headerMap, null);
    }


    @Override
    public String getKey() {
        return "layouts/layouts.json";
    }
}

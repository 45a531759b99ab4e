/*
 * Builds the GET request for styles from a fixed endpoint and styleIds, and names the source with
 * a fixed path.
 */
package com.yahoo.mobile.android.broadway.proto.environment;

import com.android.volley.Request;
import com.yahoo.mobile.android.broadway.contracts.LayoutSource;
import com.yahoo.mobile.android.broadway.network.NetworkRequest;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;

public class StylesEnvironment implements LayoutSource {

    private String styleIds;

    @Override
    public NetworkRequest getLayoutMap() {

        // styleIds is concatenated directly rather than added through Uri.Builder, so it is not
        // URL-encoded. Unlike the layouts request, the headers are null.
        String url =  "http://dev-server.example:4080/v1/styles?ids=" + styleIds;

        BroadwayLog.debug("BwProtoStylesEnvironment", "Fetching styles from URL: " + url);

        return new NetworkRequest(Request.Method.GET, url, null, null);
    }

    @Override
    public String getName() {
        return "styles/styles.json";
    }

}

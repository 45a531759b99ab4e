/*
 * Pulls a yid out of a JSON reply, reading data.yid and falling back to meta.yid when that fails.
 */
package com.yahoo.mobile.client.share.account.api;

import org.json.JSONException;
import org.json.JSONObject;

public class YidResponse {

    private String yid;

    public static YidResponse parseYid(final JSONObject jsonObject) throws JSONException {
        YidResponse yidResponse = new YidResponse();

        try {
            JSONObject data = jsonObject.getJSONObject("data");
            yidResponse.yid = data.getString("yid");
        } catch (final JSONException e) {
            JSONObject meta = jsonObject.getJSONObject("meta");
            yidResponse.yid = meta.getString("yid");
        }

        return yidResponse;
    }

    public String getYid() {
        return yid;
    }
}

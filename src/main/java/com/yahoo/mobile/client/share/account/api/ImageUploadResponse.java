/*
 * Reads an uploaded image's URL and size from JSON and can rewrite the URL to point at size 192.
 */
package com.yahoo.mobile.client.share.account.api;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageUploadResponse {

    private String imageUrl = "";
    private int size;

    public ImageUploadResponse(String response) throws JSONException {
        JSONObject jroot = new JSONObject(response);
        JSONObject jImageupload = jroot.getJSONObject("imageupload");
        imageUrl = jImageupload.getString("imageUrl");
        size = parseSize(jImageupload.getString("size"));
    }

    /**
     * Takes the digits before the first 'x', so "96x96" gives 96. A value without an 'x' is
     * rejected with a JSONException.
     */
    private int parseSize(String value) throws JSONException {
        int end = value.indexOf('x');
        if (end < 0)
            throw new JSONException("Unexpected format for size field");
        return Integer.valueOf(value.substring(0, end));
    }

    /**
     * Replaces the first "<size>." in the URL with "192.", so size 96 turns ".../96.jpg" into
     * ".../192.jpg". The URL comes back unchanged when the size is already 192 or the pattern is
     * absent or at index 0.
     */
    public String getResizedUrl() {
        String source = String.valueOf(size) + '.';
        int start = imageUrl.indexOf(source);
        if (192 == size || start <= 0)
            return imageUrl;

        int targetSize = 192;
        String target = String.valueOf(targetSize) + '.';
        return imageUrl.substring(0, start) + target + imageUrl.substring(source.length() + start);
    }

}

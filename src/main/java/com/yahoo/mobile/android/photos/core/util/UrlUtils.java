/*
 * Builds urls by appending encoded query parameters.
 */
package com.yahoo.mobile.android.photos.core.util;

import java.net.URLEncoder;

public class UrlUtils {
    public static String encode(String value) {
        return URLEncoder.encode(value);
    }

    public static String appendParam(String url, String key, String value) {
        // Uses & if a ? is already present: a?x=1 plus k, v gives a?x=1&k=v.
        char appendChar = url.indexOf('?') != -1 ? '&' : '?';
        return url + appendChar + encode(key) + "=" + encode(value);
    }
}

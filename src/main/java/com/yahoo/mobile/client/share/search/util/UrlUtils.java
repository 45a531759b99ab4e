package com.yahoo.mobile.client.share.search.util;

import android.net.Uri;

/** URL helpers. */
public final class UrlUtils {

    private UrlUtils() {
    }

    /** The host of a URL without "www.", e.g. example.com for http://www.example.com/a; the URL itself when it has none. */
    public static String getDomainName(String url) {
        String host = Uri.parse(url.contains("://") ? url : "http://" + url).getHost();
        if (host == null) {
            return url;
        }
        return host.startsWith("www.") ? host.substring(4) : host;
    }
}

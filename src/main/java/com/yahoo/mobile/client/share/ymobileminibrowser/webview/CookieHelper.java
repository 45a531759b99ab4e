/*
 * Sets a fixed GG cookie, scoped to the .portal.example domain and the root path, for the given
 * URL in the WebView cookie store. The cookie is then synced to storage. Any failure is logged as
 * a warning instead of being thrown.
 */
package com.yahoo.mobile.client.share.ymobileminibrowser.webview;

import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

public class CookieHelper {

    public static void setGgCookie(String baseUrl) {
        StringBuilder cookieStr = new StringBuilder();
        cookieStr.append("GG=").
                append("eyJtYWlsLnwiOnsidCI6MjE0NzQ4MzY0Nn0sImciOnsidCI6MjE0NzQ4MzY0Nn0sIm8iOnsidCI6MjE0NzQ4MzY0Nn19").
                append(";domain=.portal.example;path=/;");
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.setCookie(baseUrl, cookieStr.toString());
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            Log.w("GG", "GG cookie not set");
        }
    }

}

package com.yahoo.cookie.provider;

import android.content.Context;

import org.apache.http.cookie.Cookie;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Stand-in for the maker's cookie provider library (not served by a registry). It is not the
 * library: it has no cookie service, so it hands back no cookies, a device id made once per run,
 * and no opt-out.
 */
public final class CookieProvider {

    /** Where the B cookie came from. */
    public enum SourceType {
        NONE
    }

    /** Told the cookies once fetched. */
    public interface CookieListener {
        void onCompleted(ArrayList<Cookie> cookies, String deviceId, SourceType sourceType);
    }

    private static final String DEVICE_ID = UUID.randomUUID().toString();

    private CookieProvider() {
    }

    public static void fetchCookies(Context context, CookieListener listener) {
        listener.onCompleted(new ArrayList<Cookie>(), DEVICE_ID, SourceType.NONE);
    }

    public static boolean isOptedOut() {
        return false;
    }
}

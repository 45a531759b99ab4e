/*
 * Caches the language and country codes of the app's current locale in static fields, filling them
 * on first read and refreshing them whenever updateLocale is called.
 */
package com.yahoo.mobile.android.broadway.util;

import android.content.Context;
import android.text.TextUtils;

import com.yahoo.mobile.android.broadway.BroadwaySdk;

import java.util.Locale;

/**
 *
 * Utility class to manage locale.
 */
public class LocaleUtils {
    private static String language;
    private static String country;

    public static String getLanguage() {

        if (TextUtils.isEmpty(language)) {
            updateLocale();
        }

        return language;
    }

    public static String getCountry() {

        // An empty value triggers a reload, so a locale with no country code rereads the
        // configuration on every call.
        if (TextUtils.isEmpty(country)) {
            updateLocale();
        }

        return country;
    }

    public static void updateLocale() {

        Context context = BroadwaySdk.getAppContext();
        // Without an app context the fields keep their previous values, which may still be null.
        if (context != null) {
            Locale locale = context.getResources().getConfiguration().locale;
            language = locale.getLanguage();
            country = locale.getCountry();

            BroadwayLog.debug("LocaleUtils", "Updated lang: " + language + " country: " + country); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        }
    }
}

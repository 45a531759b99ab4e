/*
 * Answers per-locale feature questions by reading boolean resources, so each value comes from the
 * resource set Android selects for the current configuration. It also formats the configuration's
 * locale as a search locale string. A few answers are constants rather than resources.
 */
package com.yahoo.mobile.client.share.search.settings;

import android.content.Context;

import com.yahoo.mobile.client.android.resources.ResourceIds;

import java.util.Locale;

/**
 * What the search offers in the device's locale, read from the yssdk_locale_* resources.
 */
public final class LocaleSettings {

    private LocaleSettings() {
    }

    /** The locale as language-COUNTRY, e.g. en-US. */
    public static String getSearchLocaleString(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        // No locale, or no language, yields the empty string; a language without a country yields
        // only the language, e.g. fr.
        if (locale == null || locale.getLanguage().isEmpty()) {
            return "";
        }
        return locale.getCountry().isEmpty() ? locale.getLanguage() : locale.getLanguage() + "-" + locale.getCountry();
    }

    private static boolean bool(Context context, int id) {
        // getBoolean throws Resources.NotFoundException when the id is not defined.
        return context.getResources().getBoolean(id);
    }

    public static boolean isImageSearchEnabled(Context context) {
        return bool(context, ResourceIds.Bool.yssdk_locale_isImageSearchEnabled);
    }

    public static boolean isVideoSearchEnabled(Context context) {
        return bool(context, ResourceIds.Bool.yssdk_locale_isVideoSearchEnabled);
    }

    public static boolean isLocalSearchEnabled(Context context) {
        return bool(context, ResourceIds.Bool.yssdk_locale_isLocalSearchEnabled);
    }

    public static boolean isImageSearchPoweredByMMS(Context context) {
        return true;
    }

    public static boolean isSafeSearchConfigurable(Context context) {
        return bool(context, ResourceIds.Bool.yssdk_locale_isSafeSearchConfigurable);
    }

    /** Whether the safe-search value (i moderate, p off; r strict always) can be chosen. */
    public static boolean isSafeSearchOptionAvailable(Context context, String value) {
        if ("i".equals(value)) {
            return bool(context, ResourceIds.Bool.yssdk_locale_isSafeSearchModerateOptionAvailable);
        } else if ("p".equals(value)) {
            return bool(context, ResourceIds.Bool.yssdk_locale_isSafeSearchOffOptionAvailable);
        }
        // Strict, null and any unrecognized value all fall through to true.
        return true;
    }

    public static boolean showGeminiAd() {
        return false;
    }
}

/*
 * Converts between HTML strings and Spanned text, using the flagged Html calls on Android N and
 * later and the older one-argument calls below it; either direction returns null for null input.
 */
package com.yahoo.mobile.android.heartbeat.util;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

/**
 * Simple wrapper for the api difference.
 */

public class HtmlUtils {

    public static Spanned toSpanned(final String string) {
        if (string != null) {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? Html.fromHtml(string, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(string);
        }
        return null;
    }

    public static String toHtml(final Spanned spanned) {
        if (spanned != null) {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? Html.toHtml(spanned, Html.TO_HTML_PARAGRAPH_LINES_CONSECUTIVE) : Html.toHtml(spanned);
        }
        return null;
    }

}

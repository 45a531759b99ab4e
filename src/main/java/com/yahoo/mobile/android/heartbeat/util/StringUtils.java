/*
 * Trims a string, passing null through as null instead of throwing.
 */
package com.yahoo.mobile.android.heartbeat.util;

public class StringUtils {

    public static String trim(String string) {
        return string != null ? string.trim() : null;
    }

}

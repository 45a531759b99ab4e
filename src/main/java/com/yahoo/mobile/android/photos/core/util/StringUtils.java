/*
 * Tests whether a char sequence is null or has length zero.
 */
package com.yahoo.mobile.android.photos.core.util;

public class StringUtils {
    public static boolean isEmpty(CharSequence input) {
        return input == null || input.length() == 0;
    }
}

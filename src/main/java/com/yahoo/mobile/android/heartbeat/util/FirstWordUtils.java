/*
 * Extracts the first whitespace-separated word of a text, optionally upper-cased; null or empty
 * text gives an empty string.
 */
package com.yahoo.mobile.android.heartbeat.util;

import android.text.TextUtils;

public class FirstWordUtils {

    public static String getFirstWord(String text) {
        String firstWord = "";

        if (!TextUtils.isEmpty(text)) {
            // Leading whitespace yields an empty first element: "  hi there" splits into "", "hi",
            // "there", so the result is "".
            String[] words = text.split("\\s+");
            if (words.length >= 1) {
                firstWord = words[0];
            }
        }

        return firstWord;
    }

    public static String getFirstWordUppercase(String text) {
        String uppercasedFirstWord = getFirstWord(text);
        if (!TextUtils.isEmpty(text)) {
            uppercasedFirstWord = uppercasedFirstWord.toUpperCase();
        }

        return uppercasedFirstWord;
    }
}

/*
 * Writes debug messages to the Android log under the tag "YI13N".
 */
package com.yahoo.uda.yi13n;

import android.util.Log;

public class Logger {
    public static void debug(String message) {
        Log.d("YI13N", message);
    }
}

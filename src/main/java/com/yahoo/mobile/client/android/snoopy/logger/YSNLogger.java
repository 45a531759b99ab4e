package com.yahoo.mobile.client.android.snoopy.logger;

import android.util.Log;

/** Console output of $NPY at log level Basic and above. */
public class YSNLogger {

    public static void logMessage(String message) {
        // Logged at debug level under the $NPY tag, the same tag handleError uses.
        Log.d("$NPY", message);
    }
}

package com.yahoo.mobile.client.share.crashmanager;

import android.app.Application;
import android.util.Log;

/**
 * Stand-in for the crash-report service client (YCrashManager). Nothing is sent anywhere: each
 * call is written to logcat under the tag "YCrashManager".
 */
public class YCrashManager {

    private static final String TAG = "YCrashManager";

    public static void initialize(Application application, String appId) {
        Log.i(TAG, "initialize " + application.getPackageName());
    }

    public static void logHandledException(Throwable e) {
        Log.w(TAG, "handled exception", e);
    }

    public static void leaveBreadcrumb(String breadcrumb) {
        Log.i(TAG, "breadcrumb: " + breadcrumb);
    }

    public static void setUsername(String username) {
        Log.i(TAG, "username set");
    }
}

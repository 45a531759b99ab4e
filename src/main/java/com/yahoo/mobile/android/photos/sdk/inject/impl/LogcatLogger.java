/*
 * Sends each Logger call to Android logcat, putting the sub-tag in brackets in front of the
 * message when the method takes one and it is non-empty.
 */
package com.yahoo.mobile.android.photos.sdk.inject.impl;

import android.text.TextUtils;
import android.util.Log;

import com.yahoo.mobile.android.photos.contract.Logger;

/**
 * Logger that writes to logcat.
 */
public class LogcatLogger implements Logger {

    @Override
    public void logTagged(String tag, String sub, String message) {
        Log.w(tag, formatMessage(sub, message));
    }

    @Override
    public void log(String tag, String message) {
        Log.w(tag, message);
    }

    @Override
    public void logWarning(String tag, String sub, String message) {
        Log.w(tag, formatMessage(sub, message));
    }

    @Override
    public void logWithThrowable(String tag, String message, Throwable t) {
        Log.w(tag, message, t);
    }

    @Override
    public void logTaggedWithThrowable(String tag, String sub, String message, Throwable t) {
        Log.w(tag, formatMessage(sub, message), t);
    }

    /**
     * The other methods all log at warning level; this one logs at error level.
     */
    @Override
    public void logWarningWithThrowable(String tag, String sub, String message, Throwable t) {
        Log.e(tag, formatMessage(sub, message), t);
    }

    /**
     * Returns the message unchanged when sub is null or empty; otherwise sub "net" and message
     * "timeout" give "[net] timeout".
     */
    private String formatMessage(String sub, String message) {
        return TextUtils.isEmpty(sub) ? message : String.format("[%s] %s", sub, message);
    }
}

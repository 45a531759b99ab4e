package com.yahoo.mobile.android.broadway.util;

import android.text.TextUtils;
import android.util.Log;

/**
 * Logger class for Broadway
 *
 */

public class BroadwayLog {

    private static boolean debugEnabled = false;

    /**
     * Sets debug mode
     * @param debug true if debug mode is enabled
     */
    public static void setDebugEnabled(boolean debug) {
        debugEnabled = debug;
    }

    /**
     * @return if debug mode is enabled
     */
    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    /**
     * Writes a verbose log level message
     *
     * @param tag     The log tag
     * @param message message to write
     */
    public static void verbose(final String tag, final String message) {
        if (debugEnabled) {
            Log.v(tag, threadPrefix() + message);
        }
    }

    /**
     * Writes a debug log level message
     *
     * @param tag     The log tag
     * @param message message to write
     */
    public static void debug(final String tag, final String message) {
        if (debugEnabled) {
            Log.d(tag, threadPrefix() + message);
        }
    }

    /**
     * Writes a debug log level message with a Throwable, only when debug mode is enabled.
     *
     * @param tag     The log tag
     * @param message message to write
     * @param throwable  the throwable, if an exception has been generated
     */
    public static void debugWithThrowable(final String tag, final String message, final Throwable throwable) {
        if (debugEnabled) {
            Log.d(tag, threadPrefix() + message, throwable);
        }
    }

    /**
     * Writes an info log level message
     *
     * @param tag     The log tag
     * @param message message to write
     */
    public static void info(final String tag, final String message) {
        // The thread name is added only in debug mode, but the message is always logged at info
        // level.
        Log.i(tag, debugEnabled ? threadPrefix() + message : message);
    }

    /**
     * Writes a info log level message with a Throwable.
     *
     * @param tag     The log tag
     * @param message message to write
     * @param throwable  the throwable, if an exception has been generated
     */
    public static void infoWithThrowable(final String tag, final String message, final Throwable throwable) {
        // Unlike the other variants, these warn and info helpers with a throwable never add a
        // thread prefix.
        Log.i(tag, message, throwable);
    }

    /**
     * Writes a benchmarking message out
     *
     * @param message message to write
     */
    public static void benchmark(final String message) {
        if (debugEnabled) {
            Log.d("Broadway", "[" + Thread.currentThread().getName() + "] [benchmark] " + message);
        }
    }

    /**
     * Writes an error message
     *
     * @param message message to write
     * @param exception exception to write
     */
    public static void error(String message, Exception exception) {
        // The crash manager gets the message and exception only when an exception is given; a null
        // exception just logs.
        Log.e("Broadway", message);
        if (exception != null) {
            if (!TextUtils.isEmpty(message)) {
                BroadwayCrashManager.logMessage(message);
            }
            BroadwayCrashManager.logException(exception);
        }
    }

    /**
     * Writes a warning log level message
     *
     * @param tag     The log tag
     * @param message message to write
     */
    public static void warn(final String tag, final String message) {
        Log.w(tag, message);
    }

    /**
     * Writes a warn log level message with a Throwable.
     *
     * @param tag     The log tag
     * @param message message to write
     * @param throwable  the throwable, if an exception has been generated
     */
    public static void warnWithThrowable(final String tag, final String message, final Throwable throwable) {
        Log.w(tag, message, throwable);
    }

    /**
     * Writes a error message
     *
     * @param tag     The log tag
     * @param message message to write
     */
    public static void error(final String tag, final String message) {
        Log.e(tag, threadPrefix() + message);
    }

    /**
     * Writes a error log level message with a Throwable.
     *
     * @param tag     The log tag
     * @param message message to write
     * @param throwable  the throwable, if an exception has been generated
     */
    public static void errorWithThrowable(final String tag, final String message, final Throwable throwable) {
        Log.e(tag, threadPrefix() + message, throwable);
    }

    public static String threadPrefix() {
        final StringBuilder logBuilder = new StringBuilder();
        logBuilder.append("[")
                .append(Thread.currentThread().getName())
                .append("] ");
        return logBuilder.toString();
    }

    /**
     * log as many "parts" as needed
     *
     * @param tag     The log tag
     * @param message message to write, split into debug messages of at most 4000 characters
     */
    public static void logLong(final String tag, final String message) {
        // For example a 9000 character message is logged as 4000, 4000 and 1000 character parts.
        final int MAX_SIZE = 4000;
        if (debugEnabled) {
            // A null message throws here, but only in debug mode.
            for (int i = 0; i < message.length(); i += MAX_SIZE) {
                debug(tag, message.substring(i, Math.min(message.length(), i + MAX_SIZE)));
            }
        }
    }

}

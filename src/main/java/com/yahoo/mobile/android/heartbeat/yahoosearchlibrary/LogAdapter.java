/*
 * Forwards each SDK log level (e, d, w, i, v) to the matching method of the shared Log class. When
 * a Throwable is supplied, the WithTrace variant of that method is used. No filtering, tagging or
 * formatting happens here, so the shared class alone decides what gets written.
 */
package com.yahoo.mobile.android.heartbeat.yahoosearchlibrary;

import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.mobile.client.share.search.interfaces.ILogger;

/**
 * Adapts SDK logging to the shared Log class.
 */
public class LogAdapter implements ILogger {

    /**
     * Both e overloads map to error-level methods; the same pattern repeats for every level below.
     */
    @Override
    public void e(String tag, String msg) {
        Log.errorMessage(tag, msg);
    }

    @Override
    public void e(String tag, String msg, Throwable throwable) {
        Log.errorMessageWithTrace(tag, msg, throwable);
    }

    @Override
    public void d(String tag, String msg) {
        Log.debug(tag, msg);
    }

    @Override
    public void d(String tag, String msg, Throwable throwable) {
        Log.debugWithTrace(tag, msg, throwable);
    }

    @Override
    public void w(String tag, String msg) {
        Log.warning(tag, msg);
    }

    @Override
    public void w(String tag, String msg, Throwable throwable) {
        Log.warningWithTrace(tag, msg, throwable);
    }

    @Override
    public void i(String tag, String msg) {
        Log.info(tag, msg);
    }

    @Override
    public void i(String tag, String msg, Throwable throwable) {
        Log.infoWithTrace(tag, msg, throwable);
    }

    @Override
    public void v(String tag, String msg) {
        Log.verbose(tag, msg);
    }

    @Override
    public void v(String tag, String msg, Throwable throwable) {
        Log.verboseWithTrace(tag, msg, throwable);
    }
}

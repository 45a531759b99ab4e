package com.yahoo.mobile.android.heartbeat.yahoosearchlibrary;

import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.mobile.client.share.search.interfaces.ILogger;

/**
 * Adapts SDK logging to the shared Log class.
 */
public class LogAdapter implements ILogger {

    @Override
    public void e(String s, String s2) {
        Log.errorMessage(s, s2);
    }

    @Override
    public void e(String s, String s2, Throwable throwable) {
        Log.errorMessageWithTrace(s, s2, throwable);
    }

    @Override
    public void d(String s, String s2) {
        Log.debug(s, s2);
    }

    @Override
    public void d(String s, String s2, Throwable throwable) {
        Log.debugWithTrace(s, s2, throwable);
    }

    @Override
    public void w(String s, String s2) {
        Log.warning(s, s2);
    }

    @Override
    public void w(String s, String s2, Throwable throwable) {
        Log.warningWithTrace(s, s2, throwable);
    }

    @Override
    public void i(String s, String s2) {
        Log.info(s, s2);
    }

    @Override
    public void i(String s, String s2, Throwable throwable) {
        Log.infoWithTrace(s, s2, throwable);
    }

    @Override
    public void v(String s, String s2) {
        Log.verbose(s, s2);
    }

    @Override
    public void v(String s, String s2, Throwable throwable) {
        Log.verboseWithTrace(s, s2, throwable);
    }
}

package com.yahoo.mobile.android.heartbeat.yahoosearchlibrary;

import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.mobile.client.share.search.interfaces.ILogger;

/**
 * Adapts SDK logging to the shared Log class. The letters do not match across the two: debug goes
 * to b, warning to d, info to c, verbose to a.
 */
public class LogAdapter implements ILogger {

    @Override
    public void e(String s, String s2) {
        Log.e(s, s2);
    }

    @Override
    public void e(String s, String s2, Throwable throwable) {
        Log.e(s, s2, throwable);
    }

    @Override
    public void d(String s, String s2) {
        Log.b(s, s2);
    }

    @Override
    public void d(String s, String s2, Throwable throwable) {
        Log.b(s, s2, throwable);
    }

    @Override
    public void w(String s, String s2) {
        Log.d(s, s2);
    }

    @Override
    public void w(String s, String s2, Throwable throwable) {
        Log.d(s, s2, throwable);
    }

    @Override
    public void i(String s, String s2) {
        Log.c(s, s2);
    }

    @Override
    public void i(String s, String s2, Throwable throwable) {
        Log.c(s, s2, throwable);
    }

    @Override
    public void v(String s, String s2) {
        Log.a(s, s2);
    }

    @Override
    public void v(String s, String s2, Throwable throwable) {
        Log.a(s, s2, throwable);
    }
}

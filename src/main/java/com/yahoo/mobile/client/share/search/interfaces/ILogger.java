/*
 * Declares five one-letter methods, each overloaded to take a tag and message with or without a
 * Throwable; IFactory.getLogger supplies the implementation.
 */
package com.yahoo.mobile.client.share.search.interfaces;

/** Logging of the SDK. */
public interface ILogger {
    void e(String tag, String msg);

    void e(String tag, String msg, Throwable throwable);

    void d(String tag, String msg);

    void d(String tag, String msg, Throwable throwable);

    void w(String tag, String msg);

    void w(String tag, String msg, Throwable throwable);

    void i(String tag, String msg);

    void i(String tag, String msg, Throwable throwable);

    void v(String tag, String msg);

    void v(String tag, String msg, Throwable throwable);
}

package com.yahoo.mobile.client.share.search.util;

import com.yahoo.mobile.client.share.search.settings.SearchSettings;

/**
 * Static facade that forwards each call to the logger supplied by the SearchSettings factory. The
 * factory is looked up on every call, so a logger installed later is used from the next message
 * on; nothing is cached here.
 */
public class Log {

    // ====================== Log Level =======================

    /**
     * Public method to write messages to Log at level ERROR.
     *
     * @param tag  Used to identify the source of a log message.  It usually identifies the class or activity where the log call occurs.
     * @param msg  The message you would like logged.
     */
    public static void e(String tag, String msg) {
        // No level filtering happens here. Any filtering is up to the factory's logger.
        SearchSettings.getFactory().getLogger().e(tag, msg);
    }

    /**
     * Public method to write messages to Log at level ERROR.
     *
     * @param tag  Used to identify the source of a log message.  It usually identifies the class or activity where the log call occurs.
     * @param msg  The message you would like logged
     * @param tr  A Throwable object associated with the message.
     */
    public static void e(String tag, String msg, Throwable tr) {
        // The Throwable is passed through as given, so the logger decides how to print it.
        SearchSettings.getFactory().getLogger().e(tag, msg, tr);
    }

    /**
     * Public method to write messages to Log at level DEBUG.
     *
     * @param tag  Used to identify the source of a log message.  It usually identifies the class or activity where the log call occurs.
     * @param msg  The message you would like logged.
     */
    public static void d(String tag, String msg) {
        // DEBUG and VERBOSE calls are forwarded just like ERROR. Leaving them in place still costs
        // the factory lookup plus any string building done at the call site.
        SearchSettings.getFactory().getLogger().d(tag, msg);
    }

    /**
     * Public method to write messages to Log at level DEBUG.
     *
     * @param tag  Used to identify the source of a log message.  It usually identifies the class or activity where the log call occurs.
     * @param msg  The message you would like logged
     * @param tr  A Throwable object associated with the message.
     */
    public static void d(String tag, String msg, Throwable tr) {
        SearchSettings.getFactory().getLogger().d(tag, msg, tr);
    }

    /**
     * Public method to write messages to Log at level WARN.
     *
     * @param tag  Used to identify the source of a log message.  It usually identifies the class or activity where the log call occurs.
     * @param msg  The message you would like logged.
     */
    public static void w(String tag, String msg) {
        SearchSettings.getFactory().getLogger().w(tag, msg);
    }

    /**
     * Public method to write messages to Log at level WARN.
     *
     * @param tag  Used to identify the source of a log message.  It usually identifies the class or activity where the log call occurs.
     * @param msg  The message you would like logged
     * @param tr  A Throwable object associated with the message.
     */
    public static void w(String tag, String msg, Throwable tr) {
        SearchSettings.getFactory().getLogger().w(tag, msg, tr);
    }

    /**
     * Public method to write messages to Log at level INFO.
     *
     * @param tag  Used to identify the source of a log message.  It usually identifies the class or activity where the log call occurs.
     * @param msg  The message you would like logged.
     */
    public static void i(String tag, String msg) {
        SearchSettings.getFactory().getLogger().i(tag, msg);
    }

    /**
     * Public method to write messages to Log at level INFO.
     *
     * @param tag  Used to identify the source of a log message.  It usually identifies the class or activity where the log call occurs.
     * @param msg  The message you would like logged
     * @param tr  A Throwable object associated with the message.
     */
    public static void i(String tag, String msg, Throwable tr) {
        SearchSettings.getFactory().getLogger().i(tag, msg, tr);
    }

    /**
     * Public method to write messages to Log at level VERBOSE.
     *
     * @param tag  Used to identify the source of a log message.  It usually identifies the class or activity where the log call occurs.
     * @param msg  The message you would like logged.
     */
    public static void v(String tag, String msg) {
        SearchSettings.getFactory().getLogger().v(tag, msg);
    }

    /**
     * Public method to write messages to Log at level VERBOSE.
     *
     * @param tag  Used to identify the source of a log message.  It usually identifies the class or activity where the log call occurs.
     * @param msg  The message you would like logged
     * @param tr  A Throwable object associated with the message.
     */
    public static void v(String tag, String msg, Throwable tr) {
        SearchSettings.getFactory().getLogger().v(tag, msg, tr);
    }
}

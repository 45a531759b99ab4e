/*
 * Checked exception carrying a message and, when given, the exception that caused it.
 */
package com.yahoo.mobile.android.broadway.util;

public class BroadwayException extends Exception {

    public BroadwayException(final String message) {
        super(message);
    }

    public BroadwayException(final String message, final Exception e) {
        super(message, e);
    }
}

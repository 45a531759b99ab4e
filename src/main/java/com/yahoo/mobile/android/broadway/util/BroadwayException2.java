/*
 * Checked exception that carries a message and, optionally, the exception that caused it.
 */
package com.yahoo.mobile.android.broadway.util;

/**
 * Generic exception for Broadway exceptions.
 */
public class BroadwayException2 extends Exception {

    public BroadwayException2(String msg) {
        super(msg);
    }
    
    public BroadwayException2(String msg, Exception e) {
        super(msg, e);
    }
}

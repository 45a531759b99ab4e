/*
 * Checked exception that carries only a message.
 */
package com.yahoo.uda.yi13n;

public class AnalyticsException extends Exception {


    public AnalyticsException(String message) {
    	super(message);
    }
    
}

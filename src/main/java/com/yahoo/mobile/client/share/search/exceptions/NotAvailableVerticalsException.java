/*
 * Checked exception that carries only a message.
 */
package com.yahoo.mobile.client.share.search.exceptions;

public class NotAvailableVerticalsException extends Exception {

    public NotAvailableVerticalsException(String message) {
        super(message);
    }

}

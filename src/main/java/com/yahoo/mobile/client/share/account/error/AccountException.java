/*
 * Checked exception for account errors, created with or without a message.
 */
package com.yahoo.mobile.client.share.account.error;

public class AccountException extends Exception {

    public AccountException() {
        super();
    }

    public AccountException(String message) {
        super(message);
    }

}

/*
 * Result callback: success passes a user name; errors pass a code and details.
 */
package com.yahoo.mobile.client.share.account;

public interface AccountListener {
    public void onSuccess(String username);
    public void onError(int errorCode, String errorDetails);
}

/*
 * Receives a login outcome: a token on success, a message on failure, or an error code with a
 * message.
 */
package com.yahoo.mobile.client.share.account;

public interface LoginCallback {

    void onSuccess(String token);

    void onFailure(String message);

    void onError(int code, String message);
}

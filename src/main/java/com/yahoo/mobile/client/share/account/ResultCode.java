package com.yahoo.mobile.client.share.account;

/**
 * Inline auth callback
 */
public interface ResultCode {

    /**
     * Returns a valid cookie string upon successful refresh
     * @param cookies Cookies
     */
    public void onSuccess(String cookies);

    /**
     * Returns error upon authentication failure.
     * @param errorCode Error code
     * @param errorMessage Error message
     */
    public void onError(int errorCode, String errorMessage);
}

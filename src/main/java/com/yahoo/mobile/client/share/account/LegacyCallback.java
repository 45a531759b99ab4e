package com.yahoo.mobile.client.share.account;

import java.util.Map;

/**
 * Legacy callback interface for token/cookie refresh.
 */
@Deprecated
public interface LegacyCallback {

    /**
     * Triggered upon completion of cookie refresh.
     * @param userName Name of the user account that was refreshed
     * @param cookies Map containing cookie name/value pairs
     */
    void onSuccess(String userName, Map<String, String> cookies);

    /**
     * Triggered upon error in cookie retrieval.
     *
     * @param errorCode Error code
     * @param errorMessage Error message
     * @param cookies Cookies returned along with the error
     */
    void onFailure(int errorCode, String errorMessage, Map<String, String> cookies);
}

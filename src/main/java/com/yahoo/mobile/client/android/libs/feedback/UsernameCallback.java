package com.yahoo.mobile.client.android.libs.feedback;

/**
 * Receives the account name looked up by UsernameQueryTask.
 */
interface UsernameCallback {
    /**
     * Package-private, so callbacks come only from classes in this package.
     */
    void onUsernameLoaded(String username);
}

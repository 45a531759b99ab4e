package com.yahoo.mobile.client.share.accountmanager;

/**
 * Receives the outcome of an avatar upload; exactly one method is called per finished upload.
 */
public interface ImageUploadListener {
    /**
     * Called when the user avatar is successfully updated on the server.
     *
     * @param avatarUrl  New avatar url.
     */
    public void onSuccess(String avatarUrl);

    /**
     * Called when errors occurred while trying to upload or update the user's avatar.
     * @param errorCode  Error code describing the exception
     * @param errorMsg   An error message.
     */
    public void onError(int errorCode, String errorMsg);
}

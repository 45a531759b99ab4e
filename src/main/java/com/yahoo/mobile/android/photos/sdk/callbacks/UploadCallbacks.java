package com.yahoo.mobile.android.photos.sdk.callbacks;

import com.yahoo.mobile.android.photos.core.auth.Credentials;
import com.yahoo.mobile.android.photos.model.ServerAsset;
import com.yahoo.mobile.android.photos.core.util.CacheKey;
import com.yahoo.mobile.android.photos.sdk.upload.UploadItem;

import java.util.List;

/**
 * Callbacks for the upload queue.
 */
public interface UploadCallbacks {

    public void onProgress(UploadItem item, double progress);

    public void onResult(UploadItem item, ServerAsset asset);

    /**
     * Reports the item's previous state, and whether processing should go on.
     */
    public void onStateChanged(UploadItem item, CacheKey oldState, boolean proceed);

    /**
     * The items in the queue have been changed.
     * 
     * @param items The new list of items in the queue.
     */
    public void onItemsChanged(List<UploadItem> items);

    /**
     * The network state has been changed.
     * 
     * @param connected True if the device is connected to the internet
     * @param cellular True if the internet connection is over cellular data.
     */
    public void onConnectivityChanged(boolean connected, boolean cellular);

    /**
     * Request info needed by the SDK.
     * 
     * @param callback The callback to be fired when the request is complete.
     */
    public void onRequest(String ownerId, Credentials credential, Completion callback);

    /**
     * The callback interface fired when the request is complete.
     */
    public static interface Completion {
        /**
         * Must be called once the requested information is available, so the SDK can continue.
         */
        public void onComplete();
    }
}

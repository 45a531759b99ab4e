/*
 * Receives the upload SDK's events for PhotoUploadManager and routes them into the manager's
 * shared state. onRequest answers credential requests. For an account that passes isAccountValid
 * it refreshes cookies first and lets CookieUpdateSubscriber finish; for another signed-in account
 * it applies the stored cookies at once. onResult hands each ServerAsset to the observer stored in
 * pendingUploads. onStateChanged counts retries per uri and fails the upload through the manager
 * when the SDK stops retrying or the limit is reached.
 */
package com.yahoo.mobile.android.heartbeat.photos;

import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.heartbeat.accounts.AppAccountManager;
import com.yahoo.mobile.android.heartbeat.analytics.AnalyticsTracker;
import com.yahoo.mobile.android.heartbeat.analytics.CrashReporter;
import com.yahoo.mobile.android.photos.core.auth.CookieCredentials;
import com.yahoo.mobile.android.photos.core.auth.Credentials;
import com.yahoo.mobile.android.photos.core.util.CacheKey;
import com.yahoo.mobile.android.photos.model.ServerAsset;
import com.yahoo.mobile.android.photos.sdk.callbacks.UploadCallbacks;
import com.yahoo.mobile.android.photos.sdk.upload.UploadItem;
import com.yahoo.mobile.client.share.account.IAccount;

import java.util.List;

import rx.Observer;

class UploadCallback implements UploadCallbacks {

    final PhotoUploadManager manager;

    UploadCallback(PhotoUploadManager manager) {
        this.manager = manager;
    }

    @Override
    public void onRequest(String query, Credentials credentials, UploadCallbacks.Completion completion) {
        BroadwayLog.debug(PhotoUploadManager.TAG, "Credential changed ");
        IAccount account = manager.mAppAccountManager.loadActiveAccount();
        // When nobody is signed in, no credentials are applied and completion is not called; the
        // change is only tracked and logged.
        if (account == null) {
            AnalyticsTracker
                    .trackCredentialChange(false, false);
            BroadwayLog.debug(PhotoUploadManager.TAG,
                    "User is not signed in, can not do any thing.");
        } else if (AppAccountManager.isAccountValid(account)) {
            AnalyticsTracker
                    .trackCredentialChange(true, false);
            manager.mAppAccountManager
                    .refreshCookies(true)
                    .subscribe(new CookieUpdateSubscriber(this, account, credentials, completion));
        } else {
            AnalyticsTracker
                    .trackCredentialChange(true, true);
            applyCredentials(account, credentials, completion);
        }
    }

    /**
     * Copies the account's Y, T and SSL cookies into the SDK's credentials object and then signals
     * completion. A null account, a null completion or a Credentials object that is not a
     * CookieCredentials leaves the request without onComplete.
     */
    void applyCredentials(IAccount account,
            Credentials credentials,
         UploadCallbacks.Completion completion) {
        if (account != null) {
            String yCookie = account.getYCookie();
            String tCookie = account.getTCookie();
            String sslCookie = account.getSslCookie();
            if (credentials instanceof CookieCredentials
                    && completion != null) {
                ((CookieCredentials) credentials).setCookies(yCookie, tCookie, sslCookie);
                completion.onComplete();
            }
        }
    }

    @Override
    public void onItemsChanged(List<UploadItem> list) {
        BroadwayLog.debug(PhotoUploadManager.TAG, "Photo upload enqueued: ");
    }

    @Override
    public void onResult(UploadItem uploadItem, ServerAsset serverAsset) {
        // Results without an asset uri are ignored, since the uri string is the key into
        // pendingUploads.
        if (uploadItem != null
                && uploadItem.getAsset() != null
                && uploadItem.getAsset().uri != null) {
            BroadwayLog.debug(PhotoUploadManager.TAG,
                    "Photo upload success: " + uploadItem.getAsset().uri);
            // The local file is deleted before the observer lookup, so it is removed even when no
            // observer is pending.
            manager.showImage((uploadItem.getAsset().uri));
            // remove rather than get, so each uri's subject receives at most one result and a
            // later failUpload for it finds nothing.
            final Observer<ServerAsset> observer = manager.pendingUploads
                    .remove(uploadItem.getAsset().uri.toString());
            if (observer != null) {
                observer.onNext(serverAsset);
            } else {
                String error = "Err: No observable present to handle uploaded asset: "
                        + uploadItem.getAsset().uri;
                BroadwayLog
                        .error(PhotoUploadManager.TAG, error);
                CrashReporter
                        .logHandledException(new Exception(error));
            }
        }
    }

    //Called when there is an error in uploading the image.
    @Override
    public void onStateChanged(UploadItem uploadItem, CacheKey cacheKey, boolean proceed) {
        if (uploadItem != null
                && uploadItem.getAsset() != null
                && uploadItem.getAsset().uri != null) {
            String uri = uploadItem.getAsset().uri.toString();
            BroadwayLog.error(PhotoUploadManager.TAG,
                    "[onError] Photo upload failed: " +
                            (cacheKey != null ?
                                    cacheKey.getType() + " : " + cacheKey.getName() :
                                    ""));

            // When proceed is false the SDK will not retry, so the upload fails at once.
            if (!proceed) {
                manager.failUpload(cacheKey, uri, "tripodNotRetryFurther");
            } else {
                // The first retryable error stores 1, and the second raises it to 2. The third
                // raises it to 3, which is not below 3, so the count is cleared and the upload is
                // cancelled and failed with retryThresholdReached.
                Integer retryCount = manager.retryCounts.get(uri);
                if (retryCount == null) {
                    manager.retryCounts.put(uri, 1);
                } else {
                    retryCount++;
                    BroadwayLog.debug(PhotoUploadManager.TAG, "[onError] Increased retry count: " + retryCount);
                    if (retryCount < 3) {
                        manager.retryCounts.put(uri, retryCount);
                    } else {
                        manager.retryCounts.remove(uri);
                        // The upload is cancelled with the SDK before the pending subject is
                        // errored.
                        manager.tripodUploader.cancelUpload(uploadItem.getId());
                        manager.failUpload(cacheKey, uri, "retryThresholdReached");
                    }
                }
            }
        }
    }

    @Override
    public void onProgress(UploadItem uploadItem, double progress) {
        BroadwayLog.debug(PhotoUploadManager.TAG,
                "Photo upload in progress: " + uploadItem.getAsset().uri + " % completed: " + progress);
    }

    @Override
    public void onConnectivityChanged(boolean connected, boolean cellular) {

    }
}

/*
 * Receives the result of an account cookie refresh as an RxJava Observer. Each emitted value
 * starts a user-meta fetch through HuddleSyncManager. It then hands the account's cookies back to
 * the upload SDK through UploadCallback.applyCredentials. A failed refresh is only logged and
 * reported.
 */
package com.yahoo.mobile.android.heartbeat.photos;

import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.heartbeat.analytics.CrashReporter;
import com.yahoo.mobile.android.heartbeat.sync.HuddleSyncManager;
import com.yahoo.mobile.android.photos.core.auth.Credentials;
import com.yahoo.mobile.android.photos.sdk.callbacks.UploadCallbacks;
import com.yahoo.mobile.client.share.account.IAccount;
import com.yahoo.squidi.DependencyInjector;

import java.lang.annotation.Annotation;

import rx.Observer;

class CookieUpdateSubscriber implements Observer {

    /**
     * These are captured from UploadCallback.onRequest, so the SDK's credential request can be
     * answered after the asynchronous refresh finishes.
     */
    final UploadCallback uploadCallback;
    final IAccount account;
    final Credentials credentials;
    final UploadCallbacks.Completion completion;

    CookieUpdateSubscriber(UploadCallback uploadCallback,
                                  IAccount account,
                                  Credentials credentials,
                                  UploadCallbacks.Completion completion) {
        this.uploadCallback = uploadCallback;
        this.account = account;
        this.credentials = credentials;
        this.completion = completion;
    }

    @Override
    public void onNext(Object o) {
        // The cast requires the refresh observable to emit Strings; any other type throws
        // ClassCastException here.
        updateCookies((String) o);
    }

    /**
     * All work happens per emitted value in onNext, so completion needs no action.
     */
    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable error) {
        // On this path no credentials are applied and completion is not called; the failure is
        // only logged, breadcrumbed and reported.
        BroadwayLog.debug(PhotoUploadManager.TAG,
                "Can not update cookies, while tripod sdk credential changed callback.");
        CrashReporter.leaveBreadcrumb
                ("Can not update cookies, while tripod sdk credential changed callback.");
        CrashReporter.logHandledException(error);
    }

    public void updateCookies(String cookies) {
        DependencyInjector
                .get(HuddleSyncManager.class, new Annotation[0])
                .fetchUserMeta(null);
        // applyCredentials re-reads the cookies from the captured account rather than from the
        // emitted string.
        uploadCallback.applyCredentials(account, credentials, completion);
    }
}

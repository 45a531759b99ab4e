/*
 * Groups two single-method callbacks, one receiving a ready UploadTask and one receiving queue
 * UploadProgress, which QueueReportTask hands to its reporter.
 */
package com.yahoo.mobile.android.photos.sdk.callbacks;

import com.yahoo.mobile.android.photos.sdk.upload.UploadProgress;
import com.yahoo.mobile.android.photos.sdk.upload.UploadTask;

/**
 * Collection of all the different listeners
 */
public interface UploadListeners {
    public static interface FileCallback {
        public void onFileReady(final UploadTask items);
    }

    public static interface QueueCallback {
        public void onQueueChanged(final UploadProgress progress);
    }
}

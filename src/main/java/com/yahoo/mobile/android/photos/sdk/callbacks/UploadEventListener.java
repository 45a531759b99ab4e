/*
 * Interface for receiving upload run events: a start, per-task updates and byte progress, a finish
 * carrying the trigger and network and visibility flags, and pause and resume.
 */
package com.yahoo.mobile.android.photos.sdk.callbacks;

import com.yahoo.mobile.android.photos.sdk.upload.UploadTask;
import com.yahoo.mobile.android.photos.sdk.upload.UploadTypes;

public interface UploadEventListener {

    public void onStart();

    public void onItemUpdated(UploadTask item);

    public void onItemProgress(UploadTask item, long bytesTransferred, long totalBytes);

    public void onFinished(UploadTypes.UploadTrigger trigger, boolean activeWifi, boolean userVisible);

    public void onPause();

    public void onResume();

}

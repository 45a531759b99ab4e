/*
 * Extends an upload item with the trigger that queued it and the mutable state of one upload:
 * progress result, server asset, pause flag, local file URI, error status, retry time and count,
 * checksum and session URI. Callers read and set these fields one by one. equals and hashCode
 * cover each of them on top of the inherited item fields, so two tasks are equal only when their
 * whole state matches.
 */
package com.yahoo.mobile.android.photos.sdk.upload;

import android.net.Uri;

import com.yahoo.mobile.android.photos.model.Bucket;
import com.yahoo.mobile.android.photos.model.ServerAsset;

public class UploadTask extends UploadItem {
    /**
     * Same value as the id passed to UploadItem, kept here as a number rather than the inherited
     * string.
     */
    public final long itemId;

    private final UploadTypes.UploadTrigger uploadType;

    private UploadProgress result;
    private ServerAsset serverAsset;
    private boolean paused;
    private Uri localUri;
    private UploadError status;
    private long retryTimeMs;
    private int retryCount;
    private String checksum;
    private String sessionUri;

    /**
     * Rebuilds a trigger from a stored name and integer scope by converting the integer with
     * BucketScope.fromValue and handing both to UploadTrigger.fromName.
     */
    public static UploadTypes.UploadTrigger typeOf(String name, int scopeValue) {
        UploadTypes.BucketScope scope = UploadTypes.BucketScope.fromValue(scopeValue);
        return UploadTypes.UploadTrigger.fromName(name, scope);
    }

    public UploadTask(long trpId, UploadAsset asset, Bucket source, UploadTypes.UploadTrigger uploadType) {
        // Only the AUTO trigger marks the item as an automatic upload; every other trigger, and
        // null, gives false.
        super(trpId, asset, source, uploadType == UploadTypes.UploadTrigger.AUTO);

        this.itemId = trpId;
        this.uploadType = uploadType;
    }

    public UploadTypes.UploadTrigger getUploadType() {
        return uploadType;
    }

    public UploadProgress getResult() {
        return result;
    }

    public ServerAsset getServerAsset() {
        return serverAsset;
    }

    public boolean isPaused() {
        return paused;
    }

    public UploadError getStatus() {
        return status;
    }

    public long getRetryTimeMs() {
        return retryTimeMs;
    }

    public String getChecksum() {
        return checksum;
    }

    public String getSessionUri() {
        return sessionUri;
    }

    public Uri getLocalUri() {
        return localUri;
    }

    public void setResult(UploadProgress result) {
        this.result = result;
    }

    public void setServerAsset(ServerAsset serverAsset) {
        this.serverAsset = serverAsset;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * A null name clears the status; any other name is mapped through
     * UploadError.fromMessage.
     */
    public void setStatusName(String name) {
        if (name == null) {
            this.status = null;
        } else {
            status = UploadError.fromMessage(name);
        }
    }

    public void setStatus(UploadError status) {
        this.status = status;
    }

    public void setRetryTimeMs(long retryTimeMs) {
        this.retryTimeMs = retryTimeMs;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public void setSessionUri(String uri) {
        sessionUri = uri;
    }

    public void setLocalUri(String localUri) {
        // Takes the URI as text and parses it; null clears the stored URI instead of being parsed.
        this.localUri = localUri != null ? Uri.parse(localUri) : null;
    }

    @Override
    public boolean equals(Object o) {
        // The superclass check runs first, so id, asset, source and auto flag must match before
        // the upload state is compared; uploadType and status are compared by reference.
        if (this == o) return true;
        if (!(o instanceof UploadTask)) return false;
        if (!super.equals(o)) return false;

        UploadTask that = (UploadTask) o;

        if (paused != that.paused) return false;
        if (retryTimeMs != that.retryTimeMs) return false;
        if (retryCount != that.retryCount) return false;
        if (uploadType != that.uploadType) return false;
        if (result != null ? !result.equals(that.result) : that.result != null) return false;
        if (serverAsset != null ? !serverAsset.equals(that.serverAsset) : that.serverAsset != null)
            return false;
        if (localUri != null ? !localUri.equals(that.localUri) : that.localUri != null)
            return false;
        if (status != that.status) return false;
        if (checksum != null ? !checksum.equals(that.checksum) : that.checksum != null)
            return false;
        if (sessionUri != null ? !sessionUri.equals(that.sessionUri) : that.sessionUri != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Mixes the same fields as equals into the inherited hash, folding retryTimeMs by XOR of
        // its high and low halves; a task must not have this state changed while it is a key in a
        // hash-based collection.
        int result1 = super.hashCode();
        result1 = 31 * result1 + (uploadType != null ? uploadType.hashCode() : 0);
        result1 = 31 * result1 + (result != null ? result.hashCode() : 0);
        result1 = 31 * result1 + (serverAsset != null ? serverAsset.hashCode() : 0);
        result1 = 31 * result1 + (localUri != null ? localUri.hashCode() : 0);
        result1 = 31 * result1 + (paused ? 1 : 0);
        result1 = 31 * result1 + (status != null ? status.hashCode() : 0);
        result1 = 31 * result1 + (int) (retryTimeMs ^ (retryTimeMs >>> 32));
        result1 = 31 * result1 + retryCount;
        result1 = 31 * result1 + (checksum != null ? checksum.hashCode() : 0);
        result1 = 31 * result1 + (sessionUri != null ? sessionUri.hashCode() : 0);
        return result1;
    }
}

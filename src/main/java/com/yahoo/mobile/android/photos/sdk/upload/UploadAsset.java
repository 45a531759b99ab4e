/*
 * Carries one media item for upload: its content URI and MIME type, fixed at construction and both
 * required, plus mutable taken and modified times in milliseconds and uploaded and pending flags.
 * A new asset starts as pending and not uploaded.
 */
package com.yahoo.mobile.android.photos.sdk.upload;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Holds the asset data of an upload task.
 */
public class UploadAsset {

    public final Uri uri;
    public final String mimeType;

    private long dateTaken;
    private long dateModified;
    private boolean uploaded;
    private boolean pending;

    public UploadAsset(Uri uri, String mimeType) {
        // A null URI or a null or empty MIME type is rejected with IllegalArgumentException, so
        // both fields are always set.
        if (uri == null || TextUtils.isEmpty(mimeType)) {
            throw new IllegalArgumentException("Invalid TRPAsset parameters");
        }
        this.uri = uri;
        this.mimeType = mimeType;
        this.pending = true;
    }

    public long getDateTaken() {
        return dateTaken;
    }

    public void setDateTaken(long dateTaken) {
        this.dateTaken = dateTaken;
    }

    public long getDateModified() {
        return dateModified;
    }

    public void setDateModified(long dateModified) {
        this.dateModified = dateModified;
    }

    public boolean isUploaded() {
        return uploaded;
    }

    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }

    public boolean isPending() {
        return pending;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    /**
     * Equality covers uri, mimeType, both dates and uploaded but not pending, so toggling pending
     * keeps two assets equal while marking one uploaded makes them differ.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof UploadAsset)) return false;

        UploadAsset that = (UploadAsset) o;

        if (dateTaken != that.dateTaken) return false;
        if (dateModified != that.dateModified) return false;
        if (uploaded != that.uploaded) return false;
        if (!uri.equals(that.uri)) return false;
        if (!mimeType.equals(that.mimeType)) return false;

        return true;
    }

    /**
     * Built from the same fields as equals, folding each long by XOR of its high and low halves;
     * since dates and uploaded are mutable, an asset held in a hash-based collection must not
     * change them.
     */
    @Override
    public int hashCode() {
        int result = uri.hashCode();
        result = 31 * result + mimeType.hashCode();
        result = 31 * result + (int) (dateTaken ^ (dateTaken >>> 32));
        result = 31 * result + (int) (dateModified ^ (dateModified >>> 32));
        result = 31 * result + (uploaded ? 1 : 0);
        return result;
    }
}

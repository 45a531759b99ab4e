/*
 * Pairs an UploadAsset with its source bucket, an id and whether it was queued automatically. The
 * numeric id is stored as its decimal string, e.g. 42 becomes "42", and equality and hashing use
 * that string with the asset, source and flag, treating two null fields as equal.
 */
package com.yahoo.mobile.android.photos.sdk.upload;

import com.yahoo.mobile.android.photos.model.Bucket;

public class UploadItem {
    protected final String id;
    public final UploadAsset asset;
    protected final Bucket source;
    /**
     * Read only by equals and hashCode here; UploadTask derives it from its trigger.
     */
    protected final boolean autoUpload;

    public UploadItem(long trpId, UploadAsset asset, Bucket source, boolean autoUpload) {
        this.id = String.valueOf(trpId);
        this.asset = asset;
        this.source = source;
        this.autoUpload = autoUpload;
    }

    public String getId() {
        return id;
    }

    public UploadAsset getAsset() {
        return asset;
    }

    public Bucket getSource() {
        return source;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof UploadItem)) return false;

        UploadItem that = (UploadItem) o;

        if (autoUpload != that.autoUpload) return false;
        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        if (asset != null ? !asset.equals(that.asset) : that.asset != null) return false;
        if (source != null ? !source.equals(that.source) : that.source != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (asset != null ? asset.hashCode() : 0);
        result = 31 * result + (source != null ? source.hashCode() : 0);
        result = 31 * result + (autoUpload ? 1 : 0);
        return result;
    }
}

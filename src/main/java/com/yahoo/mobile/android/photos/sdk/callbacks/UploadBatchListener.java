package com.yahoo.mobile.android.photos.sdk.callbacks;

import com.yahoo.mobile.android.photos.sdk.upload.UploadAsset;

import java.util.List;

/**
 * A callback fired with a batch of {@link UploadAsset}s.
 */
public interface UploadBatchListener {

    /**
     * The batch is delivered as a single call, not once per asset.
     */
    public void onBatchReady(List<UploadAsset> batch);
}

package com.yahoo.mobile.android.broadway.contracts;

/**
 * Receives progress updates.
 */
public interface ProgressListener {
    /**
     * Called with the current progress.
     * @param progress The current progress.
     */
    public void onProgress(int progress);

    /**
     * Called when progress is complete.
     */
    public void onComplete();
}

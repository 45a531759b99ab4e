package com.yahoo.mobile.client.share.http;

/**
 * An interface that the caller will define to be notified when an InputStream is closed. This
 * comes really handy when the caller doesn't control the input stream creation.
 */
public interface CloseListener {
    /**
     * Called when an input stream is closed.
     */
    void onClose();
}

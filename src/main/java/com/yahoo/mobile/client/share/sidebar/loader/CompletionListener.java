/*
 * Callback that receives whether a fetch finished successfully.
 */
package com.yahoo.mobile.client.share.sidebar.loader;

/**
 * EYC completion listener.
 */
public interface CompletionListener {
    void onComplete(boolean success);
}

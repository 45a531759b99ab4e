package com.yahoo.mobile.client.share.sidebar.loader;

/**
 * Holds the result builder and an optional listener that both the apps and the sites callbacks
 * share.
 */
abstract class ResultCallbackBase {
    private final CompletionListener listener;
    protected final EycResultBuilder resultBuilder;

    /**
     * @param resultBuilder result builder
     * @param listener listener to notify once completed
     */
    protected ResultCallbackBase(EycResultBuilder resultBuilder, CompletionListener listener) {
        this.resultBuilder = resultBuilder;
        this.listener = listener;
    }

    /**
     * @param success if we were successful
     */
    protected void notifyListener(boolean success) {
        // A null listener is allowed, so completion is then simply dropped.
        if (listener != null) {
            listener.onComplete(success);
        }
    }
}

package com.yahoo.mobile.client.share.account;

import android.os.Handler;

/**
 * Class to notify its listeners the results of an operation
 * on the thread associated with Handler of a listener.
 */
public abstract class HandlerCallback {

    /**
     * Null means results are delivered on the notifying thread.
     */
    private final Handler handler;

    /**
     * Creates a new callback
     */
    public HandlerCallback() {
        this.handler = null;
    }

    /**
     * Creates a new callback associated with the specified handler
     */
    public HandlerCallback(Handler handler) {
        // A non-null handler makes the registry post onResult to that handler's thread.
        this.handler = handler;
    }

    /**
     * Returns the handler associated with this callback
     * @return The handler that is associated with this callback
     */
    public Handler getHandler() {
        return handler;
    }

    /**
     * Method that will be called with the results of an operation.
     * It is posted to the associated handler if there is one, otherwise called directly.
     * @param status the results of the operation
     */
    protected abstract void onResult(int status);
}

package com.yahoo.mobile.client.share.search.interfaces;

/** Something that can have been cancelled. */
public interface ICancelable {
    /**
     * This only reports the state and offers no way to cancel.
     */
    boolean isCanceled();
}

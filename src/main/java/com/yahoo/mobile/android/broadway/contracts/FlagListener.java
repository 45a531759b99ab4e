package com.yahoo.mobile.android.broadway.contracts;

/**
 * Notified when visibility changes.
 */
public interface FlagListener {
    /**
     * @param isHidden If the instance should be hiding itself.
     */
    public void onVisibilityChanged(boolean isHidden);
}

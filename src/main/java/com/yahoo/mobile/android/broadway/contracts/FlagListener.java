package com.yahoo.mobile.android.broadway.contracts;

/**
 * Notified when visibility changes.
 */
public interface FlagListener {
    /**
     * @param isVisible If the instance should be displaying itself.
     */
    public void onVisibilityChanged(boolean isVisible);
}

package com.yahoo.mobile.client.share.sidebar;

/**
 * Communicates padding related policy to the sidebar UI.
 */
public interface InsetsPolicy {

    /**
     * @return Whether the status bar is a separate overlay.
     */
    boolean hasOverlayStatusBar();

    /**
     * @return Whether the status bar is translucent.
     */
    boolean isTranslucentStatusBar();
}

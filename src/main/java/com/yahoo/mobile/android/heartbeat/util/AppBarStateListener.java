package com.yahoo.mobile.android.heartbeat.util;

import android.support.design.widget.AppBarLayout;

/**
 * A {@link AppBarLayout.OnOffsetChangedListener} extension which detects the state where the {@link AppBarLayout} was expanded or collapsed and
 * provides a constant for those states. If the view's state cannot be identified, the constant {@link AppBarState#IDLE} state
 * is broadcast
 */
public abstract class AppBarStateListener implements AppBarLayout.OnOffsetChangedListener {

    public enum AppBarState {
        EXPANDED,
        PARTIALLY_EXPANDED,
        COLLAPSED,
        IDLE
    }

    /**
     * Starts as IDLE, so the first offset that maps to another state triggers onStateChanged.
     */
    private AppBarState currentState = AppBarState.IDLE;

    /**
     * Last offset seen, used to suppress repeated onOffsetUpdated calls.
     */
    private int lastOffset = -1;

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // The offset runs from 0 down to minus the scroll range. With a range of 200, -50 is
        // partial and -200 is collapsed.
        double totalHeight = Math.abs(appBarLayout.getTotalScrollRange());
        int currentHeight = Math.abs(verticalOffset);

        // Zero is checked first, so with a zero scroll range the bar counts as expanded.
        if (verticalOffset == 0) {
            // Fully exposed
            if (currentState != AppBarState.EXPANDED) {
                onStateChanged(appBarLayout, AppBarState.EXPANDED);
            }
            currentState = AppBarState.EXPANDED;
        } else if (currentHeight > 0 && currentHeight < totalHeight) {
            // Partially exposed
            if (currentState != AppBarState.PARTIALLY_EXPANDED) {
                onStateChanged(appBarLayout, AppBarState.PARTIALLY_EXPANDED);
            }
            currentState = AppBarState.PARTIALLY_EXPANDED;
        } else if (currentHeight >= totalHeight) {
            // Covered
            if (currentState != AppBarState.COLLAPSED) {
                onStateChanged(appBarLayout, AppBarState.COLLAPSED);
            }
            currentState = AppBarState.COLLAPSED;
        } else {
            // Unknown state
            if (currentState != AppBarState.IDLE) {
                onStateChanged(appBarLayout, AppBarState.IDLE);
            }
            currentState = AppBarState.IDLE;
        }

        // Notification based on the offset
        if (lastOffset != verticalOffset) {
            // Fires for every distinct offset, independent of whether the state changed.
            onOffsetUpdated(appBarLayout, verticalOffset);
        }

        lastOffset = verticalOffset;
    }

    /**
     * Called when the {@link AppBarState} has changed.
     *
     * @param appBarLayout the {@link AppBarLayout} whose state has changed
     * @param state the new {@link AppBarState}
     */
    public abstract void onStateChanged(AppBarLayout appBarLayout, AppBarState state);

    /**
     * Called when the {@link AppBarLayout}'s offset has changed
     *
     * @param layout the {@link AppBarLayout} whose offset has changed
     * @param offset the new offset
     */
    public abstract void onOffsetUpdated(AppBarLayout layout, int offset);
}

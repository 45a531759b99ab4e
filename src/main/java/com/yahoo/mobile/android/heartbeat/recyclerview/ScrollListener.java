/*
 * Forwards RecyclerView scroll-state changes to a callback, reporting only when scrolling stops
 * and when the user starts dragging. The settling state is ignored.
 */
package com.yahoo.mobile.android.heartbeat.recyclerview;

import android.support.v7.widget.RecyclerView;

public class ScrollListener extends RecyclerView.OnScrollListener {

    private ScrollCallback listener;
    /**
     * The callback is called without a null check, so it must not be null.
     */
    public ScrollListener(ScrollCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            listener.onIdle();
        }

        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            listener.onDragging();
        }
    }

    public interface ScrollCallback {
        void onIdle();
        void onDragging();
    }
}

/*
 * Reports a swipe to CardActionTracker each time scrolling settles. It tracks the node of the last
 * item that is fully on screen. It assumes a LinearLayoutManager and a NodeAdapter on the
 * RecyclerView it is attached to.
 */
package com.yahoo.mobile.android.broadway.listeners;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.yahoo.mobile.android.broadway.adapter.NodeAdapter;
import com.yahoo.mobile.android.broadway.layout.BroadwayNode;
import com.yahoo.mobile.android.broadway.tracking.CardActionTracker;
import com.yahoo.mobile.android.broadway.tracking.EventList;
import com.yahoo.mobile.android.broadway.tracking.ParamMap;
import com.yahoo.squidi.DependencyInjector;

import java.lang.ref.WeakReference;

public class CardScrollListener extends RecyclerView.OnScrollListener {

    private WeakReference<BroadwayNode> nodeRef;

    public CardScrollListener(BroadwayNode rootNode) {
        this.nodeRef = new WeakReference<>(rootNode);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Only the settled idle state is tracked, so one fling produces one event instead of one
        // per frame.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            trackVisibleCard(recyclerView);
        }
    }

    private void trackVisibleCard(RecyclerView recyclerView) {
        final LinearLayoutManager layoutManager =
                (LinearLayoutManager) recyclerView.getLayoutManager();

        // This returns -1 when no item is fully visible, and the check below then skips tracking.
        final int lastCompletelyVisible = layoutManager.findLastCompletelyVisibleItemPosition();
        NodeAdapter adapter = (NodeAdapter) recyclerView.getAdapter();

        // The upper bound guards against a position that is stale after the adapter's list was
        // swapped for a shorter one.
        if (lastCompletelyVisible >= 0 && adapter.getItemCount() > 0 &&
                lastCompletelyVisible < adapter.getItemCount()) {
            // Each swipe is sent with a fresh, empty ParamMap and EventList.
            getActionTracker().trackSwipe(adapter.getNode(lastCompletelyVisible),
                    new ParamMap(), new EventList());
        }
    }

    /**
     * The tracker is fetched from DependencyInjector on every call rather than stored.
     */
    private CardActionTracker getActionTracker() {
        return DependencyInjector.get(CardActionTracker.class);
    }
}

package com.yahoo.mobile.android.heartbeat.recyclerview;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Asks the callback for the next page when the list is scrolled near its end. A new request is
 * made only after the item count has grown since the last one, or after reset().
 */
public class EndlessScrollListener extends RecyclerView.OnScrollListener {

    /**
     * This sets how close to the end a request fires. With 20 items, position 17 being the last
     * visible one is enough (17 + 3 >= 20).
     */
    private static final int VISIBLE_THRESHOLD = 3;

    private final LinearLayoutManager layoutManager;
    private final EndlessScrollCallback callback;
    private int currentPage = 0;
    private int previousTotal = 0;
    private boolean loading = false;

    public EndlessScrollListener(LinearLayoutManager layoutManager, EndlessScrollCallback callback) {
        this.layoutManager = layoutManager;
        this.callback = callback;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int totalItemCount = layoutManager.getItemCount();
        // A count above the last request's total means that page has arrived. A load that adds no
        // items leaves loading true, so no further request is made until reset().
        if (loading && totalItemCount > previousTotal) {
            loading = false;
            previousTotal = totalItemCount;
        }
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        // The count check stops an empty list from asking for a page.
        if (!loading && totalItemCount > 0 && lastVisible + VISIBLE_THRESHOLD >= totalItemCount) {
            loading = true;
            previousTotal = totalItemCount;
            currentPage++;
            final int page = currentPage;
            // Posted: onScrolled also runs inside a layout pass, where the adapter must not change.
            recyclerView.post(() -> callback.onLoadMore(page, totalItemCount));
        }
    }

    /**
     * Call this when the list's content is replaced, so the next request asks for page 1 again.
     */
    public void reset() {
        currentPage = 0;
        previousTotal = 0;
        loading = false;
    }

    public interface EndlessScrollCallback {
        void onLoadMore(int page, int totalItemsCount);
    }
}

package com.yahoo.mobile.client.share.search.ui.scroll;

/** A scrolling view that reports its scrolling. */
public interface IScrollable {
    OnScrollListener getOnScrollListener();

    void setOnScrollListener(OnScrollListener listener);

    boolean isScrollEnabled();

    int getScrollY();

    /** Told about the scrolling. */
    interface OnScrollListener {
        void onScroll(IScrollable scrollable, int y, int dy);

        void onScrollBegin(IScrollable scrollable, int y, int dy);

        void onScrollEnd(IScrollable scrollable, int y, int dy, int velocity);
    }
}

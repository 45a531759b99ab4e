/*
 * Converts list scroll callbacks into a vertical pixel offset and forwards it to an
 * IScrollable.OnScrollListener. The constructor registers this object on the list.
 * onScrollStateChanged raises the scrolling flag when a touch scroll starts and clears it at idle.
 * onScroll only works while that flag is set: it extends a cumulative height table and derives the
 * offset from it. onSetSelection forces one recalculation outside a gesture, reset drops the table
 * so heights are measured again, and getScrollY returns the last computed offset.
 */
package com.yahoo.mobile.client.share.search.ui.scroll;

import android.view.View;
import android.widget.AbsListView;

import java.util.ArrayList;

/**
 * When an AbsListView scrolls, this is the scroller that fires onScroll
 *  events with appropriate data.
 */
public class AbsListViewScroller implements AbsListView.OnScrollListener, IScrollable {

    /**
     * Running totals: entry i holds the summed padded heights of items 0 through i, so entry i-1
     * is the pixel top of item i. It only grows, so it stays stale after adapter changes until
     * reset.
     */
    private ArrayList<Integer> mViewHeights;

    private IScrollable.OnScrollListener mOnScrollListener;
    /**
     * Set between a touch scroll start and idle; it also stays set through a fling, because the
     * fling state is ignored below.
     */
    private boolean mIsScrolling;

    /**
     * Last offset computed by onScroll; it is also reported at scroll begin and end.
     */
    private int offsetY;

    public AbsListViewScroller(AbsListView listView) {
        listView.setOnScrollListener(this);
    }

    @Override
    public IScrollable.OnScrollListener getOnScrollListener() {
        return mOnScrollListener;
    }

    @Override
    public void setOnScrollListener(IScrollable.OnScrollListener onScrollListener) {
        mOnScrollListener = onScrollListener;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // Heights and offsets are only updated while we are being scrolled.
        if (totalItemCount > 0 && mIsScrolling) {
            // Sized to the current item count only as a capacity hint; the loop below grows it as
            // needed.
            if (mViewHeights == null) {
                mViewHeights = new ArrayList<Integer>(totalItemCount);
            }

            // refresh the heights
            while (mViewHeights.size() < firstVisibleItem + visibleItemCount) {
                // Negative when the next unmeasured item lies above the first visible one. For
                // example, with 2 entries and firstVisibleItem 5 this gives -3, so the item has no
                // attached child and must be built from the adapter.
                int childIdx = mViewHeights.size() - firstVisibleItem;
                View v;
                int viewHeight;
                if (childIdx < 0) {
                    // we have to help you inflate
                    v = view.getAdapter().getView(mViewHeights.size(), null, view);
                    // Zero specs are UNSPECIFIED, so the view reports its natural height.
                    v.measure(0, 0);
                    viewHeight = v.getMeasuredHeight();
                } else {
                    v = view.getChildAt(childIdx);
                    viewHeight = v.getHeight();
                }

                // Padding is added on top of the measured or laid-out height.
                int deltaHeight = v.getPaddingTop()
                        + viewHeight
                        + v.getPaddingBottom();

                if (mViewHeights.size() == 0) {
                    mViewHeights.add(deltaHeight);
                } else {
                    mViewHeights.add(mViewHeights.get(mViewHeights.size() - 1) + deltaHeight);
                }
            }

            View topView = view.getChildAt(0);

            // Pixel top of the first visible item minus its current top, plus paddings. For
            // example, with firstVisibleItem 3, table entry 2 = 300, child top -40 and no padding,
            // the offset is 300 + 40 = 340.
            int startY = topView == null ? 0
                    : (firstVisibleItem == 0 ? 0 : mViewHeights.get(firstVisibleItem - 1))
                    - topView.getTop()
                    + topView.getPaddingTop()
                    + view.getPaddingTop();
            offsetY = startY;
            if (mOnScrollListener != null) {
                // Horizontal position is always reported as 0.
                mOnScrollListener.onScroll(this, 0, startY);
            }
        }
    }

    public void reset() {
        mViewHeights = null;
        offsetY = 0;
    }

    public void onSetSelection(AbsListView view, int firstVisibleItem, int visibleItemCount,
                               int totalItemCount) {
        // onScroll is a no-op unless the flag is set, so it is raised for this one call. It is
        // cleared afterwards even if a gesture was under way.
        mIsScrolling = true; // have to do this so that offsetY gets recalculated
        onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        mIsScrolling = false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The fling state falls to default, so offsets keep updating until the list reaches idle.
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                mIsScrolling = false;
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScrollEnd(this, 0, offsetY, 0);
                }
                break;
            case SCROLL_STATE_TOUCH_SCROLL:
                mIsScrolling = true;
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScrollBegin(this, 0, offsetY);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean isScrollEnabled() {
        return true;
    }

    @Override
    public int getScrollY() {
        return offsetY;
    }
}

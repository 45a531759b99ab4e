/*
 * Recycles child views for reuse: given an existing container, it detaches all of its children
 * into a queue, and getChildView then hands them back one per call, returning null once the queue
 * runs out. Given null, it inflates a new parent from the layout resource instead.
 */
package com.yahoo.mobile.client.share.search.suggest;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.Queue;

public class ViewReuseHelper {
    private final Context mContext;

    private final int mRes;

    private final Queue<View> mViews = new LinkedList<View>();

    public ViewReuseHelper(final Context context, final int layoutRes) {
        mContext = context;
        mRes = layoutRes;
    }

    public View getOrCreateParentView(final ViewGroup reuseView) {
        View parent = reuseView;

        if (parent != null) {
            // Empty parent view
            while (reuseView.getChildCount() != 0) {
                final View view = reuseView.getChildAt(0);
                reuseView.removeViewAt(0);
                // Always taking index 0 drains the children in their original order, so later
                // getChildView calls return them first to last.
                mViews.add(view);
            }
        } else {
            // Create a parent view
            parent = View.inflate(mContext, mRes, null);
        }

        return parent;
    }

    public View getChildView() {
        // Use the queued view or return null if the queue is empty.
        return mViews.poll();
    }
}

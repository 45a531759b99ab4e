package com.yahoo.mobile.android.heartbeat.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

import com.yahoo.mobile.android.heartbeat.recyclerview.EndlessScrollListener;
import com.yahoo.mobile.android.heartbeat.recyclerview.ScrollListener;

public class YANRecyclerView extends RecyclerView {

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public YANRecyclerView(Context context) {
        super(context);
    }

    public YANRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public YANRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the layout manager and attaches the given listeners
     *
     * @param globalLayoutListener The layout listener for this view
     * @param simpleScrollCallback  Scroll callback
     * @param scrollCallback Endless scroll callback
     * @param layoutManager The layout manager to use
     */
    public void setupListeners(ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener,
                               ScrollListener.ScrollCallback simpleScrollCallback,
                               EndlessScrollListener.EndlessScrollCallback scrollCallback,
                               RecyclerView.LayoutManager layoutManager) {

        // The layout manager is set first because the endless listener below is built from it.
        setLayoutManager(layoutManager);

        if (globalLayoutListener != null) {
            getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
            // Only the latest non-null listener is stored; a null argument keeps the previous one,
            // and a listener added by an earlier call can no longer be reached by
            // removeLayoutListener.
            layoutListener = globalLayoutListener;
        }

        if (scrollCallback != null) {
            // Whenever scrollCallback is non-null this cast throws ClassCastException unless
            // layoutManager is a LinearLayoutManager or subclass.
            EndlessScrollListener scroll = new EndlessScrollListener((LinearLayoutManager) layoutManager, scrollCallback);

            addOnScrollListener(scroll);
        }

        if (simpleScrollCallback != null) {
            ScrollListener scroll = new ScrollListener(simpleScrollCallback);

            addOnScrollListener(scroll);
        }
    }

    /**
     * Removes the global layout listener that was set for this view
     *
     */
    public void removeLayoutListener() {
        // Removes only the listener stored by the last setupListeners call that passed one.
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }
}

package com.yahoo.mobile.client.share.search.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

/**
 * Customize WebView for Search Browser
 */
public class SearchBrowserWebView extends WebView {

    // Translation animation duration
    private static final int ANIMATION_DURATION = 500;

    /**
     * Last vertical scroll offset seen, never negative; 0 means the page is at the top.
     */
    private int mLastY = 0;

    private View mFooterView;

    public SearchBrowserWebView(Context context) {
        super(context);
    }

    public SearchBrowserWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchBrowserWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /***
     * Override method in WebView for Scroll Changed
     * @param l    Horizontal scroll distance
     * @param t    Vertical scroll distance
     * @param oldl Previous Horizontal scroll distance
     * @param oldt Previous Vertical scroll distance
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mFooterView != null) {
            // Negative scroll values, as in overscroll at the top, count as 0 so the footer never
            // moves above its resting position.
            int diff = Math.max(0, t) - mLastY;
            mLastY = Math.max(0, t);
            float ty = mFooterView.getTranslationY();
            // Clamps the footer offset to [0, height]: scrolling down by diff pushes it further
            // out of view, scrolling up pulls it back. Example: height 100, ty 80, diff 40 gives
            // 100.
            float newTy = Math.min(Math.max(0, diff + ty), mFooterView.getHeight());
            if (newTy != ty) {
                mFooterView.setTranslationY(newTy);
            }
        }
    }

    /***
     * Once scrolling ends, trigger property animation for translation of footer view
     */
    private void onScrollEnd() {
        if (mFooterView != null) {
            float ty = mFooterView.getTranslationY();
            //round and convert to integer to prevent picking the wrong final value
            float finalNewTy = Math.round(ty / mFooterView.getHeight()) * mFooterView.getHeight();

            // make sure finalNewTy is 0 at the top of the page case
            finalNewTy = mLastY == 0 ? 0 : finalNewTy;

            // Duration scales with the remaining distance, so a full-height move takes
            // ANIMATION_DURATION; 25 of 100 pixels takes 125 ms.
            if (ty != finalNewTy) {
                // y = mx + b, m = 1 / height, b = 0
                long duration = (long) (ANIMATION_DURATION * Math.abs(ty - finalNewTy) / mFooterView.getHeight());
                ObjectAnimator translate = ObjectAnimator.ofFloat(mFooterView, "translationY",
                        new float[]{ty, finalNewTy});
                translate.setDuration(duration);
                translate.start();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Resetting to the current scroll position at touch-down keeps the first diff of a new
            // gesture relative to where the finger landed.
            mLastY = getScrollY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // Only a finger release snaps the footer; any scrolling that continues after release
            // still moves it through onScrollChanged.
            onScrollEnd();
        }
        return super.onTouchEvent(event);
    }

    public void setFooterView(View footerView) {
        mFooterView = footerView;
    }
}

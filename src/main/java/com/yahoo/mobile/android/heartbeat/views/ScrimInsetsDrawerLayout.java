/*
 * Forwards the window insets it receives to each of its children on API 20 and above, so every
 * child can apply the same insets itself. The insets are then returned as received.
 */
package com.yahoo.mobile.android.heartbeat.views;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowInsets;

import com.yahoo.mobile.client.share.sidebar.SidebarDrawerLayout;

/**
 * Layout that sends the {@link WindowInsets} to its children so they
 * can use them.
 */
public class ScrimInsetsDrawerLayout extends SidebarDrawerLayout {


    public ScrimInsetsDrawerLayout(Context context) {
        super(context);
    }

    public ScrimInsetsDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrimInsetsDrawerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets windowInsets) {
        // dispatchApplyWindowInsets only exists from KITKAT_WATCH (API 20); on older devices the
        // loop is skipped and the insets pass through untouched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            final int count = getChildCount();
            for (int i = 0; i < count; i++) {
                final View child = getChildAt(i);
                // WindowInsets is immutable, so whatever one child consumes does not change what
                // the next child receives.
                child.dispatchApplyWindowInsets(windowInsets);
            }
        }

        return windowInsets;
    }
}

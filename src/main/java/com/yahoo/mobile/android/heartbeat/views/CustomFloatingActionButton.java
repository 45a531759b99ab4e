/*
 * A FrameLayout with no behavior of its own: the DefaultBehavior annotation makes a
 * CoordinatorLayout parent attach MoveUpwardBehavior to it when no other behavior is set. The
 * constructors only forward to FrameLayout for code and XML inflation.
 */
package com.yahoo.mobile.android.heartbeat.views;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.yahoo.mobile.android.heartbeat.behaviors.MoveUpwardBehavior;

/**
 * Custom floating action button that uses the MoveUpwardBehavior.
 *
 */
@CoordinatorLayout.DefaultBehavior(MoveUpwardBehavior.class)
public class CustomFloatingActionButton extends FrameLayout {

    public CustomFloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomFloatingActionButton(Context context) {
        super(context);
    }
}

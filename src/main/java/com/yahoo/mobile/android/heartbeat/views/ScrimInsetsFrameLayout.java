/*
 * Paints a scrim over the system window inset areas around its content. onApplyWindowInsets
 * records the top, bottom, left and right insets, and draw then paints statusBarBackground into
 * those four edge strips after the children are drawn. The drawable comes from the first
 * ScrimInsetsView styled attribute or from setStatusBarBackgroundColor, and nothing is painted
 * until both the drawable and the insets are known. The drawable's callback is set on attach and
 * cleared on detach, so it can invalidate this view only while the view is in a window.
 */
package com.yahoo.mobile.android.heartbeat.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import com.yahoo.mobile.android.heartbeat.R;

public class ScrimInsetsFrameLayout extends FrameLayout {

    private ScrimInsetsFrameLayout.OnInsetsCallback insetsCallback;

    private Drawable statusBarBackground;

    /**
     * Stays null until insets are applied on API 20 or later; draw paints no scrim while it is
     * null.
     */
    private Rect systemInsets;

    /**
     * Reused for all four strips, so draw does not allocate a Rect on every frame.
     */
    private Rect scrimBounds = new Rect();

    public ScrimInsetsFrameLayout(Context context) {
        super(context);

        initAttributes(context, null, 0);
    }

    public ScrimInsetsFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        initAttributes(context, attrs, 0);
    }

    public ScrimInsetsFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initAttributes(context, attrs, defStyle);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        final TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.ScrimInsetsView, defStyle, 0);
        if (a != null) {
            // Index 0 is the first attribute of the ScrimInsetsView styleable; if it is unset the
            // drawable is null and no scrim is drawn.
            statusBarBackground = a.getDrawable(0);
            a.recycle();

            // Clears the will-not-draw flag so the view's own drawing pass, and with it the scrim,
            // is not skipped when the layout has no background.
            setWillNotDraw(false);
        }
    }

    public void setStatusBarBackgroundColor(int color) {
        statusBarBackground = new ColorDrawable(color);
        // The new colour replaces any drawable from XML, and invalidate repaints the strips with
        // it.
        invalidate();
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH && insets != null) {
            systemInsets = new Rect();
            systemInsets.bottom = insets.getSystemWindowInsetBottom();
            systemInsets.top = insets.getSystemWindowInsetTop();
            systemInsets.left = insets.getSystemWindowInsetLeft();
            systemInsets.right = insets.getSystemWindowInsetRight();
            // Consuming returns insets whose system window part is zero, so the framework does not
            // pass them on to the children. The content keeps its full bounds under the system
            // bars, and the scrim covers those areas instead.
            insets = insets.consumeSystemWindowInsets();
        }
        return insets;
    }

    @Override
    public void draw(Canvas canvas) {
        // super.draw runs first so the scrim is painted over the children.
        super.draw(canvas);

        final int width = getWidth();
        final int height = getHeight();
        if (systemInsets != null && statusBarBackground != null) {
            int sc = canvas.save();

            // Offsetting by the scroll position keeps the strips pinned to the visible edges while
            // the content scrolls.
            canvas.translate(getScrollX(), getScrollY());
            // For example, with width 1080, height 1920, top 72, bottom 144 and left and right 0,
            // the strips are (0,0,1080,72) and (0,1776,1080,1920). The side strips run from 72 to
            // 1776, so the corners are not painted twice, and a zero-width side strip draws
            // nothing.
            scrimBounds.set(0, 0, width, systemInsets.top);
            statusBarBackground.setBounds(scrimBounds);
            statusBarBackground.draw(canvas);

            scrimBounds.set(0, height - systemInsets.bottom, width, height);
            statusBarBackground.setBounds(scrimBounds);
            statusBarBackground.draw(canvas);

            scrimBounds.set(0, systemInsets.top, systemInsets.left, height - systemInsets.bottom);
            statusBarBackground.setBounds(scrimBounds);
            statusBarBackground.draw(canvas);

            scrimBounds.set(
                    width - systemInsets.right,
                    systemInsets.top,
                    width,
                    height - systemInsets.bottom);
            statusBarBackground.setBounds(scrimBounds);
            statusBarBackground.draw(canvas);

            // Undoes the scroll translation so later drawing on this canvas is not shifted.
            canvas.restoreToCount(sc);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (statusBarBackground != null) {
            // Letting the drawable reach this view allows it to request redraws; the callback is
            // cleared on detach so the drawable no longer points at the view.
            statusBarBackground.setCallback(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (statusBarBackground != null) {
            statusBarBackground.setCallback(null);
        }
    }


    public interface OnInsetsCallback {

    }

    public void setOnInsetsCallback(OnInsetsCallback insetsCallback) {
        this.insetsCallback = insetsCallback;
    }
}

package com.yahoo.mobile.android.broadway.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.yahoo.mobile.android.broadway.AppResources;

/**
 * A TextView that is good to use if an overlay drawable is needed over the
 * text when pressed.
 */
public class PressedOverlayTextView extends TextView {

    private Drawable overlay;

    /**
     * Constructor.
     *
     * @param context The Context to use
     */
    public PressedOverlayTextView(Context context) {
        super(context);
        initOverlay();
    }

    /**
     * Constructor.
     *
     * @param context The Context to use
     * @param attrs The attribute set
     */
    public PressedOverlayTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initOverlay();
    }

    /**
     * Constructor.
     *
     * @param context The Context to use
     * @param attrs The attribute set
     * @param defStyle The defstyle to apply to the view
     */
    public PressedOverlayTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initOverlay();
    }

    private void initOverlay() {
        // Every constructor calls this after super returns, so overlay may still be null while the
        // parent constructor runs.
        overlay = android.support.v4.content.ContextCompat.getDrawable(getContext(), AppResources.DrawableIds.bw_pressed_overlay);
        overlay.setState(getDrawableState());
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Copies this view's pressed or other state into the overlay and redraws so it shows or
        // hides at once.
        if (overlay != null) {
            overlay.setState(getDrawableState());
            invalidate();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        overlay.setBounds(0, 0, w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after the text so the overlay sits on top.
        overlay.draw(canvas);
    }
}

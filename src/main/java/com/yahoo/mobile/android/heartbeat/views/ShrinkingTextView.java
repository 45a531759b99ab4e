/*
 * Shrinks its text size once per text change so that a single line of text fits the width inside
 * the padding; it never enlarges the text. The fit is computed lazily in onDraw, when the view has
 * a real width. setText resets the marker so that the next draw fits the new text again.
 */
package com.yahoo.mobile.android.heartbeat.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class ShrinkingTextView extends TextView {

    /**
     * The value -1 means no size has been fitted for the current text yet.
     */
    private float fittedTextSize = -1.0f;

    public ShrinkingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ShrinkingTextView(Context context) {
        this(context, null);
    }

    public ShrinkingTextView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        fittedTextSize = -1.0f;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (fittedTextSize == -1.0f && getText() != null) {
            // Assume original size is best till we get a chance to measure
            fittedTextSize = getTextSize();
            int availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            CharSequence text = getText();
            float desiredTextSize = computeFittedSize(availableWidth, text.toString());
            // Only a smaller size is applied, so text that is already narrower than the space
            // keeps its size.
            if (desiredTextSize < fittedTextSize) {
                fittedTextSize = desiredTextSize;
                setTextSize(TypedValue.COMPLEX_UNIT_PX, fittedTextSize);
            }
        }

        super.onDraw(canvas);
    }

    /**
     * Scales the current size by the ratio of available width to measured text width, assuming
     * width grows linearly with size. For example, a 40px size with 300px available and text
     * bounds 400px wide gives 30px. Empty text has zero-width bounds and keeps the current size.
     */
    private float computeFittedSize(final float desiredWidth, final String text) {
        float computedSize;
        Rect bounds = new Rect();
        Paint p = getPaint();
        p.getTextBounds(text, 0, text.length(), bounds);
        computedSize = getTextSize();
        if (bounds.width() > 0) {
            computedSize = getTextSize() * desiredWidth / bounds.width();
        }
        return computedSize;
    }
}

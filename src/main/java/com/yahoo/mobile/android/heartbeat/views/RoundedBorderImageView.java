/*
 * Draws a circular outline over the image after normal ImageView drawing, but only while the
 * drawable is a RoundedBitmapDisplayer.RoundedDrawable. Every constructor builds one stroke Paint,
 * and setBorderColor recolors it and requests a redraw.
 */
package com.yahoo.mobile.android.heartbeat.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundedBorderImageView extends ImageView {

    private Paint borderPaint;
    /**
     * -1 as an ARGB int has every channel at 255, so the default border is opaque white. Field
     * initializers have run before the constructor body calls initPaint, which reads this value.
     */
    private int borderColor = -1;

    public RoundedBorderImageView(Context context) {
        super(context);
        initPaint();
    }

    public RoundedBorderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public RoundedBorderImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Drawable drawable = getDrawable();
        if (drawable instanceof RoundedBitmapDisplayer.RoundedDrawable) {
            RoundedBitmapDisplayer.RoundedDrawable rounded = (RoundedBitmapDisplayer.RoundedDrawable) drawable;
            // The circle is centered on the view, and its radius is half the drawable rect's
            // height minus 2. For example, a rect 100 px high gives radius 48. Width and height
            // are halved in integer arithmetic, so a 101 px wide view centers at 50.
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, rounded.getRectF().height() / 2.0f - 2.0f, borderPaint);
        }
    }

    private void initPaint(){
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(5);
        borderPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        borderPaint.setFilterBitmap(true);
        borderPaint.setDither(true);
    }

    public void setBorderColor(int color) {
        borderColor = color;
        borderPaint.setColor(color);
        invalidate();
    }
}

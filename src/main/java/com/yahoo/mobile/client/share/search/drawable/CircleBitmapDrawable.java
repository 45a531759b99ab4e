/*
 * Draws a bitmap clipped to the oval that fills the drawable's bounds, which is a circle when the
 * bounds are square. The constructor does all the setup once: it sizes the bitmap for the screen
 * density, then builds a clamped shader with a scale-and-offset matrix that centres the bitmap's
 * longer side. After that, draw only fills the oval with that shader, and alpha and colour filter
 * changes go to the same paint.
 */
package com.yahoo.mobile.client.share.search.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class CircleBitmapDrawable extends Drawable {

    private Paint mPaint = new Paint();
    private BitmapShader mShader;
    private Matrix mMatrix = new Matrix();
    private Bitmap mBitmap;
    private int mTargetDensity;
    private int mWidth;
    private int mHeight;

    public CircleBitmapDrawable(Resources res, Bitmap bitmap) {
        // Width and height are the bitmap's size scaled to the display density, so a 100 px bitmap
        // made for a lower density reports a larger size here; these scaled values drive the
        // matrix below and the intrinsic width.
        mTargetDensity = res.getDisplayMetrics().densityDpi;
        mWidth = bitmap.getScaledWidth(mTargetDensity);
        mHeight = bitmap.getScaledHeight(mTargetDensity);
        mBitmap = bitmap;

        mPaint.setAntiAlias(true);
        mPaint.setDither(true);

        mShader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP);

        // Only landscape bitmaps are scaled. For a 200x100 scaled size the scale is 2, and the
        // pre-translation of -50 on x is applied before that scale. A 100x200 bitmap keeps scale 1
        // and is shifted -50 on y instead.
        float scale = 1;
        if (mWidth > mHeight) {
            scale = (float) mWidth / (float) mHeight;
        }
        mMatrix.setScale(scale, scale);

        if (mWidth >= mHeight) {
            mMatrix.preTranslate((float)(mHeight - mWidth) / 2, 0);
        } else {
            mMatrix.preTranslate(0, (float)(mWidth - mHeight) / 2);
        }

        mShader.setLocalMatrix(mMatrix);

        mPaint.setShader(mShader);
    }

    @Override
    public void draw(Canvas canvas) {
        // The shader is positioned in canvas coordinates by the local matrix alone, not relative
        // to the bounds; CLAMP repeats edge pixels wherever the oval reaches past the bitmap.
        RectF rect = new RectF(getBounds());
        canvas.drawOval(rect, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        mPaint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        // Always translucent, because the corners outside the oval stay transparent whatever the
        // bitmap holds.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return mWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return mWidth;
    }
}

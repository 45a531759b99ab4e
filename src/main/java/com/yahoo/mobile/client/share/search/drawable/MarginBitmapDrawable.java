/*
 * Draws a bitmap inset by margins inside a box whose width is the bounds' width and whose height
 * follows from the bitmap's aspect ratio, with an optional overlay drawn over the same area. On
 * each draw it works out the inset rectangle, briefly sets it as the bounds so the base class
 * draws there, draws the overlay, and then restores the caller's bounds. An overlay can be given
 * directly, or as a resource id that is loaded on the first draw that needs it.
 */
package com.yahoo.mobile.client.share.search.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

public class MarginBitmapDrawable extends BitmapDrawable {
    private Rect mMargins = new Rect();
    private Resources mResources;
    private Drawable mOverlay;
    private int mResId;

    /**
     * Negative margins are clamped to zero. A null margins rect leaves all four margins at zero,
     * which is also what every other constructor leaves.
     */
    public MarginBitmapDrawable(final Resources res,final Bitmap bitmap, final Rect margins) {
        super(res, bitmap);
        if (margins != null) mMargins.set(margins);
        if (mMargins.left < 0) mMargins.left = 0;
        if (mMargins.right < 0) mMargins.right = 0;
        if (mMargins.top < 0) mMargins.top = 0;
        if (mMargins.bottom < 0) mMargins.bottom = 0;
    }

    public MarginBitmapDrawable(Resources res, String filepath) {
        super(res, filepath);
    }

    public MarginBitmapDrawable(final Resources res, final InputStream is) {
        super(res, is);
    }

    public MarginBitmapDrawable(Resources res) {
        super(res);
    }


    /**
     * Returning -1 for both sizes means there is no intrinsic size, so the drawable takes whatever
     * bounds its host gives it.
     */
    @Override
	public int getIntrinsicHeight() {
        return -1;
    }

    @Override
	public int getIntrinsicWidth() {
        return -1;
    }

    @Override
    public void draw(Canvas canvas)
    {
        final Rect origin = copyBounds();
        final Bitmap bitmap = getBitmap();
        if(bitmap != null) {
            // fit bitmap plus margins to the bounds' width, keeping the aspect ratio
            final float origW = origin.right - origin.left;
            final float obil = origin.left;
            final float obir = origin.right;
            final float obit = origin.top;
            final float mw = mMargins.left + mMargins.right;
            final float mh = mMargins.top + mMargins.bottom;
            final float bw = bitmap.getWidth();
            final float bh = bitmap.getHeight();
            final float neww = bw+mw;
            // The height is derived from the width, and the bounds' bottom is ignored. Example:
            // bounds 0..100 wide at top 0, bitmap 80x40, margins 10/5/10/5 give neww 100, newh 50,
            // and pxw and pxh both 1, so the bitmap lands at (10,5)-(90,45).
            final float newh = origW*(bh+mh)/neww;
            final float obim = obit+newh;
            float pxw = origW/neww;
            float pxh = newh/(bh+mh);
            final int bil = (int)(obil+pxw*mMargins.left);
            final int bir = (int)(obir-pxw*mMargins.right);
            final int bit = (int)(obit+pxh*mMargins.top);
            final int bib = (int)(obim-pxh*mMargins.bottom);

            super.setBounds( bil, bit, bir, bib);
            super.draw(canvas);
            // The overlay is loaded from the resource id only while no overlay object is set, so a
            // drawable passed to setOverlay(Drawable) takes precedence and the resource is loaded
            // at most once.
            if(mOverlay == null &&
                    mResources!=null && mResId !=0 ) {
                mOverlay= mResources.getDrawable(mResId);}
            if(mOverlay != null) {
                 // The overlay covers the bitmap rectangle extended one pixel downward and follows
                 // this drawable's state.
                 mOverlay.setBounds(bil, bit, bir, bib+1);
                 mOverlay.setState( getState() );
                 mOverlay.draw(canvas);
            }
            super.setBounds( origin );
        }
    }

    public Drawable getOverlay() {
        return mOverlay;
    }

    public void setOverlay(Drawable aOverlay) {
        this.mOverlay = aOverlay;
    }

    /**
     * Only records the id; the drawable is fetched lazily in draw.
     */
    public void setOverlay(Resources aResources, int aResId) {
        this.mResources = aResources;
        this.mResId = aResId;
    }

    /**
     * Alpha and the colour filter reach the overlay only if it exists at call time; an overlay
     * loaded later from a resource id does not get earlier values.
     */
    @Override
    public void setAlpha(int alpha) {
        super.setAlpha(alpha);
        if (mOverlay != null) {
            mOverlay.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        super.setColorFilter(cf);
        if (mOverlay != null) {
            mOverlay.setColorFilter(cf);
        }
    }

}

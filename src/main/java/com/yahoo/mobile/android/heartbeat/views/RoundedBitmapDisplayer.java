package com.yahoo.mobile.android.heartbeat.views;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.f.a.b.a.f;
import com.f.a.b.c.c_2;

/**
 * Rounded bitmap displayer that only accepts image view targets
 * and whose drawable exposes its bounds.
 *
 */
public class RoundedBitmapDisplayer extends c_2 {

    @Override
    public void a(Bitmap bitmap, com.f.a.b.e.a_2 imageAware, f loadedFrom) {
        // Any target other than com.f.a.b.e.b_2 is rejected with IllegalArgumentException before
        // anything is set on it.
        if (!(imageAware instanceof com.f.a.b.e.b_2)) {
            throw new IllegalArgumentException("ImageAware should wrap ImageView. ImageViewAware is expected.");
        }

        // Wrapping in RoundedDrawable lets RoundedBorderImageView recognise the drawable and read
        // its rect.
        imageAware.a(new RoundedDrawable(bitmap, a, b));
    }

    /**
     * Rounded drawable that exposes its bounds rectangle.
     *
     */
    public class RoundedDrawable extends c_2.a_2 {

        public RoundedDrawable(Bitmap bitmap, int cornerRadius, int margin) {
            super(bitmap, cornerRadius, margin);
        }

        /**
         * Returns the inherited field c itself, not a copy, so changing the result changes the
         * drawable's rect.
         */
        public RectF getRectF() {
            return c;
        }
    }

    /**
     * Create a new RoundedBitmapDisplayer
     *
     * @param cornerRadius The corner radius of this displayer
     * @param margin The margin for this displayer
     */
    public RoundedBitmapDisplayer(int cornerRadius, int margin) {
        super(cornerRadius, margin);
    }

    /**
     * Create a new RoundedBitmapDisplayer
     *
     * @param roundPixels The corner radius of this displayer
     */
    public RoundedBitmapDisplayer(int roundPixels) {
        super(roundPixels);
    }
}

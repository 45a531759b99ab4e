package com.yahoo.mobile.android.heartbeat.views;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * Rounded bitmap displayer that only accepts image view targets
 * and whose drawable exposes its bounds.
 *
 */
public class RoundedBitmapDisplayer extends com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer {

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        // Any target other than ImageViewAware is rejected with IllegalArgumentException before
        // anything is set on it.
        if (!(imageAware instanceof ImageViewAware)) {
            throw new IllegalArgumentException("ImageAware should wrap ImageView. ImageViewAware is expected.");
        }

        // Wrapping in RoundedDrawable lets RoundedBorderImageView recognise the drawable and read
        // its rect.
        imageAware.setImageDrawable(new RoundedDrawable(bitmap, cornerRadius, margin));
    }

    /**
     * Rounded drawable that exposes its bounds rectangle.
     *
     */
    public static class RoundedDrawable extends com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer.RoundedDrawable {

        public RoundedDrawable(Bitmap bitmap, int cornerRadius, int margin) {
            super(bitmap, cornerRadius, margin);
        }

        /**
         * Returns the inherited field mRect itself, not a copy, so changing the result changes the
         * drawable's rect.
         */
        public RectF getRectF() {
            return mRect;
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

/*
 * Picks the drawable subclass by OS version: API 21 (Lollipop) and later get the outline-aware
 * version, and older releases get a private nested subclass that does its placement through
 * GravityCompat. Either way the caller receives a drawable whose applyGravity is implemented.
 */
package com.yahoo.mobile.android.broadway.rounded;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.support.v4.view.GravityCompat;

public class RoundedBitmapFactory {

    public static RoundedBitmapDrawable create(Resources res, Bitmap bitmap) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return new RoundedBitmapDrawableApi21(res, bitmap);
        } else {
            return new CompatRoundedBitmapDrawable(res, bitmap);
        }
    }

    /**
     * Exists only to supply applyGravity on pre-Lollipop devices, where the platform subclass is
     * not chosen.
     */
    private static class CompatRoundedBitmapDrawable extends RoundedBitmapDrawable {

        CompatRoundedBitmapDrawable(Resources res, Bitmap bitmap) {
            super(res, bitmap);
        }

        @Override
        void applyGravity(int gravity, int scaledWidth, int scaledHeight, Rect bounds, Rect outRect) {
            GravityCompat.apply(gravity, scaledWidth, scaledHeight, bounds, outRect, 0);
        }
    }

}

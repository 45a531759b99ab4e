/*
 * Specializes the rounded drawable for API 21 and later: gravity goes through the platform
 * Gravity.apply, and the view outline follows the drawn rectangle with the first corner radius.
 */
package com.yahoo.mobile.android.broadway.rounded;

import android.annotation.TargetApi;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Outline;
import android.graphics.Rect;
import android.view.Gravity;

@TargetApi(21)
public class RoundedBitmapDrawableApi21 extends RoundedBitmapDrawable {

    protected RoundedBitmapDrawableApi21(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    @Override
    public void getOutline(Outline outline) {
        // Refreshes destRect first so the outline matches what draw would paint, even if no draw
        // has happened since the bounds changed.
        updateDstRect();
        outline.setRoundRect(destRect, getCornerRadius());
    }

    @Override
    void applyGravity(int gravity, int scaledWidth, int scaledHeight, Rect bounds, Rect outRect) {
        // Places the scaled image within the bounds according to gravity, writing the result into
        // outRect; NO_GRAVITY is passed as the layout direction.
        Gravity.apply(gravity, scaledWidth, scaledHeight, bounds, outRect, Gravity.NO_GRAVITY);
    }

}

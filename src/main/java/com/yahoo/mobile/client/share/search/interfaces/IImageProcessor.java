/*
 * Declares two bitmap blurs; the second also takes maximum width, height and a shrink-only flag.
 */
package com.yahoo.mobile.client.share.search.interfaces;

import android.graphics.Bitmap;

/** Image effects. */
public interface IImageProcessor {
    Bitmap blur(Bitmap src, int radius);

    Bitmap blur(Bitmap src, int radius, int maxWidth, int maxHeight, boolean shrinkOnly);
}

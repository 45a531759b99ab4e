/*
 * Blurs bitmaps through Ymagine's BitmapFactory, with both blur methods passing their arguments
 * straight through. The constructor throws a RuntimeException when Ymagine's native support is
 * absent, and SearchConfigurationFactory.getImageProcessor turns that into null.
 */
package com.yahoo.mobile.android.heartbeat.yahoosearchlibrary;

import android.graphics.Bitmap;

import com.yahoo.mobile.client.android.ymagine.BitmapFactory;
import com.yahoo.mobile.client.share.search.interfaces.IImageProcessor;
import com.yahoo.ymagine.Ymagine;

/**
 * Image processor that blurs bitmaps with Ymagine
 */
public class YmagineImageProcessor implements IImageProcessor {

    public YmagineImageProcessor() throws RuntimeException {
        // Checked at construction, so an instance exists only when native blurring is available.
        if (!Ymagine.hasNative()) {
            throw new RuntimeException("Unable to initialize Ymagine");
        }
    }

    @Override
    public Bitmap blur(Bitmap src, int radius) {
        return BitmapFactory.blur(src, radius);
    }

    @Override
    public Bitmap blur(Bitmap src, int radius, int maxWidth, int maxHeight, boolean shrinkOnly) {
        return BitmapFactory.blur(src, radius, maxWidth, maxHeight, shrinkOnly);
    }
}

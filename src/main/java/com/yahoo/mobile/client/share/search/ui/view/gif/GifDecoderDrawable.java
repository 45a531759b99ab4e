package com.yahoo.mobile.client.share.search.ui.view.gif;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

/**
 * A drawable that holds a Gif in byte array form.
 */
public class GifDecoderDrawable extends BitmapDrawable {
    private byte[] mBytes;

    public GifDecoderDrawable(Context context, byte[] bytes) {
        super();
        mBytes = bytes;
    }

    public byte[] getBytes() {
        return mBytes;
    }
}

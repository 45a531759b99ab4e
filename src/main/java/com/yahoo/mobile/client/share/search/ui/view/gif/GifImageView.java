package com.yahoo.mobile.client.share.search.ui.view.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

/**
 * Shows a GIF image. The platform decodes the first frame; the animation is not played.
 */
public class GifImageView extends ImageView {

    public GifImageView(Context context) {
        super(context);
    }

    public void setBytes(byte[] bytes) {
        // Bytes that do not decode leave the current image unchanged. Null bytes throw
        // NullPointerException.
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap != null) {
            setImageBitmap(bitmap);
        }
    }

    /**
     * Does nothing, because only the first frame is ever decoded.
     */
    public void startAnimation() {
    }

    public void stopAnimation() {
    }
}

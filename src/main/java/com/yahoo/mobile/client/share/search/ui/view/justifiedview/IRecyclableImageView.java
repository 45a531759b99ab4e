package com.yahoo.mobile.client.share.search.ui.view.justifiedview;

import android.graphics.drawable.Drawable;
import android.net.Uri;

/** An image cell of the justified grid that is reused for other images. */
public interface IRecyclableImageView {
    void reset();

    void loadImage(Drawable defaultDrawable, Uri sourceUri, Drawable overlayDrawable);

    void loadImage(Drawable defaultDrawable, Uri sourceUri, Drawable overlayDrawable, int delayMillis,
            int[] expectedDimension);
}

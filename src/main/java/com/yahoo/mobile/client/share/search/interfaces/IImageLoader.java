/*
 * Declares image loading by Uri, returning a Drawable or a Future and taking an
 * IImageLoadListener, plus cache removal for one Uri or for all.
 */
package com.yahoo.mobile.client.share.search.interfaces;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.util.concurrent.Future;

/** Loads images for the SDK's views. */
public interface IImageLoader {
    Drawable loadImage(Uri uri, IImageLoadListener listener);

    Future<Drawable> loadImageAsync(Uri uri, IImageLoadListener listener, int[] requestedSize);

    void removeCacheEntryForUri(Uri uri);

    void clearCache();
}

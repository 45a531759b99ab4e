/*
 * Adapts the Universal Image Loader singleton to the search SDK's image-loader interface.
 * loadImage returns whatever bitmap for the URI is already in the memory cache right away, and
 * also starts a fetch whose result reaches the listener later. loadImageAsync instead returns a
 * future that the load callbacks complete with a drawable, or with null on failure or
 * cancellation. Both wrap bitmaps in BitmapDrawables built from the stored context's resources.
 * clearCache empties both the memory cache and the disk cache of the shared loader.
 */
package com.yahoo.mobile.android.heartbeat.yahoosearchlibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.yahoo.mobile.client.share.search.interfaces.IImageLoadListener;
import com.yahoo.mobile.client.share.search.interfaces.IImageLoader;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Image loader for the search SDK backed by the memory-cached image loader
 */
public class CachedImageLoader implements IImageLoader {
    /**
     * Used only for getResources() when wrapping loaded bitmaps, and held for as long as this
     * loader lives.
     */
    private Context context;

    public CachedImageLoader(Context context) {
        this.context = context;
    }

    /**
     * Each call goes through the library's process-wide singleton, so its caches and configuration
     * are shared with every other user of ImageLoader in the app.
     */
    private ImageLoader getLoader() {
        return ImageLoader.getInstance();
    }

    @Override
    public Drawable loadImage(final Uri uri, final IImageLoadListener listener) {
        // return as much as you've got from the memory
        List<Bitmap> bitmaps = MemoryCacheUtils.findCachedBitmapsForImageUri(uri.toString(), getLoader().getMemoryCache());

        // The fetch starts even when a cached bitmap exists, so the listener always receives the
        // loaded image later. Failures and cancellations are not reported to the listener on this
        // path.
        getLoader().loadImage(uri.toString(), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                BitmapDrawable drawable = new BitmapDrawable(context.getResources(), loadedImage);
                // Both listener overloads are called, first the one that takes the URI and then
                // the one without it.
                listener.onImageReady(drawable, uri);
                listener.onImageReady(drawable);
            }
        });

        // On a hit, the first cached bitmap is wrapped. The cache can hold several sizes for one
        // URI, and the cache's order decides which of them comes first. When the list is empty,
        // the method returns null.
        return bitmaps != null & !bitmaps.isEmpty() ? new BitmapDrawable(context.getResources(), bitmaps.get(0)) : null;
    }

    @Override
    public Future<Drawable> loadImageAsync(Uri uri, IImageLoadListener listener, int requestedSize[]) {
        final ImageFuture<Drawable> future = new ImageFuture<Drawable>();
        ImageSize ts = null;
        // Only a two-element array is used, as width and height. For example, {200, 150} becomes a
        // 200x150 target, while null or any other length leaves ts null, so the library picks the
        // size.
        if (requestedSize != null && requestedSize.length == 2) {
            ts = new ImageSize(requestedSize[0], requestedSize[1]);
        }

        getLoader().loadImage(uri.toString(), ts, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                BitmapDrawable drawable = new BitmapDrawable(context.getResources(), loadedImage);
                listener.onImageReady(drawable, uri);
                listener.onImageReady(drawable);
                // The value is set after both listener calls, so a caller blocked in get() wakes
                // only after the listener has run.
                future.setValue(drawable);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // Failure completes the future with null, so a waiting get() returns instead of
                // blocking forever.
                future.setValue(null);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                future.setValue(null);
            }
        });

        return future;
    }

    @Override
    public void removeCacheEntryForUri(Uri uri) {

    }

    @Override
    public void clearCache() {
        getLoader().clearMemoryCache();
        getLoader().clearDiskCache();
    }

    /**
     * One-shot future over a semaphore that starts with zero permits. setValue adds a permit, and
     * readers take it and put it back, so the value stays visible to every later reader. cancel
     * always returns false, and isCancelled is always false.
     */
    private static class ImageFuture<T> implements Future<T> {
        private T value;
        private Semaphore ready;

        public ImageFuture() {
            value = null;
            ready = new Semaphore(0);
        }

        public void setValue(T newValue) {
            value = newValue;
            // The value is assigned before the permit is released, so a thread that acquires the
            // permit reads the new value.
            ready.release();
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            return false;
        }

        @Override
        public boolean isCancelled() {
            return false;
        }

        @Override
        public boolean isDone() {
            // True once setValue has run, because the readers always restore the permit.
            return ready.availablePermits() > 0;
        }

        @Override
        public T get() throws InterruptedException, ExecutionException {
            ready.acquire();
            // The permit is returned right away so that other waiting threads and later calls to
            // get() also get through.
            ready.release();
            return value;
        }

        @Override
        public T get(long timeout, TimeUnit timeUnit) throws InterruptedException, ExecutionException, TimeoutException {
            // If no value arrives within the timeout, this throws TimeoutException. Otherwise the
            // permit is restored as in get().
            if (!ready.tryAcquire(timeout, timeUnit))
                throw new TimeoutException();
            ready.release();
            return value;
        }
    }
}

/*
 * Wraps the Universal Image Loader singleton so callers can request images before it has been
 * configured. Until initialize runs, loadImage stores each request in a static list. initialize
 * then configures the loader with disk caching, a 12-thread pool and the injected
 * CustomImageDownloader, and sets the initialized flag. It then hands ExecutorHolder.postToMain a
 * task that replays the stored requests in order and empties the list. After that, loadImage goes
 * straight to displayImage. getDisplayOptions hands out one shared options set that caches in
 * memory only.
 */
package com.yahoo.mobile.android.broadway.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.yahoo.mobile.android.broadway.contracts.ExecutorHolder;
import com.yahoo.squidi.DependencyInjector;

import java.lang.annotation.Annotation;
import java.util.ArrayList;

public class ImageLoadManager {
    /**
     * Read only in initialize, as the loader's disk cache limit in bytes (41,943,040).
     */
    private static int diskCacheSize = 40 * 1024 * 1024; // 40 MiB
    private static int threadPoolSize = 12;
    private static Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

    /**
     * Volatile so a loadImage call on another thread sees the write made by initialize.
     */
    private static volatile boolean initialized = false;
    private static ArrayList<PendingImageRequest> pendingRequests = new ArrayList<>();
    /**
     * Shared by every caller of getDisplayOptions. It keeps disk caching off, unlike the defaults
     * built in initialize.
     */
    private static DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
            .cacheOnDisk(false)
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .bitmapConfig(bitmapConfig).build();

    /**
     * Keeps the four arguments of a loadImage call made before initialization, so the call can be
     * replayed unchanged.
     */
    private static class PendingImageRequest {
        PendingImageRequest(String url, ImageAware target, DisplayImageOptions options,
                ImageLoadingListener listener) {
            this.url = url;
            this.target = target;
            this.listener = listener;
            this.options = options;
        }

        String url;
        ImageAware target;
        DisplayImageOptions options;
        ImageLoadingListener listener;
    }

    // Load image global defaults
    public static void initialize(final Context context) {
        // Defaults for the loader configuration. These turn on disk caching, which the shared
        // displayOptions set leaves off.
        final DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(bitmapConfig).build();

        final ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .defaultDisplayImageOptions(options)
                .diskCacheSize(diskCacheSize)
                .threadPoolSize(threadPoolSize)
                .imageDownloader(DependencyInjector.get(CustomImageDownloader.class, new Annotation[0]))
                .build();
        // The loader must be configured before the flag below is set, so no request reaches an
        // unconfigured loader.
        ImageLoader.getInstance().init(config);

        initialized = true;

        // Do all the pending downloads
        if (pendingRequests.size() > 0) {
            // By the time the posted task runs, initialized is already true, so the loadImage
            // calls inside it go straight to displayImage instead of being queued again.
            DependencyInjector.get(ExecutorHolder.class, new Annotation[0]).postToMain(new Runnable() {
                @Override
                public void run() {
                    for (PendingImageRequest pendingImageRequest : pendingRequests) {
                        loadImage(pendingImageRequest.url, pendingImageRequest.target,
                                pendingImageRequest.options, pendingImageRequest.listener);
                    }
                    // Cleared only after the loop has dispatched every stored request.
                    pendingRequests.clear();
                }
            });
        }
    }

    public static void loadImage(final String url, ImageAware target,
            DisplayImageOptions options, ImageLoadingListener listener) {
        // Before initialize, a request is stored rather than dropped. For example, two calls made
        // before initialization are both displayed, in call order, when the posted replay runs.
        if (initialized) {
            ImageLoader.getInstance().displayImage(url, target, options, listener);
        } else {
            pendingRequests.add(new PendingImageRequest(url, target, options, listener));
        }
    }

    public static DisplayImageOptions getDisplayOptions() {
        return displayOptions;
    }
}

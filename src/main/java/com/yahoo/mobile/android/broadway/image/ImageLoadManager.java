package com.yahoo.mobile.android.broadway.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.f.a.b.a.d;
import com.f.a.b.c_2;
import com.f.a.b.d_2;
import com.f.a.b.e_2;
import com.yahoo.mobile.android.broadway.contracts.ExecutorHolder;
import com.yahoo.squidi.DependencyInjector;

import java.lang.annotation.Annotation;
import java.util.ArrayList;

/**
 * Static front for the image library that queues requests made before initialize and replays them
 * afterwards.
 */
public class ImageLoadManager {
    /**
     * 40 * 1024 * 1024 = 41,943,040 bytes.
     */
    private static int diskCacheSize = 40 * 1024 * 1024; // 40 MiB
    private static int threadPoolSize = 12;
    private static Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

    /**
     * Volatile so a thread calling loadImage sees the flag set by initialize.
     */
    private static volatile boolean initialized = false;
    private static ArrayList<PendingImageRequest> pendingRequests = new ArrayList<>();
    /**
     * Display options handed out by getDisplayOptions; they differ from the init defaults by the
     * second flag being false.
     */
    private static c_2 displayOptions = new c_2.a_2().a(true)
            .b(false)
            .a(d.EXACTLY_STRETCHED)
            .a(bitmapConfig).a();

    private static class PendingImageRequest {
        PendingImageRequest(String url, com.f.a.b.e.a_2 target, c_2 options,
                com.f.a.b.f.a_2 listener) {
            this.url = url;
            this.target = target;
            this.listener = listener;
            this.options = options;
        }

        String url;
        com.f.a.b.e.a_2 target;
        c_2 options;
        com.f.a.b.f.a_2 listener;
    }

    // Load image global defaults
    public static void initialize(final Context context) {
        final c_2 options = new c_2.a_2()
                .a(true)
                .b(true)
                .a(d.EXACTLY_STRETCHED)
                .a(bitmapConfig).a();

        final e_2 config = new e_2.a_2(context)
                .a(options)
                .b(diskCacheSize)
                .a(threadPoolSize)
                .a(DependencyInjector.get(CustomImageDownloader.class, new Annotation[0]))
                .a();
        // The library must be configured before initialized becomes true, or a request could reach
        // it unconfigured.
        d_2.a().a(config);

        initialized = true;

        // Do all the pending downloads
        if (pendingRequests.size() > 0) {
            // Queued requests are replayed on the main thread and the queue is cleared afterwards;
            // anything added to the list during the replay loop would break iteration.
            DependencyInjector.get(ExecutorHolder.class, new Annotation[0]).postToMain(new Runnable() {
                @Override
                public void run() {
                    for (PendingImageRequest pendingImageRequest : pendingRequests) {
                        loadImage(pendingImageRequest.url, pendingImageRequest.target,
                                pendingImageRequest.options, pendingImageRequest.listener);
                    }
                    pendingRequests.clear();
                }
            });
        }
    }

    /**
     * Before initialize the request is only queued and starts when initialize replays it.
     */
    public static void loadImage(final String url, com.f.a.b.e.a_2 target,
            c_2 options, com.f.a.b.f.a_2 listener) {
        if (initialized) {
            d_2.a().a(url, target, options, listener);
        } else {
            pendingRequests.add(new PendingImageRequest(url, target, options, listener));
        }
    }

    public static c_2 getDisplayOptions() {
        return displayOptions;
    }
}

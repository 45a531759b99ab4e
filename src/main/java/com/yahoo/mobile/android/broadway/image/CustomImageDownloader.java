package com.yahoo.mobile.android.broadway.image;

import android.content.Context;

import com.yahoo.mobile.android.broadway.contracts.ResourceLoader;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

/**
 * Image downloader that first asks the registered resource loaders for the image before falling
 * back to the default download.
 */
public class CustomImageDownloader extends com.nostra13.universalimageloader.core.download.BaseImageDownloader {
    /**
     * Loaders are asked in set order, which a HashSet does not fix, so two loaders claiming the
     * same URI give no guaranteed winner.
     */
    private Set<ResourceLoader> customSources = new HashSet<>(2);

    public CustomImageDownloader(Context context) {
        super(context);
    }

    public CustomImageDownloader(Context context, int connectTimeout, int readTimeout) {
        super(context, connectTimeout, readTimeout);
    }

    /**
     * Retrieves the {@link InputStream} of an image by URI, using a matching resource loader if
     * there is one.
     *
     * @param imageUri Image URI
     * @param extra    Auxiliary object passed to the downloader; can be null
     * @return {@link InputStream} of image
     * @throws IOException if some I/O error occurs or if no InputStream could be created.
     */
    @Override
    public InputStream getStream(String imageUri, Object extra) throws IOException {
        // The first loader that reports the URI as existing serves it; the default download runs
        // only when none does.
        for (ResourceLoader resourceLoader : customSources) {
            if (resourceLoader.exists(imageUri)) {
                return resourceLoader.openStream(imageUri, context);
            }
        }
        return super.getStream(imageUri, extra);
    }
}

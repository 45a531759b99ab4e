/*
 * Builds GIF-capable image views and drawables by first trying to create the external class named
 * in each constant through reflection. When that class can't be loaded or constructed, it falls
 * back to the local GifImageView or GifDecoderDrawable. getNewGifCompatImageView always returns a
 * view, and getGifDrawableFromBitmapDrawable returns a drawable unless the byte array is null.
 */
package com.yahoo.mobile.client.share.search.ui.view.gif;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.lang.reflect.Constructor;

public final class GifCompatImageViewFactory {

    private static final String DROIDS_ON_ROIDS_GIFIMAGEVIEW = "pl.droidsonroids.gif.GifImageView";
    private static final String DROIDS_ON_ROIDS_GIFDRAWABLE = "pl.droidsonroids.gif.GifDrawable";


    // Try to instantiate a droidsonroids GifImageView, falling back to the local GifImageView
    public static final ImageView getNewGifCompatImageView(Context context) {
        ImageView view = loadDroidOnRoidsImageView(context);
        if (view == null) {
            view = new GifImageView(context);
        }
        return view;
    }

    /**
     * Returns null when the class is absent, has no public constructor taking a Context, or that
     * constructor throws, because every Exception is caught here; the caller treats null as the
     * signal to fall back.
     */
    private static ImageView loadDroidOnRoidsImageView(Context context) {
        ImageView view = null;
        try {
            Class<?> gifImageViewClass = Class.forName(DROIDS_ON_ROIDS_GIFIMAGEVIEW);
            Constructor<?> gifImageViewCtor = gifImageViewClass.getConstructor(Context.class);
            view = (ImageView) gifImageViewCtor.newInstance(context);
        } catch (Exception e) {
            // Do nothing. This handles the case where the library isn't present.
            System.out.println(e);
        }
        return view;
    }


    /**
     * A null byte array returns null before any reflection, so neither implementation is
     * constructed.
     */
    public static final Drawable getGifDrawableFromBitmapDrawable(Context context, byte[] bytes) {
        Drawable gif = null;
        if (bytes == null) {
            return gif;
        }
        //try droidsonroids
        gif = loadDroidOnRoidsDrawable(context, bytes);
        if (gif == null) {
            gif = new GifDecoderDrawable(context, bytes);
        }
        return gif;
    }

    private static Drawable loadDroidOnRoidsDrawable(Context context, byte[] bytes) {
        Drawable drawable = null;
        try {
            Class<?> gifDrawableClass = Class.forName(DROIDS_ON_ROIDS_GIFDRAWABLE);
            // The constructor is looked up by the byte[] class, so only a one-argument byte-array
            // constructor matches, and the context is not passed to it.
            Constructor<?> gifImageViewCtor = gifDrawableClass.getConstructor(bytes.getClass());
            drawable = (Drawable) gifImageViewCtor.newInstance(bytes);
        } catch (Exception e) {
            // Do nothing. This handles the case where the library isn't present.
            System.out.println(e);
        }
        return drawable;
    }
}

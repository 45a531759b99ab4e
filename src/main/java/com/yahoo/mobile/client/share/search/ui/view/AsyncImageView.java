/*
 * Shows an image fetched through an IImageLoader, with an optional placeholder, overlay layer and
 * delay. Every loadImage overload funnels into the five-argument form. That form drops any pending
 * delayed load, then either posts _loadImage or runs it at once. _loadImage cancels the previous
 * future, records the target Uri and starts the async request. A future that is already done is
 * used immediately; otherwise a placeholder is shown until the callback cross-fades in the result,
 * provided the Uri is still current. reset clears the Uri, image, pending runnable and future, so
 * a recycled view ignores late results.
 */
package com.yahoo.mobile.client.share.search.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.yahoo.mobile.client.share.search.drawable.MarginBitmapDrawable;
import com.yahoo.mobile.client.share.search.interfaces.IImageLoadListener;
import com.yahoo.mobile.client.share.search.interfaces.IImageLoader;
import com.yahoo.mobile.client.share.search.settings.SearchSettings;
import com.yahoo.mobile.client.share.search.ui.view.justifiedview.IRecyclableImageView;
import com.yahoo.mobile.client.share.search.util.Log;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
* A subclass of ImageView to help with asynchronously setting an image.
*/
public class AsyncImageView extends ImageView implements IRecyclableImageView {

    /**
     * Fallback used by each request when no loader has been set through setImageLoader.
     */
    protected static IImageLoader getDefaultImageLoader(Context context) {
        return SearchSettings.getFactory().getImageLoader(context);
    }

    // The Uri of the image we currently intend to load
    private Uri mCurrentUri;
    /**
     * Pending request. It is set to null once its result is consumed synchronously, or by reset.
     */
    protected Future<Drawable> mFutureDrawable;

    // related to IRecyclableImageView
    protected Drawable mDrawable;
    /**
     * Receives the raw loaded drawable before it is transformed and displayed.
     */
    protected IImageLoadListener mLoadListener;

    /**
     * A listener runnable that allows us to delay image loading.
     */
    private Runnable mDelayRunnable;

    /**
     * Optional; null means the default loader is looked up on every request.
     */
    protected IImageLoader mImageLoader;

    public AsyncImageView(Context context) {
        super(context);
    }

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AsyncImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The overlay is resolved from the resource id before delegating.
     */
    public void loadImage(Drawable defaultDrawable,
                                 Uri sourceUri,
                                 final int overlayResourceId) {
        loadImage(
                defaultDrawable,
                sourceUri,
                getResources().getDrawable(overlayResourceId),
                0,
                null);
    }

    public void loadImage(Drawable defaultDrawable,
                                 Uri sourceUri) {
        loadImage(
                defaultDrawable,
                sourceUri,
                null,
                0,
                null);
    }

    public void loadImage(Uri sourceUri) {
        loadImage(
                null,
                sourceUri,
                null,
                0,
                null);
    }

    @Override
    public void loadImage(Drawable defaultDrawable,
                               Uri sourceUri,
                               Drawable overlayDrawable) {
        loadImage(
                defaultDrawable,
                sourceUri,
                overlayDrawable,
                0,
                null);
    }

    public void loadImage(final Drawable defaultDrawable,
                                 final Uri sourceUri,
                                 final Drawable overlayDrawable,
                                 int delayMillis) {

        loadImage(
                defaultDrawable,
                sourceUri,
                overlayDrawable,
                delayMillis,
                null);
    }

    /**
     * A delayMillis of 0 or less loads on the calling thread right away. expectedDimension is
     * passed unchanged to the loader.
     */
    public void loadImage(final Drawable defaultDrawable,
                                 final Uri sourceUri,
                                 final Drawable overlayDrawable,
                                 int delayMillis,
                                 final int[] expectedDimension) {

        // Remove old delay Runnable if it exists.
        if (mDelayRunnable != null) {
            // Only the newest request may fire; otherwise an earlier delayed load could run after
            // a later one and overwrite its Uri.
            removeCallbacks(mDelayRunnable);
            mDelayRunnable = null;
        }

        if (delayMillis > 0) {
            mDelayRunnable = new Runnable() {
                @Override
                public void run() {
                    // Clears the field only if it still points at this runnable, so a newer
                    // runnable is never dropped by mistake.
                    if (this == mDelayRunnable) {
                        mDelayRunnable = null;
                    }

                    _loadImage(
                            defaultDrawable,
                            sourceUri,
                            overlayDrawable,
                            expectedDimension);

                }
            };

            // Runs through the view's message queue after the delay.
            postDelayed(mDelayRunnable, delayMillis);

        } else {

            _loadImage(
                    defaultDrawable,
                    sourceUri,
                    overlayDrawable,
                    expectedDimension);

        }
    }

    private void _loadImage(Drawable defaultDrawable,
                            final Uri sourceUri,
                            Drawable overlayDrawable,
                            int[] expectedDimension) {

        if (overlayDrawable != null) {
            // The overlay goes through the same clamp-wrapping as the main image.
            overlayDrawable = transformDrawable(overlayDrawable);
        }

        // Get the image loader
        IImageLoader imageLoader =
                (mImageLoader != null ? mImageLoader : getDefaultImageLoader(getContext()));

        // cancel(false) does not interrupt a task already running. If its callback still arrives,
        // the Uri check inside it discards the result.
        if (mFutureDrawable != null) {
            // Cancel previous async request
            mFutureDrawable.cancel(false);
        }

        // Drawable to eventually load
        Drawable drawableToLoad = null;

        // Indicate the image which we're going to load.
        mCurrentUri = sourceUri;

        // Request the drawable asynchronously.
        mFutureDrawable = imageLoader.loadImageAsync(sourceUri, new IImageLoadListener() {
            // Captured per request and compared at delivery. If A is requested and then B, A's
            // callback sees mCurrentUri equal to B and does nothing.
            private Uri mUri = sourceUri;

            @Override
            public void onImageReady(Drawable drawable) {

                // Assign this Drawable
                if (mUri.equals(mCurrentUri)) {
                    // Recorded even when null, replacing the previous value.
                    mDrawable = drawable;
                    if (drawable != null) {
                        if (mLoadListener != null) {
                            mLoadListener.onImageReady(drawable);
                        }

                        // transform and set this Drawable
                        drawable = transformDrawable(drawable);

                        // The current content decides how the new image is installed.
                        Drawable oldDrawable = getDrawable();

                        // transform and set the new Drawable
                        if (oldDrawable == null) {

                            setImageDrawable(drawable);

                        } else if (oldDrawable instanceof LayerDrawable
                                && !(oldDrawable instanceof TransitionDrawable)
                                && ((LayerDrawable) oldDrawable).getNumberOfLayers() == 2) {

                            // A two-layer LayerDrawable that is not a TransitionDrawable is the
                            // base-plus-overlay shape built below. Only its base cross-fades and
                            // the overlay is kept. TransitionDrawable is excluded because it is
                            // also a two-layer LayerDrawable.
                            LayerDrawable oldLayerDrawable = (LayerDrawable) oldDrawable;
                            Drawable oldBaseDrawable = oldLayerDrawable.getDrawable(0);
                            Drawable oldOverlay = oldLayerDrawable.getDrawable(1);

                            // Create a transition for just the underlying drawable
                            Drawable newDrawable = createTransition(oldBaseDrawable, drawable);

                            // Set as a new image, preserving the overlay
                            setImageDrawable(new LayerDrawable(
                                    new Drawable[] {
                                            newDrawable,
                                            oldOverlay
                                    }));

                        } else {

                            // Default, no overlay
                            Drawable transition = createTransition(oldDrawable, drawable);
                            // Fades from whatever is shown, which may itself be an earlier
                            // transition.
                            setImageDrawable(transition);

                        }
                    }
                }
            }

            // Left empty; delivery is handled by the single-argument variant.
            @Override
            public void onImageReady(Drawable drawable, Uri uri) {

            }
        }, expectedDimension);

        // A loader may hand back an already completed future. Its value is shown without a
        // transition, and the field is cleared so a later load has nothing to cancel.
        if (mFutureDrawable.isDone()) {
            try {
                drawableToLoad = mFutureDrawable.get();
            } catch (InterruptedException ex) {
                Log.e(AsyncImageView.class.getSimpleName(), ex.getMessage());
            } catch (ExecutionException ex) {
                Log.e(AsyncImageView.class.getSimpleName(), ex.getMessage());
            }
            // Cleared even when get() failed and drawableToLoad stayed null, in which case the
            // placeholder branch below runs.
            mFutureDrawable = null;
        }

        Drawable defaultDrawableToLoad = null;

        // A null result, whether from a pending future or a failed get, falls through to the
        // placeholder path.
        if (drawableToLoad != null) {

            // Load the image
            mDrawable = drawableToLoad;

            if (mLoadListener != null) {
                // notify listener
                mLoadListener.onImageReady(drawableToLoad);
            }

            drawableToLoad = transformDrawable(drawableToLoad);

        } else {

            // Load default image if it's not cached.
            // If default is not specified, then use the previous

            if (defaultDrawable != null) {
                defaultDrawableToLoad = defaultDrawable;
            } else {
                // With no placeholder given, the image already on screen stays up until the async
                // result arrives.
                defaultDrawableToLoad = getDrawable();
                if (defaultDrawableToLoad == null) {
                    // Set color drawable as failsafe
                    defaultDrawableToLoad = new ColorDrawable(0x01000000);
                }
            }

            defaultDrawableToLoad = transformDrawable(defaultDrawableToLoad);

            // Set default image
            drawableToLoad = defaultDrawableToLoad;
        }

        // Apply overlay
        if (overlayDrawable != null) {
            // Builds exactly the two-layer shape that the callback detects in order to keep the
            // overlay.
            drawableToLoad = new LayerDrawable(new Drawable[] {
                    drawableToLoad,
                    overlayDrawable
            });
        }

        // Assign image
        setImageDrawable(drawableToLoad);

    }

    /**
     * Wraps a BitmapDrawable whose horizontal tile mode is CLAMP in a MarginBitmapDrawable built
     * from the same bitmap. Drawables that are already wrapped, and all other drawables, are
     * returned unchanged.
     */
    protected Drawable transformDrawable(Drawable drawable) {

        // Wrap clamped bitmaps in a MarginBitmapDrawable
        if (drawable instanceof BitmapDrawable
                && ((BitmapDrawable) drawable).getTileModeX() == Shader.TileMode.CLAMP
                &&  !(drawable instanceof MarginBitmapDrawable)) {

            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            drawable = new MarginBitmapDrawable(getResources(), bitmap, null);
        }

        return drawable;

    }

    /**
     * Builds a two-layer cross-fade that starts at once and runs for 500 ms. Both layers stay
     * referenced by the TransitionDrawable.
     */
    protected Drawable createTransition(Drawable originalDrawable, Drawable newDrawable) {

        // Do the transition
        Drawable[] drawables = new Drawable[] {
                originalDrawable,
                newDrawable
        };
        TransitionDrawable td = new TransitionDrawable(drawables);
        td.setCrossFadeEnabled(true);
        final int transitionDuration = 500; // ms
        td.startTransition(transitionDuration);
        return td;
    }

    public IImageLoadListener getLoadListener() {
        return mLoadListener;
    }

    public void setLoadListener(IImageLoadListener loadListener) {
        mLoadListener = loadListener;
    }

    public IImageLoader getImageLoader() {
        return mImageLoader;
    }

    public void setImageLoader(IImageLoader imageLoader) {
        mImageLoader = imageLoader;
    }

    /**
     * Also cancels any pending delayed load and async request, so nothing assigns an image after
     * recycling.
     */
    @Override
    public void reset() {
        // Reset the associated drawable
        mDrawable = null;
        mCurrentUri = null;

        // Remove current reference
        setImageDrawable(null);

        // Remove old delay Runnable if it exists.
        if (mDelayRunnable != null) {
            removeCallbacks(mDelayRunnable);
            mDelayRunnable = null;
        }

        if (mFutureDrawable != null) {
            // Cancel previous async request
            mFutureDrawable.cancel(false);
            mFutureDrawable = null;
        }
    }
}

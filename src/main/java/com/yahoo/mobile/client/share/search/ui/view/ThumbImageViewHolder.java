/*
 * Binds an ImageView to an item that can report its thumbnail URL. As an image load listener, it
 * puts a loaded drawable into the view with a fade-in, but only when the load's URI still matches
 * that item's URL. setFuture keeps one pending load per holder and cancels the previous one when a
 * new one starts, so a reused holder stops waiting on old images.
 */
package com.yahoo.mobile.client.share.search.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.yahoo.mobile.client.android.resources.ResourceIds;
import com.yahoo.mobile.client.share.search.interfaces.IImageLoadListener;

import java.util.concurrent.Future;

// TODO  mImageView and mData could be null at async calls
public class ThumbImageViewHolder implements IImageLoadListener {

    private ImageView mImageView;

    /*
Data should be an object in the UI that is able to return a thumbnail url
     */
    private IThumbnailHolder mData;
    private Context mContext;
    private Animation fadeInAnimation;
    private Future<Drawable> mFutureDrawable;

    public ImageView getImageView() {
        return mImageView;
    }

    public void setImageView(ImageView mImageView) {
        this.mImageView = mImageView;
    }

    public IThumbnailHolder getData() {
        return mData;
    }

    public void setData(IThumbnailHolder mData) {
        this.mData = mData;
    }

    public ThumbImageViewHolder(Context context) {
        this(context, null);
    }
    public ThumbImageViewHolder(Context context, IThumbnailHolder data) {

        mContext = context;
        mData = data;

        // The fade animation is loaded once here and reused for every image the holder shows.
        fadeInAnimation = AnimationUtils.loadAnimation(mContext, ResourceIds.Anim.yssdk_image_fade_anim);
    }

    /**
     * The one-argument callback carries no URI to match against, so it is ignored.
     */
    @SuppressWarnings("unused")
    @Override
    public void onImageReady(final Drawable drawable) { } //NOPMD

    @Override
    public void onImageReady(Drawable drawable, Uri uri) {
        synchronized (this) {
            // The URI check drops results for a URL this holder no longer shows, for example when
            // setData changed the item while the load was running; the comparison ignores case.
            if (uri != null &&  mData.getEscapedThumbnailUrl().equalsIgnoreCase(uri.toString())) {

                // Skips setting the same drawable again, so the fade does not replay.
                if (drawable != mImageView.getDrawable()) {
                    // apply animation
                    mImageView.setImageDrawable(drawable);
                    mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    mImageView.setAdjustViewBounds(true);
                    mImageView.startAnimation(fadeInAnimation);
                }
            }

        }
    }

    public interface IThumbnailHolder {
        public String getEscapedThumbnailUrl();
    }

    /**
     * Cancels the previously stored pending drawable, if any, and stores the new one.
     *
     * @param futureDrawable
     */
    public void setFuture(Future<Drawable> futureDrawable) {
        if (mFutureDrawable != null)
            mFutureDrawable.cancel(false);
        mFutureDrawable = futureDrawable;
    }

}

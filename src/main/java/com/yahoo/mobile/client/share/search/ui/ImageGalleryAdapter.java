/*
 * Feeds a pager gallery with one image view per PhotoData entry. instantiateItem builds a view,
 * tags it with its data and starts loading the thumbnail through the shared image loader. When the
 * entry's byte size is within the configured limit, it also loads the full photo, and URLs ending
 * in gif instead go to a background download that plays the bytes. A weak map tracks views that
 * have not been destroyed, so a finished GIF download only plays into a view still in use, and
 * destroyItem and onDestroy stop GIF animation.
 */
package com.yahoo.mobile.client.share.search.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.yahoo.mobile.client.android.resources.ResourceIds;
import com.yahoo.mobile.client.share.search.data.PhotoData;
import com.yahoo.mobile.client.share.search.interfaces.IGifImageLoader;
import com.yahoo.mobile.client.share.search.interfaces.IImageLoadListener;
import com.yahoo.mobile.client.share.search.interfaces.IImageLoader;
import com.yahoo.mobile.client.share.search.settings.SearchSettings;
import com.yahoo.mobile.client.share.search.ui.view.gif.GifCompatImageViewFactory;
import com.yahoo.mobile.client.share.search.ui.view.gif.GifImageView;
import com.yahoo.mobile.client.share.search.util.Log;
import com.yahoo.mobile.client.share.search.util.SearchUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.WeakHashMap;

/**
 * Adapter class which contains a list of photoData objects. This class implements the views for those
 * objects and preloads the photos for each object.
 */
public class ImageGalleryAdapter extends PagerAdapter {

    private static final String TAG = "ImageGalleryAdapter";
    private ArrayList<PhotoData> mPhotoDataList;
    private Context mContext;
    private IImageLoader imageLoader;
    private static final int INVALID_POSITION = -1;
    private IGifImageLoader gifImageLoader;

    /**
     * Holds views created by getImageView until destroyItem removes them; the weak keys let
     * dropped views be collected, and the Boolean value is never read.
     */
    private WeakHashMap<ImageView, Boolean> mImageViewMap;

    /**
     * Class constructor
     * @param gifLoader
     *            {@link IGifImageLoader} implementation to show progress circle for gif images
     * @param context for this class
     *            {@link Context}
     * @param imageDataList
     *            of {@link PhotoData}
     */
    public ImageGalleryAdapter(IGifImageLoader gifLoader, Context context,
            ArrayList<PhotoData> imageDataList) {
        gifImageLoader = gifLoader;
        mContext = context;
        // A null list becomes an empty one so getCount and addPhotoDataList work without null
        // checks; a non-null list is kept as given, not copied.
        if (imageDataList == null) {
            mPhotoDataList = new ArrayList<>();
        } else {
            mPhotoDataList = imageDataList;
        }
        imageLoader = SearchSettings.getFactory().getImageLoader(mContext);
        mImageViewMap = new WeakHashMap<ImageView, Boolean>();
    }

    /**
     * Add data to our current PhotoDataList
     * 
     * @param dataList
     *            to append
     */
    public void addPhotoDataList(ArrayList<PhotoData> dataList) {
        // The pager sees the appended items only after the caller notifies it of a data change,
        // which this method does not do.
        mPhotoDataList.addAll(dataList);
    }

    /**
     * Evicts both the original and escaped photo URIs of each entry from the loader cache;
     * thumbnail entries stay cached.
     */
    public void clearDiskCache() {
        for (PhotoData data : mPhotoDataList) {
            if (imageLoader !=null ) {
                if (data.getOrigPhotoUrl()!=null) {
                    imageLoader.removeCacheEntryForUri(Uri.parse(data.getOrigPhotoUrl()));
                }
                if (data.getEscapedPhotoUrl()!=null) {
                    imageLoader.removeCacheEntryForUri(Uri.parse(data.getEscapedPhotoUrl()));
                }
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see android.support.v4.view.PagerAdapter#getCount()
     */
    @Override
    public int getCount() {
        return mPhotoDataList.size();
    }

    /**
     * Returns the PhotoData at a certain index
     * @param index
     *            index of the desired PhotoData
     * @return
     *            {@link PhotoData}
     */
    public PhotoData getItem(int index) {
        // Out-of-range indices, including -1, give null instead of throwing, and getImageView then
        // makes a view tagged with null that loads nothing.
        return (index < mPhotoDataList.size() && index >= 0) ? mPhotoDataList.get(index) : null;
    }

    /**
     * Returns current PhotoDataList in use by Adapter
     * 
     * @return
     *            ArrayList<{@link PhotoData}>
     */
    public ArrayList<PhotoData> getPhotoDataList() {
        return mPhotoDataList;
    }

    /**
     * Returns an item's position within the list, if it is found, returns -1 if item is not found
     * 
     * @param item
     *            we wish to look for
     * @return position of the item, -1 if not found
     */
    public int getItemPosition(PhotoData item) {
        // Takes a PhotoData, so it overloads rather than overrides PagerAdapter's
        // getItemPosition(Object); matching is by equals, so with duplicates the first index wins.
        return mPhotoDataList.contains(item) ? mPhotoDataList.indexOf(item)
                : INVALID_POSITION;
    }

    /*
     * (non-Javadoc)
     * @see android.support.v4.view.PagerAdapter#instantiateItem(android.view.ViewGroup, int)
     */
    @Override
    public View instantiateItem(ViewGroup container, int position) {
        ImageView imageView = getImageView(getItem(position), position);
        // The returned view is itself the page key, which isViewFromObject depends on.
        container.addView(imageView, 0);
        return imageView;
    }

    private ImageView getImageView(PhotoData photoData, final int currentGifPosition) {
        ImageView imageView;
        // loadImage casts this view to GifImageView for gif URLs, so the factory must return that
        // type in that case.
        imageView = GifCompatImageViewFactory.getNewGifCompatImageView(mContext);

        imageView.setTag(photoData);

        if (photoData != null) {
            Uri thumbUri = (photoData.getEscapedThumbnailUrl() != null) ? Uri.parse(photoData.getEscapedThumbnailUrl())
                    : null;
            String uri = null;
            // Widened to long before squaring below so the product cannot overflow int.
            long maxImageSize = (long)mContext.getResources().getInteger(ResourceIds.Integer.yssdk_max_image_size);
            // The limit is the configured integer squared: with a configured 1000, the full photo
            // loads only when getByteSize is at most 1,000,000, and larger photos show only the
            // thumbnail.
            if (photoData.getByteSize() <= maxImageSize * maxImageSize) {
                // only load the full image if the file size isn't too big.
                uri = photoData.getEscapedPhotoUrl();
            }
            Uri photoUri = (uri != null) ? Uri.parse(uri) : null;
            loadImage(thumbUri, photoUri, imageView, currentGifPosition);
        }

        // Registered even when photoData is null, so onDestroy can reach every created view.
        mImageViewMap.put(imageView, true);

        return imageView;
    }

    public void loadImage(final Uri thumbnailUri, final Uri uri, final ImageView imageView,
            final int currentGifPosition) {
        // The callback applies a drawable only when loadedUri matches the full or thumbnail URI,
        // ignoring case; results for any other URI are dropped.
        IImageLoadListener loadListener = new IImageLoadListener() {

            @Override
            public void onImageReady(Drawable drawable) {
            }

            @Override
            public void onImageReady(Drawable drawable, Uri loadedUri) {

                // Locks on this listener instance, so it only serialises callbacks for this one
                // load.
                synchronized (this) {
                    if (drawable != null && loadedUri != null) {

                        // A match against either URI gets the same treatment: the drawable is
                        // shown fit-centred, with view bounds adjusted to it.
                        if ((uri != null && uri.toString().equalsIgnoreCase(loadedUri.toString()) ) ) {
                            imageView.setImageDrawable(drawable);
                            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            imageView.setAdjustViewBounds(true);
                        } else if ((thumbnailUri != null
                                && thumbnailUri.toString().equalsIgnoreCase(
                                        loadedUri.toString()) ) ) {
                            imageView.setImageDrawable(drawable);
                            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            imageView.setAdjustViewBounds(true);
                        }

                    }
                }
            }
        };

        if (thumbnailUri != null) {
            // A non-null return is shown at once; otherwise the drawable is left to arrive through
            // the listener.
            Drawable thumbnail = imageLoader.loadImage(thumbnailUri, loadListener);
            if (thumbnail != null) {
                imageView.setImageDrawable(thumbnail);
            }
        }

        if (uri != null) {
            // Only the suffix decides: a URI ending in gif bypasses the image loader, and the
            // spinner shown for this position is hidden again in onPostExecute.
            if (uri != null && uri.toString().endsWith("gif")) {
                DownloadGifTask downloadGifTask = new DownloadGifTask((GifImageView)imageView,
                        currentGifPosition);
                downloadGifTask.execute(uri);
                gifImageLoader.showLoadingSpinner(currentGifPosition);
            } else {
                Drawable thumbnail = imageLoader.loadImage(uri, loadListener);
                if (thumbnail != null) {
                    imageView.setImageDrawable(thumbnail);
                }
            }
        }
    }

    /**
     * This is an async task which downloads the gif bytes from the url given and plays them
     * in the given {@link GifImageView}.
     *
     */
    private class 
    DownloadGifTask extends AsyncTask<Uri, Void, byte[]> {
        GifImageView gifImageView;
        private int currentGifPosition ;

        public DownloadGifTask(GifImageView gifImageV, int position) {
            gifImageView = gifImageV;
            currentGifPosition = position;
            gifImageV.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        @Override
        protected byte[] doInBackground(Uri... uri) {
            byte[] bytes = null;
            InputStream is = null;
            // Only the first URI passed to execute is used.
            Uri imageUri = uri[0];
            try {
                is = new URL(imageUri.toString()).openStream();
                // On IOException bytes stay null, which onPostExecute treats as nothing to play.
                bytes = SearchUtils.readBytes(is);
            } catch (IOException e) {
                Log.e(TAG, "Error reading GIF bytes");
            } finally {
                try {
                    is.close();
                } catch (Exception e) {
                    Log.e(TAG, "Error closing GIF input stream");
                }
            }
            return bytes;
        }

        @Override
        protected void onPostExecute(byte[] data) {
            // The spinner is hidden whether or not the download worked; playback needs both bytes
            // and a view that destroyItem has not yet removed from the map.
            gifImageLoader.hideLoadingSpinner(currentGifPosition);
            if (data != null && mImageViewMap.containsKey(gifImageView)) {
                gifImageView.setBytes(data);
                gifImageView.startAnimation();
            }
        }

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison holds because instantiateItem returns the view itself as the page
        // object.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Stops playback before detaching; removing the view from the map also stops a pending
        // download from playing into it.
        if (object instanceof GifImageView) {
            ((GifImageView)object).stopAnimation();
        }
        container.removeView((ImageView)object);
        mImageViewMap.remove((ImageView)object);
    }

    /**
     * Stops every tracked GIF animation, but leaves the views in the map and in their containers.
     */
    public void onDestroy() {
        if (mImageViewMap != null) {
            for (ImageView imageView : mImageViewMap.keySet()) {
                if (imageView instanceof GifImageView) {
                    ((GifImageView)imageView).stopAnimation();
                }
            }
        }
    }

}

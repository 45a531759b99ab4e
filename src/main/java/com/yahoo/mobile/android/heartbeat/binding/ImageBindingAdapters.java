/*
 * Static helpers for Universal Image Loader: a one-time global configuration, display option sets
 * for plain, fitted and round-orb images, and load methods that clear the target ImageView before
 * starting an async load. initLoader must run before any load method uses the ImageLoader
 * singleton. The class also sizes an ImageView's height from an image's reported dimensions,
 * capped by a share of the screen height, opens a tapped image in the lightbox activity and sets
 * border colors.
 */
package com.yahoo.mobile.android.heartbeat.binding;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.yahoo.mobile.android.broadway.image.LightBoxActivity;
import com.yahoo.mobile.android.broadway.model.ImageInfo;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.heartbeat.HeartBeatApplication;
import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.util.DisplayUtils;
import com.yahoo.mobile.android.heartbeat.swagger.model.AssetImageSize;
import com.yahoo.mobile.android.heartbeat.views.RoundedBitmapDisplayer;
import com.yahoo.mobile.android.heartbeat.views.RoundedBorderImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ImageBindingAdapters {

    /**
     * 40 MiB, that is 41,943,040 bytes of disk cache.
     */
    private static int diskCacheSize = 40 * (1024 * 1024);
    private static int threadPoolSize = 12;
    /**
     * RGB_565 stores 2 bytes per pixel and drops alpha, half the memory of ARGB_8888.
     */
    private static Bitmap.Config bitmapConfig = Bitmap.Config.RGB_565;
    private static String logTag = "ImageDataBindingAdapter";
    private static DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(bitmapConfig)
            .build();
    /**
     * Scales to the exact target size and fades in over 150 ms; used only for non-empty URLs.
     */
    private static final DisplayImageOptions fittedOptions = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(bitmapConfig)
            .displayer(new FadeInBitmapDisplayer(150))
            .cacheOnDisk(true)
            .cacheInMemory(true)
            .build();

    /**
     * Built on each call because the rounded displayer depends on orbSize; it shows the
     * unknown-user orb while loading and caches only in memory.
     */
    private static DisplayImageOptions buildOrbOptions(int orbSize) {
        return new DisplayImageOptions.Builder()
        .displayer(new RoundedBitmapDisplayer(orbSize))
        .cacheInMemory(true)
        .showImageOnLoading(R.drawable.account_profile_user_unknown_orb)
        .build();
    }

    public static void initLoader(Context context) {
        BroadwayLog.debug(logTag, "Image loader config init.");
        // LIFO ordering starts the most recently requested images first, so views just scrolled
        // into sight load before older requests.
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(context)
                .diskCacheSize(diskCacheSize)
                .threadPoolSize(threadPoolSize)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        ImageLoader.getInstance().init(configuration);
    }

    //loads image with the orb display options for the given size.
    public static void loadImageWithPlaceholder(ImageView view, String url, int orbSize) {
        view.setImageBitmap(null); //clear previous bitmap
        ImageLoader.getInstance().displayImage(url, view, buildOrbOptions(orbSize));
    }

    public static void loadImage(ImageView view, String url) {
        view.setImageBitmap(null); //clear previous bitmap
        // Unlike the fitted loaders, an empty URL is still handed to the loader.
        ImageLoader.getInstance().displayImage(url, view, defaultOptions);
    }

    public static void loadNonEmptyImage(ImageView view, String url) {
        view.setImageBitmap(null); //clear previous bitmap
        // A null or empty URL leaves the view cleared, with no load started.
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().displayImage(url, view, fittedOptions);
        }
    }

    public static void loadImageWithListener(ImageView view, String url, ImageLoadingListener listener) {
        view.setImageBitmap(null); //clear previous bitmap
        if (!TextUtils.isEmpty(url)) {
            // The listener only hears about loads that actually start; empty URLs skip it
            // entirely.
            ImageLoader.getInstance().displayImage(url, view, fittedOptions, listener);
        }
    }

    //Image sizing calc helpers

    /*
     * view height by screen percentage. --> heightRatio (0.(n))
     * ratio, and set ImageView max height.
     */
    public static void fitHeightToScreen(ImageView imageView,
                                         AssetImageSize normalSizeInfo,
                                         double heightRatio) {
        //constraints
        if (normalSizeInfo == null) return;
        // Each guard returns before any change, so missing data or a ratio outside 0 to 1 leaves
        // the view untouched.
        if (imageView == null) return;
        if (normalSizeInfo.getHeight() == null) return;
        if (normalSizeInfo.getWidth() == null) return;
        if (heightRatio > 1.0) return; //100% is fine.
        if (heightRatio < 0.0) return; //percentage below 0 is not valid.
        Point p = DisplayUtils.getScreenSize(HeartBeatApplication.getAppContext());
        // Example: a 1920 px tall screen with heightRatio 0.5 gives a 960 px max height.
        int targetMaxHeight = (int) Math.round(p.y * heightRatio);
        imageView.setMaxHeight(targetMaxHeight);
        int height = normalSizeInfo.getHeight();
        int width = normalSizeInfo.getWidth();
        // Measured width is 0 before the view has been measured; in that case only the max height
        // is applied.
        int viewWidth = imageView.getMeasuredWidth();
        // Keeps the image's aspect ratio at the view's width: an 800x600 image in a 1080 px wide
        // view gives 600*1080/800 = 810, under the 960 cap, while a 400x600 image gives 1620 and
        // is capped at 960.
        if (height != 0 && width != 0 && viewWidth != 0) {
            //find proportional height for view to fit.
            int result = (height * viewWidth) / width;
            //compare our ideal target measurement with the max we can fit onscreen...
            result = Math.min(result, targetMaxHeight);
            if (result != 0) {
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                // Only the existing LayoutParams object is changed; a view without params keeps
                // its height.
                if (params != null) {
                    params.height = result;
                }
            }
        }
    }

    public static void setLightBoxOnClick(ImageView view, final String url) {
        if (view != null && url != null) {
            // The context is captured at bind time and reused when the click launches the
            // lightbox.
            final Context context = view.getContext();
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The single image's attributes carry the same URL under both keys.
                    Map<String, Object> attributes = new HashMap<>();
                    attributes.put("src", url);
                    attributes.put("fullSrc", url);
                    //launch lightbox
                    Intent i = new Intent(context, LightBoxActivity.class);
                    ArrayList<ImageInfo> mediaItems = new ArrayList<>();
                    mediaItems.add(new ImageInfo(attributes));
                    // A one-item list, opened at index 0 with links tappable.
                    i.putExtra(LightBoxActivity.imageListKey, mediaItems);
                    i.putExtra(LightBoxActivity.selectedPositionKey, 0);
                    i.putExtra(LightBoxActivity.linksTappableKey, true);
                    context.startActivity(i);
                }
            });

        }
    }

    public static void setBorderColor(RoundedBorderImageView view, int color) {
        if (view != null) {
            view.setBorderColor(color);
        }
    }

}

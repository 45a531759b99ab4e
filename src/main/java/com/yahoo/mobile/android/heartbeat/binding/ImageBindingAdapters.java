package com.yahoo.mobile.android.heartbeat.binding;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.f.a.b.a.g;
import com.f.a.b.d_2;
import com.f.a.b.e_2;
import com.yahoo.mobile.android.broadway.image.LightBoxActivity;
import com.yahoo.mobile.android.broadway.model.MediaItem;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.heartbeat.HeartBeatApplication;
import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.util.DisplayUtils;
import com.yahoo.mobile.android.heartbeat.swagger.model.AssetImageSize;
import com.yahoo.mobile.android.heartbeat.views.OrbDisplayer;
import com.yahoo.mobile.android.heartbeat.views.RoundedBorderImageView;

import java.util.ArrayList;
import java.util.Collections;

public class ImageBindingAdapters {

    /**
     * 40 MB disk cache: 40 * 1,048,576 = 41,943,040 bytes.
     */
    private static int diskCacheSize = 40 * (1024 * 1024);
    private static int threadPoolSize = 12;
    /**
     * RGB_565 uses 2 bytes per pixel instead of 4 but drops alpha, so transparent images lose
     * transparency.
     */
    private static Bitmap.Config bitmapConfig = Bitmap.Config.RGB_565;
    private static String logTag = "ImageDataBindingAdapter";
    private static com.f.a.b.c_2 defaultOptions = new com.f.a.b.c_2.a_2()
            .a(true)
            .b(true)
            .a(bitmapConfig)
            .a();
    private static final com.f.a.b.c_2 fittedOptions = new com.f.a.b.c_2.a_2().a(com.f.a.b.a.d.EXACTLY)
            .a(bitmapConfig)
            .a(new com.f.a.b.c.b_2(150))
            .b(true)
            .a(true)
            .a();

    /**
     * A new options object per call because the displayer depends on the orb size.
     */
    private static com.f.a.b.c_2 buildOrbOptions(int orbSize) {
        return new com.f.a.b.c_2.a_2()
        .a(new OrbDisplayer(orbSize))
        .a(true)
        .a(R.drawable.account_profile_user_unknown_orb)
        .a();
    }

    /**
     * Must run once before any load method, since they all use the shared loader instance.
     */
    public static void initLoader(Context context) {
        BroadwayLog.debug(logTag, "Image loader config init.");
        e_2 configuration = new e_2.a_2(context)
                .b(diskCacheSize)
                .a(threadPoolSize)
                .a(g.LIFO)
                .a();
        d_2.a().a(configuration);
    }

    //loads image with the orb display options for the given size.
    public static void loadImageWithPlaceholder(ImageView view, String url, int orbSize) {
        // Clearing first stops a recycled view from briefly showing the previous image.
        view.setImageBitmap(null); //clear previous bitmap
        d_2.a().a(url, view, buildOrbOptions(orbSize));
    }

    public static void loadImage(ImageView view, String url) {
        view.setImageBitmap(null); //clear previous bitmap
        d_2.a().a(url, view, defaultOptions);
    }

    /**
     * Empty or null URLs leave the view blank instead of starting a load.
     */
    public static void loadNonEmptyImage(ImageView view, String url) {
        view.setImageBitmap(null); //clear previous bitmap
        if (!TextUtils.isEmpty(url)) {
            d_2.a().a(url, view, fittedOptions);
        }
    }

    public static void loadImageWithListener(ImageView view, String url, com.f.a.b.f.a_2 listener) {
        view.setImageBitmap(null); //clear previous bitmap
        if (!TextUtils.isEmpty(url)) {
            d_2.a().a(url, view, fittedOptions, listener);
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
        if (imageView == null) return;
        if (normalSizeInfo.getHeight() == null) return;
        if (normalSizeInfo.getWidth() == null) return;
        // Ratios must lie in 0.0 to 1.0; anything else leaves the view as it is.
        if (heightRatio > 1.0) return; //100% is fine.
        if (heightRatio < 0.0) return; //percentage below 0 is not valid.
        Point p = DisplayUtils.getScreenSize(HeartBeatApplication.getAppContext());
        int targetMaxHeight = (int) Math.round(p.y * heightRatio);
        imageView.setMaxHeight(targetMaxHeight);
        int height = normalSizeInfo.getHeight();
        int width = normalSizeInfo.getWidth();
        int viewWidth = imageView.getMeasuredWidth();
        // The width must be measured already; before layout it is 0 and only the max height is
        // set.
        if (height != 0 && width != 0 && viewWidth != 0) {
            //find proportional height for view to fit.
            int result = (height * viewWidth) / width;
            //compare our ideal target measurement with the max we can fit onscreen...
            result = Math.min(result, targetMaxHeight);
            if (result != 0) {
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                if (params != null) {
                    // Height is set on the params without requesting a new layout, so it takes
                    // effect on the next layout pass.
                    params.height = result;
                }
            }
        }
    }

    public static void setLightBoxOnClick(ImageView view, String url) {
        if (view != null && url != null) {
            final Context context = view.getContext();
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The URL is read at click time, so each click opens a one-item lightbox at
                    // position 0.
                    MediaItem mediaItem = new MediaItem(Collections.EMPTY_MAP);
                    mediaItem.setUrl(url);
                    //launch lightbox
                    Intent i = new Intent(context, LightBoxActivity.class);
                    ArrayList<MediaItem> mediaItems = new ArrayList<>();
                    mediaItems.add(mediaItem);
                    i.putExtra(LightBoxActivity.EXTRA_ITEMS, mediaItems);
                    i.putExtra(LightBoxActivity.EXTRA_POSITION, 0);
                    i.putExtra(LightBoxActivity.EXTRA_FLAG, true);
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

/*
 * Helpers for drawable resources. One checks whether a resource resolves to a nine-patch file, one
 * looks up a drawable id from the last segment of a path, and one renders a drawable resource into
 * a new bitmap of a given size.
 */
package com.yahoo.mobile.android.broadway.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;

/**
 * Utility for drawable resources.
 */
public class DrawableUtils {
    public static final String TAG = DrawableUtils.class.getSimpleName();

    public static boolean isNinePatchResource(int resId, Context context) {

        TypedValue typedValue = new TypedValue();
        context.getResources().getValue(resId, typedValue, true);
        // The resolved value's string is the resource's file path; only a path ending in .9.png
        // counts as nine-patch, and a missing path gives false.
        String resourcePath = typedValue.string == null ? null : typedValue.string.toString();
        return !TextUtils.isEmpty(resourcePath) && resourcePath.endsWith(".9.png");
    }

    public static int getDrawableResId(String path, Context context) {

        String filename = Uri.parse(path).getLastPathSegment();
        // Only the last path segment is looked up, as a drawable name in the app's package. A path
        // ending in /icons/star looks up star, and an empty segment or an unknown name yields 0.
        return TextUtils.isEmpty(filename) ? 0 : context.getResources()
                .getIdentifier(filename, "drawable", context.getPackageName());
    }

    public static Bitmap drawableToBitmap(Context context, int resId, int width, int height) {

        Bitmap bitmap;
        Drawable drawable = context.getResources().getDrawable(resId);
        if (drawable == null) {
            return null;
        }
        bitmap = Bitmap.createBitmap(width,height,Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The drawable is stretched to the full bitmap bounds, so its own aspect ratio is not
        // kept.
        drawable.setBounds(0,0,canvas.getWidth(),canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}

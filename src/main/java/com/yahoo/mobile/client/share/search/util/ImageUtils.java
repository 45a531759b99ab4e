/*
 * Builds shareable bitmaps for search result cards and stores them in the app's private
 * SearchCards directory. The three share-card methods fill a card view with data and render it
 * with loadBitmapFromView, wrap the bitmap in a 2dp rounded drawable, then flatten that drawable
 * with getBitmapFromDrawable. saveSearchCardToInternalStorage, getStoredCardList,
 * loadImageFromStorage and the delete methods share that one directory through
 * CARD_STORAGE_DIRECTORY. Screenshot, rounded-corner and scaling helpers work on bitmaps alone.
 * Most methods return null instead of throwing when input is missing or a step fails.
 */
package com.yahoo.mobile.client.share.search.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yahoo.mobile.client.android.resources.ResourceIds;
import com.yahoo.mobile.client.share.search.data.LocalData;
import com.yahoo.mobile.client.share.search.ui.view.RatingView;
import com.yahoo.mobile.client.share.search.ui.view.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class ImageUtils {
    private static final String TAG = "ImageUtils";
    
    /**
     * Directory name passed to Context.getDir, so the files land under the app's private data
     * area; every storage method here reads or writes this one directory.
     */
    private static final String CARD_STORAGE_DIRECTORY = "SearchCards";
    
    private ImageUtils() {}
    
    /**
     * Returns the activity's window content without the status bar, or null if the drawing cache
     * is unavailable or any step throws.
     */
    public static Bitmap takeScreenShot(Activity activity) {
        Bitmap bitmap = null;
        View decorView = null;

        try {
            decorView = activity.getWindow().getDecorView();
            decorView.setDrawingCacheEnabled(true);
            decorView.buildDrawingCache();
            
            // NOTE: This can be null in rare cases.
            Bitmap drawingCache = decorView.getDrawingCache();

            if (drawingCache != null) {
                Rect frame = new Rect();
                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                // The top of the visible frame is the status bar height; the crop starts below it
                // and the height is reduced by the same amount, so the result spans the display
                // width and the rest of its height.
                int statusBarHeight = frame.top;

                Bitmap screenShot = Bitmap.createBitmap(drawingCache, 0, statusBarHeight,
                        activity.getWindowManager().getDefaultDisplay().getWidth(),
                        activity.getWindowManager().getDefaultDisplay().getHeight()
                                - statusBarHeight);
                // The cache is only destroyed on the success path; the copy made by createBitmap
                // stays valid after it is freed.
                decorView.destroyDrawingCache();
                bitmap = screenShot;
            }
        } catch (Exception e) {
        }

        return bitmap;
    }

    /**
     * Returns an imageWidth by imageHeight bitmap with rounded corners, or null for a null bitmap
     * or a non-positive size.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int cornerRadius, int imageWidth,
            int imageHeight) {
        Bitmap output = null;
        if (imageWidth > 0 && imageHeight > 0 && bitmap != null) {
            output = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);

            // Width divided by height of the source. For a 200x100 source drawn into a 100x100
            // target this is 2.0 against 1.0, so the branch below is taken.
            float bitmapHeightRatio = (float) bitmap.getWidth() / (float) bitmap.getHeight();
            float imageSpaceRatio = (float) imageWidth / (float) imageHeight;
            // Default: stretch the source to the exact target size, which distorts sources whose
            // shape differs.
            Bitmap tempBitmap = Bitmap.createScaledBitmap(bitmap, imageWidth, imageHeight, false);
            // Sources relatively wider than the target are instead scaled by height and centred,
            // so the sides are cropped and the aspect ratio is kept.
            if (bitmapHeightRatio >= imageSpaceRatio) {
                tempBitmap = getScaledBitmap(bitmap, imageWidth, imageHeight);
            }

            final int color = 0xff424242;
            final Paint paint = new Paint();
            final Rect rect = new Rect(0, 0, imageWidth, imageHeight);
            final RectF rectF = new RectF(rect);
            final float roundPx = cornerRadius;

            paint.setAntiAlias(true);
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(color);
            // Paints an opaque rounded mask; only its alpha matters, because of the transfer mode
            // set next.
            canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

            // SRC_IN keeps source pixels only where the mask is already drawn, so the bitmap
            // appears inside the rounded rectangle and the corners stay transparent.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(tempBitmap, rect, rect, paint);
        }

        return output;
    }

    /**
     * Scales the source so its height matches imageHeight and centres it horizontally; returns
     * null for a zero size or a null bitmap.
     */
    public static Bitmap getScaledBitmap(Bitmap bitmap, int imageWidth, int imageHeight) {
        Bitmap output = null;

        if (imageWidth == 0 || imageHeight == 0 || bitmap == null) {
            return output;
        }

        // bitmap dimensions
        float bitmapWidth = bitmap.getWidth();
        float bitmapHeight = bitmap.getHeight();

        output = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        
        // compute scale and margin
        float scale = 1.0f;

        if (bitmapHeight != 0) {
            // Only the height sets the scale, so the width may overflow or underfill the target.
            scale = imageHeight / bitmapHeight;
        }

        // center the scaled bitmap horizontally
        float marginLeft = (imageWidth - bitmapWidth * scale) / 2;

        Matrix matrix = new Matrix();
        matrix.postTranslate(marginLeft, 0);
        // preScale runs before the existing translation, so points are scaled first and then
        // shifted by marginLeft in target pixels.
        matrix.preScale(scale, scale);

        Paint paint = new Paint();
        paint.setFilterBitmap(true);
        canvas.drawBitmap(bitmap, matrix, paint);

        return output;
    }
    
    /**
     * A BitmapDrawable hands back its own bitmap without copying; any other drawable is rendered
     * into a new bitmap at its intrinsic size. Returns null for null.
     */
    public static Bitmap getBitmapFromDrawable(Drawable drawable) {
        
        Bitmap bitmap = null;
        
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable)drawable).getBitmap();
        } else if (drawable == null) {
            return null;
        } else {
            // Drawables with no intrinsic size (-1), or with a width or height of 0, make
            // createBitmap throw.
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
        
        return bitmap;
    }

    /**
     * Renders a view that may be detached by measuring it with no size limit and laying it out at
     * its measured size before drawing. Without the layout step the view would have no bounds to
     * draw.
     */
    public static Bitmap loadBitmapFromView(Context context, View view) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        view.measure(View.MeasureSpec.makeMeasureSpec(displayMetrics.widthPixels, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(displayMetrics.heightPixels, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        // A view that measures to zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);

        return bitmap;
    }
    
    /**
     * Writes the card as a PNG and returns its file Uri, or null if the bitmap is null or writing
     * fails.
     */
    public static Uri saveSearchCardToInternalStorage(Bitmap bitmapSearchCard, Context context) {
        Uri uri = null;
        
        if (bitmapSearchCard != null) {
            ContextWrapper cw = new ContextWrapper(context.getApplicationContext());
            try {
                File directory = cw.getDir(CARD_STORAGE_DIRECTORY, Context.MODE_PRIVATE);
                // The name has minute resolution and no extension, so two cards saved in the same
                // minute go to one file and the later write replaces the earlier one.
                SimpleDateFormat imageNameFormat = new SimpleDateFormat("ddMMyyyy_HHmm");
                Date nowDate = new java.util.Date();
                String formatNowDate = imageNameFormat.format(nowDate);
                File imageFile = new File(directory, formatNowDate);
    
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(imageFile);
                    // PNG is lossless, so the quality value of 100 has no effect.
                    bitmapSearchCard.compress(Bitmap.CompressFormat.PNG, 100, fos);
                } finally {
                    fos.close();
                }
    
                uri = Uri.fromFile(imageFile);
            } catch (IOException ie) {
                Log.e(TAG, ie.getMessage());
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }
        
        return uri;
    }
    
    // Clear storage.
    public static void clearSearchCardInternalStorage(final Context context) {
        // On the main thread the deletion runs on a separate thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Off the main thread the deletion runs synchronously on the calling thread.
            deleteInternalCardStorage(context);
        } else {
            Thread clearStorage = new Thread(new Runnable() {
                public void run() {
                    deleteInternalCardStorage(context);
                }
            });
            clearStorage.start();
        }
    }
    
    /**
     * Removes the whole card directory with a shell rm command. Runtime.exec only starts the
     * process, so files may still exist when this returns.
     */
    public static void deleteInternalCardStorage(final Context context) {
        ContextWrapper cw = new ContextWrapper(context.getApplicationContext());

        try {
            // getDir creates the directory when it is missing, and later calls to the storage
            // methods create it again after it is removed.
            File directory = cw.getDir(CARD_STORAGE_DIRECTORY, Context.MODE_PRIVATE);
            if (directory.isDirectory() && directory.exists()) {
                String removeCmd = "rm -r " + directory.getAbsolutePath();
                Runtime runtime = Runtime.getRuntime();
                try {
                    runtime.exec(removeCmd);
                } catch (IOException ie) {
                    Log.e(TAG, ie.getMessage());
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }
    
    /**
     * Returns the stored card files, or null, not an empty array, when the directory is empty or
     * cannot be read; callers must check for null.
     */
    public static File[] getStoredCardList(Context context) {
        ContextWrapper cw = new ContextWrapper(context.getApplicationContext());
        File[] fileList = null;

        try {
            File directory = cw.getDir(CARD_STORAGE_DIRECTORY, Context.MODE_PRIVATE);
            if (directory.isDirectory() && directory.exists() && directory.list().length > 0) {
                fileList = directory.listFiles();
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        
        return fileList;
    }
    
    /**
     * Decodes the file at path; returns null for an empty path, a missing file or data
     * BitmapFactory cannot decode.
     */
    public static Bitmap loadImageFromStorage(String path) {
        Bitmap b = null;
        FileInputStream fis = null;
        if (!TextUtils.isEmpty(path)) {
            try {
                File file = new File(path);
                fis = new FileInputStream(file);
                b = BitmapFactory.decodeStream(fis);
            } catch (FileNotFoundException e) {
                Log.e(TAG, e.getMessage());
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }

        return b;
    }

   /**
    * Fills a local-business card view and returns it as a rounded bitmap. mData must not be null;
    * if localCard or any of the listed fields is null, nothing is drawn and null is returned.
    */
   public static Bitmap getLocalShareCard(Drawable imageDrawable, View localCard,
            LocalData mData, Context context) {
        
        Bitmap searchCard = null;
        
        if (localCard != null
                && mData.getTitle()!= null
                && mData.getAddress() != null
                && mData.getCity() != null
                && mData.getState() != null
                && mData.getZip() != null
                && mData.getRating() != null
                && mData.getReviewSource() != null
                && mData.getNumberOfReviews() != null) {
            String title = mData.getTitle();
            String address = mData.getAddress() + ", " + mData.getCity() + ", "
                    + mData.getState() + " " + mData.getZip();
            String reviewTitle;

            // Only the exact string "1" picks the singular label; "01" or "1.0" get the plural.
            if (mData.getNumberOfReviews().equals("1")) {
                reviewTitle = context.getResources().getString(ResourceIds.String.yssdk_local_review);
            } else {
                reviewTitle = context.getResources().getString(ResourceIds.String.yssdk_local_reviews);
            }
            String reviewNumberAndReviewSource = 
                    mData.getNumberOfReviews() + " " + reviewTitle;
            // For 12 reviews this builds "12 <reviews label> <on label>", and the source name is
            // added further down only for the yahoo source.
            String reviewTextAndReviewSource = 
                    reviewNumberAndReviewSource + " " + context.getResources()
                    .getString(ResourceIds.String.yssdk_local_on);
            String rating = mData.getRating();
            String reviewSource = mData.getReviewSource();

            TextView titleTextView = (TextView) localCard
                    .findViewById(ResourceIds.Id.local_title);
            TextView descriptionTextView = (TextView) localCard
                    .findViewById(ResourceIds.Id.local_address);
            TextView ratingTextView = (TextView) localCard
                    .findViewById(ResourceIds.Id.local_ratingText);
            ImageView thumbnailImageView = (ImageView) localCard
                    .findViewById(ResourceIds.Id.local_image);
            RatingView ratingView = (RatingView) localCard
                    .findViewById(ResourceIds.Id.local_rating);
            ImageView reviewSourceView = (ImageView) localCard
                    .findViewById(ResourceIds.Id.local_review_source);

            thumbnailImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            thumbnailImageView.setImageDrawable(imageDrawable);
            titleTextView.setText(title);
            descriptionTextView.setText(address);
            // The comparison is case-sensitive. For yahoo the capitalised source name is appended
            // to the text and the source image is hidden. Any other source gets Yelp-style rating
            // icons and keeps the source image visible.
            if (reviewSource.equals("yahoo")) {
                reviewTextAndReviewSource += " " + StringUtils.capitalizeFirstChar(mData.getReviewSource());
                LocalVerticalUtils.setYahooRatingIcon(ratingView, rating, context);
                reviewSourceView.setVisibility(View.GONE);
            } else {
                LocalVerticalUtils.setYelpRatingIcon(ratingView, rating, context);
            }
            ratingTextView.setText(reviewTextAndReviewSource);

            localCard.setDrawingCacheEnabled(true);
            Bitmap bitmap = ImageUtils.loadBitmapFromView(context, localCard);
            RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(
                    context.getResources(), bitmap);
            // Rounds the rendered card's corners by 2dp converted to pixels, the same radius the
            // web and video cards use.
            drawable.setCornerRadius(Utils.convertDpToPixel(2, context));
            // The rounded drawable is not a BitmapDrawable, so it is drawn onto a new canvas and
            // the corners become transparent pixels.
            searchCard = getBitmapFromDrawable(drawable);
        }
        
        return searchCard;
    }

    /**
     * Fills a web result card with the title and the link's host and returns it as a rounded
     * bitmap, or null if the card, title or context is null.
     */
    public static Bitmap getWebShareCard(View webCard, String title, String link, Context context) {
        Bitmap searchCard = null;
        if (webCard != null && title != null && context != null) {
            TextView titleTextView = (TextView) webCard.findViewById(ResourceIds.Id.web_title);
            TextView webLinkView = (TextView) webCard.findViewById(ResourceIds.Id.web_link);

            // A null link leaves the domain line empty.
            String domain = "";
            if (link !=null && Uri.parse(link) != null) {
                domain = Uri.parse(link).getHost();
            }

            titleTextView.setText(title);
            webLinkView.setText(domain);

            webCard.setDrawingCacheEnabled(true);
            Bitmap bitmap = ImageUtils.loadBitmapFromView(context, webCard);
            RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(
                    context.getResources(), bitmap);
            drawable.setCornerRadius(Utils.convertDpToPixel(2, context));
            searchCard = getBitmapFromDrawable(drawable);
        }
        return searchCard;
    }

    /**
     * Fills a video card and returns it as a rounded bitmap, or null if the card, title, link or
     * context is null.
     */
    public static Bitmap getVideoShareCard(Drawable imageDrawable, View videoCard, String title,
            String link, Context context) {
        Bitmap searchCard = null;
        if (videoCard != null &&
                title != null && link != null && context != null) {
            RelativeLayout gradient = (RelativeLayout) videoCard
                    .findViewById(ResourceIds.Id.relative_layout_gradient);
            TextView titleTextView = (TextView) videoCard.findViewById(ResourceIds.Id.video_title);
            TextView videoLinkView = (TextView) videoCard.findViewById(ResourceIds.Id.video_link);
            TextView videoIconView = (TextView) videoCard.findViewById(ResourceIds.Id.video_icon);
            ImageView videoImageView = (ImageView) videoCard.findViewById(ResourceIds.Id.video_image);

            String domain = "";
            if (link !=null && Uri.parse(link) != null) {
                domain = Uri.parse(link).getHost();
            }

            // The gradient overlay is only added when there is an image under it, so a card with
            // no thumbnail keeps the layout's own background.
            if (imageDrawable != null) {
                gradient.setBackgroundDrawable(context.getResources().getDrawable(
                        ResourceIds.Drawable.yssdk_gradient_video_share_card_image));
            }

            // The icon text view is given the icon typeface so that its characters render as icon
            // glyphs.
            videoIconView.setTypeface(TypefaceUtils.getYahooIconTypeface(context));
            titleTextView.setText(title);
            videoLinkView.setText(domain);

            videoImageView.setImageDrawable(imageDrawable);
            videoImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            videoCard.setDrawingCacheEnabled(true);
            Bitmap bitmap = ImageUtils.loadBitmapFromView(context, videoCard);
            RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(
                    context.getResources(), bitmap);
            drawable.setCornerRadius(Utils.convertDpToPixel(2, context));
            searchCard = getBitmapFromDrawable(drawable);
        }
        return searchCard;
    }
}

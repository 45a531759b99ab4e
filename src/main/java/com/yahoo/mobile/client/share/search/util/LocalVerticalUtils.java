/*
 * Turns raw local-business fields into display values: star counts, a dollar-sign price string,
 * formatted opening hours, an open/closed label with its color, and a rating sprite on a
 * RatingView. Both rating-icon setters share getSpriteRect, which picks a horizontal band of the
 * sprite image from the rating and three dimension resources.
 */
package com.yahoo.mobile.client.share.search.util;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.widget.TextView;

import com.yahoo.mobile.client.android.resources.ResourceIds;
import com.yahoo.mobile.client.share.search.ui.view.RatingView;

/**
 * Holds formatting utilities for Local Shopping vertical
 */
public class LocalVerticalUtils {

    /** Debug **/
    public static final String TAG = "LocalVerticalUtils";

    /** All constants for local vertical */
    public static final String LOCAL_CLOSED = "closed";
    public static final String LOCAL_OPEN   = "open";
    public static final String LOCAL_24_HRS   = "24hrs";

    public static final String LOCAL_REVIEW_SOURCE_YELP = "yelp";
    public static final String LOCAL_REVIEW_SOURCE_YAHOO = "yahoo";

    /**
     * MAX_RATING caps the rating and is the total number of star slots; MAX_SYMBOLIC_PRICE caps
     * the dollar-sign count.
     */
    public static final int MAX_RATING         = 5;
    public static final int MAX_SYMBOLIC_PRICE = 4;

    /**
     * @param rating
     * @return An array of [integer stars, partial star display(1 or 0), empty stars]
     */
    public static int[] getRatingStarConfig(float rating) {
        // Clamping to 0..MAX_RATING first keeps the three returned counts summing to MAX_RATING.
        if(rating > MAX_RATING) {
            rating = MAX_RATING;
        }

        if (rating < 0.0f) {
            rating = 0.0f;
        }

        // Example: 3.0 gives [3, 0, 2] and 0 gives [0, 0, 5].
        int integerStars = 0;
        if(rating > 0.0f) {
            integerStars = (int) Math.floor(rating);
        }

        //Rating of 4.52 will yield 5 drawn stars
        return new int[] { integerStars, rating - integerStars > 0.0f ? 1 : 0, MAX_RATING - (int) Math.ceil(rating) };
    }

    /**
     * Capped at MAX_SYMBOLIC_PRICE: 2 gives "$$", 7 gives "$$$$", and zero or a negative level
     * gives an empty string.
     */
    public static String getSymbolicPriceText(int level) {
        if (level > MAX_SYMBOLIC_PRICE) {
            level = MAX_SYMBOLIC_PRICE;
        }

        String result = "";
        for(int i = 0; i < level; i++) {
            result +="$";
        }

        return result;
    }

    /**
     * Example: "9am-5pm,6pm-9pm" becomes "9AM - 5PM", a newline, then "6PM - 9PM". Null or empty
     * input yields an empty string.
     */
    public static String getFormattedDailyHours(String hours) {
        if(!TextUtils.isEmpty(hours)) {
            hours = hours.replace("-", " - ").replace("am", "AM").replace("pm", "PM").replace(",", "\n");
        }
        else {
            hours = "";
        }
        return hours;
    }

    /**
     * A null rating leaves the view untouched; a non-numeric one makes parseFloat throw.
     */
    public static void setYelpRatingIcon(RatingView ratingView, String rating, Context context) {
        if(rating != null) {
            float ratingValue = Float.parseFloat(rating);
            ratingView.setSprite(ImageUtils.getBitmapFromDrawable(context.getResources().getDrawable(ResourceIds.Drawable.yssdk_rating_yelp_icon)));
            ratingView.setSpriteRect(getSpriteRect(ratingValue, context));
        }
    }

    public static Rect getSpriteRect(float rating, Context context) {
        float yelpTopOffset = 0;
        float padding = getSpritePadding(context);
        // n = rating / 0.5 counts half-star steps, and top = n star heights plus n half-paddings,
        // minus one star height. With star size 10 and padding 4, rating 2.0 gives n = 4, top 40 +
        // 8 - 10 = 38, bottom 48. The zero guard keeps top at 0 rather than minus one star height.
        if (rating != 0) {
            yelpTopOffset = (((rating / 0.5f) * getSpriteStarSize(context)) + (((rating / 0.5f)  * padding) / 2)) - getSpriteStarSize(context);
        }  
        float bottom = yelpTopOffset + getSpriteStarSize(context);
        // Only the vertical band depends on the rating; left is the padding and right is the
        // sprite width.
        return new Rect(Math.round(padding), Math.round(yelpTopOffset), Math.round(getSpriteWidth(context)), Math.round(bottom));
    }

    private static float getSpritePadding(Context context) {
        return context.getResources().getDimension(ResourceIds.Dimen.yssdk_yelp_sprite_padding);
    }

    private static float getSpriteStarSize(Context context) {
        return context.getResources().getDimension(ResourceIds.Dimen.yssdk_yelp_sprite_star_size);
    }

    private static float getSpriteWidth(Context context) {
        return context.getResources().getDimension(ResourceIds.Dimen.yssdk_yelp_sprite_width);
    }

    public static void setYahooRatingIcon(RatingView ratingView, String rating, Context context) {
        if(rating != null) {
            float ratingValue = Float.parseFloat(rating);
            ratingView.setSprite(ImageUtils.getBitmapFromDrawable(context.getResources().getDrawable(ResourceIds.Drawable.yssdk_rating_yahoo_icon)));
            ratingView.setSpriteRect(getSpriteRect(ratingValue, context));
        }
    }

    public static void setIsOpenText(TextView isOpen, String val, Context context) {
        String isOpenText = "";
        // "open" and "24hrs" get the green open label and "closed" the red closed label, ignoring
        // case; any other value clears the text and keeps the old color, and a null val throws.
        if(val.equalsIgnoreCase(LOCAL_OPEN) || val.equalsIgnoreCase(LOCAL_24_HRS)) {
            isOpen.setTextColor(context.getResources().getColor(ResourceIds.Color.yssdk_local_green));
            isOpenText = context.getResources().getString(ResourceIds.String.yssdk_open);
        }
        else if(val.equalsIgnoreCase(LOCAL_CLOSED)) {
            isOpen.setTextColor(context.getResources().getColor(ResourceIds.Color.yssdk_local_red));
            isOpenText = context.getResources().getString(ResourceIds.String.yssdk_local_closed);
        }
        isOpen.setText(isOpenText);
    }
}

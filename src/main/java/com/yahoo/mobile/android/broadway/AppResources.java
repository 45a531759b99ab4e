/*
 * Re-exposes R resource ids under nested classes grouped by kind, so code can write
 * AppResources.LayoutIds.lightbox_activity instead of using R directly. Each field is read from R
 * when its nested class initialises and holds the same int, so it follows R without separate
 * upkeep. Each new resource still needs its own field here. The lowercase classes id, color and
 * string copy R's own naming, while ViewIds and Ids both hold R.id values.
 */
package com.yahoo.mobile.android.broadway;

/**
 * The resource ids the SDK's screens use, gathered in one place.
 */
public final class AppResources {

    public static final class LayoutIds {
        public static final int lightbox_activity = R.layout.lightbox_activity;
        public static final int lightbox_fragment = R.layout.lightbox_fragment;
        public static final int lightbox_image_layout = R.layout.lightbox_image_layout;
        public static final int autoscroll_layout = R.layout.autoscroll_layout;
        public static final int module_list_item = R.layout.module_list_item;
    }

    public static final class ViewIds {
        public static final int fragment_container = R.id.fragment_container;
        public static final int lightbox_viewpager = R.id.lightbox_viewpager;
        public static final int lightbox_close_imageview_container = R.id.lightbox_close_imageview_container;
        public static final int lightbox_image_thumbnail = R.id.lightbox_image_thumbnail;
        public static final int lightbox_full_image = R.id.lightbox_full_image;
        public static final int image_title_textview = R.id.image_title_textview;
        public static final int image_source_textview = R.id.image_source_textview;
    }

    public static final class StyleIds {
        public static final int LightBoxLinkTextColor = R.style.LightBoxLinkTextColor;
    }

    /**
     * Follows the R.styleable convention: the array lists attribute ids for
     * obtainStyledAttributes, and the int below is the index of android:textColor in the
     * TypedArray that this call returns.
     */
    public static final class Styleables {
        /**
         * Assigns the same array object as R.styleable, not a copy, so writing into this array
         * would change R's array too.
         */
        public static final int[] LightBoxLinkTextColor = R.styleable.LightBoxLinkTextColor;
        public static final int LightBoxLinkTextColor_android_textColor =
                R.styleable.LightBoxLinkTextColor_android_textColor;
    }

    public static final class DrawableIds {
        public static final int bw_pressed_overlay = R.drawable.bw_pressed_overlay;
        public static final int card_shadow = R.drawable.card_shadow;
        public static final int card_shadow_top = R.drawable.card_shadow_top;
        public static final int card_shadow_middle = R.drawable.card_shadow_middle;
        public static final int card_shadow_bottom = R.drawable.card_shadow_bottom;
    }

    public static final class Ids {
        public static final int bw_swipe_remove_flag = R.id.bw_swipe_remove_flag;
        public static final int bw_swipe_remove_metadata = R.id.bw_swipe_remove_metadata;
    }

    public static final class id {
        public static final int image_position_tag = R.id.image_position_tag;
    }

    public static final class color {
        public static final int bw_imagegrid_placeholder_color = R.color.bw_imagegrid_placeholder_color;
    }

    /**
     * String resource ids only; callers still need a Context or Resources to turn them into text.
     */
    public static final class string {
        public static final int bw_accessibility_button = R.string.bw_accessibility_button;
        public static final int bw_accessibility_link = R.string.bw_accessibility_link;
        public static final int bw_double_tap_msg = R.string.bw_double_tap_msg;
        public static final int rel_today_cap = R.string.rel_today_cap;
        public static final int rel_tomorrow_cap = R.string.rel_tomorrow_cap;
        public static final int rel_yesterday_cap = R.string.rel_yesterday_cap;
    }
}

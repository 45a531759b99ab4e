/*
 * Converts between dp, sp and pixels using the system display metrics. It also turns a layout
 * node's per-side margin, padding and border values, given in dp, into pixel Rects. A side whose
 * value is NaN counts as zero; every other side is converted and rounded. The class also reports
 * the screen size in dp and whether the app's configuration is large-screen or bigger.
 */
package com.yahoo.mobile.android.broadway.util;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import com.yahoo.mobile.android.broadway.BroadwaySdk;
import com.yahoo.mobile.android.broadway.layout.BroadwayNode;

import java.util.HashMap;
import java.util.Map;

/**
 * Utility class for display functions.
 */
public class DisplayUtils {

    /**
     * Read once from the system resources when the class loads; every conversion below reads it.
     */
    private static DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();

    public static float dpToPx(float dp) {

        // The scale is densityDpi over the 160 dpi baseline; for example, at 480 dpi, 10 dp gives
        // 10 * 3 = 30 px.
        return dp * ((float) displayMetrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    public static float pxToDp(float px) {

        // This is the inverse of dpToPx: 30 px at 480 dpi gives 10 dp.
        return px / ((float) displayMetrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    public static float spToPx(float sp) {

        // Uses scaledDensity, which includes the user's font size setting, so sp values follow
        // text scaling.
        return sp * displayMetrics.scaledDensity;
    }

    // Spacing indices: 0 = left, 1 = top, 2 = right, 3 = bottom
    public static void fillMargins(BroadwayNode node, Rect margins) {

        // NaN means the side is unset and becomes 0; otherwise the value is rounded, so 8.4 dp at
        // 160 dpi gives 8 px.
        int marginLeft = Float.isNaN(node.getMargin(0)) ? 0 : Math.round(dpToPx(node.getMargin(0)));
        int marginRight = Float.isNaN(node.getMargin(2)) ? 0 : Math.round(dpToPx(node.getMargin(2)));
        int marginTop = Float.isNaN(node.getMargin(1)) ? 0 : Math.round(dpToPx(node.getMargin(1)));
        int marginBottom = Float.isNaN(node.getMargin(3)) ? 0 : Math.round(dpToPx(node.getMargin(3)));
        // Rect.set takes left, top, right, bottom, so spacing indices 0, 1, 2, 3 land in that
        // order even though right is computed before top.
        margins.set(marginLeft, marginTop, marginRight, marginBottom);
    }

    public static Rect getPadding(BroadwayNode node) {

        // Allocates a new Rect on each call; callers that want to reuse a Rect can call
        // fillPadding directly.
        return fillPadding(node, new Rect());
    }

    public static Rect fillPadding(BroadwayNode node, Rect padding) {

        int paddingLeft = Float.isNaN(node.getPadding(0)) ? 0 : Math.round(dpToPx(node.getPadding(0)));
        int paddingRight = Float.isNaN(node.getPadding(2)) ? 0 : Math.round(dpToPx(node.getPadding(2)));
        int paddingTop = Float.isNaN(node.getPadding(1)) ? 0 : Math.round(dpToPx(node.getPadding(1)));
        int paddingBottom = Float.isNaN(node.getPadding(3)) ? 0 : Math.round(dpToPx(node.getPadding(3)));
        padding.set(paddingLeft, paddingTop, paddingRight, paddingBottom);
        return padding;
    }

    public static Rect getBorder(BroadwayNode node) {

        Rect rect = new Rect();

        int borderLeft = Float.isNaN(node.getBorder(0)) ? 0 : Math.round(dpToPx(node.getBorder(0)));
        int borderRight = Float.isNaN(node.getBorder(2)) ? 0 : Math.round(dpToPx(node.getBorder(2)));
        int borderTop = Float.isNaN(node.getBorder(1)) ? 0 : Math.round(dpToPx(node.getBorder(1)));
        int borderBottom = Float.isNaN(node.getBorder(3)) ? 0 : Math.round(dpToPx(node.getBorder(3)));
        rect.set(borderLeft, borderTop, borderRight, borderBottom);

        return rect;
    }

    /**
     * @return A map with the following entries {"width", &lt;integer value&gt;, "height", &lt;integer value&gt;} representing
     * screen size in dp units.
     */
    public static Map<String, Integer> getScreenSize() {

        Map<String, Integer> screenSize = new HashMap<>();
        // Pixel sizes are converted to dp and rounded; for example, 1080 px wide at 480 dpi gives
        // 360.
        screenSize.put("width", Math.round(pxToDp(displayMetrics.widthPixels)));
        screenSize.put("height", Math.round(pxToDp(displayMetrics.heightPixels)));
        return screenSize;
    }

    public static boolean isTablet() {

        // Each link of the chain is null-checked first, so this returns false when there is no app
        // context. The size bits of screenLayout must be large or bigger.
        return BroadwaySdk.getAppContext() != null && BroadwaySdk.getAppContext().getResources() != null && BroadwaySdk.getAppContext()
                .getResources()
                .getConfiguration() != null && (BroadwaySdk.getAppContext()
                .getResources()
                .getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}

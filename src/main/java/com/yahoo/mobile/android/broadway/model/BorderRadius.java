/*
 * Parses a border radius string into either a percentage or an absolute pixel value, and
 * resolvePixels turns it into a horizontal and vertical radius for a given box. Absolute values
 * are converted from dp to pixels once, at construction. Percentages stay raw until a width and
 * height are known.
 */
package com.yahoo.mobile.android.broadway.model;

import android.util.Pair;

import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.broadway.util.DisplayUtils;

/**
 * Helper class for representing a border radius.
 */
public class BorderRadius {

    public enum RadiusUnit {
        PERCENTAGE, ABSOLUTE
    }

    private float radius;
    private RadiusUnit unit;

    /**
     * radiusStr must be non-null. When the number cannot be parsed, the failure is only logged,
     * which leaves radius at 0 and unit null.
     */
    public BorderRadius(String radiusStr) {
        radiusStr = radiusStr.trim();
        if (radiusStr.endsWith("%")) {
            // radius in a percentage
            try {
                radius = Float.parseFloat(radiusStr.substring(0, radiusStr.length() - 1));
                unit = RadiusUnit.PERCENTAGE;
            } catch (NumberFormatException e) {
                BroadwayLog.debug("BorderRadius", "Invalid radius value: " + radiusStr);
            }
        } else {
            // absolute value
            try {
                radius = DisplayUtils.dpToPx(Float.parseFloat(radiusStr));
                unit = RadiusUnit.ABSOLUTE;
            } catch (NumberFormatException e) {
                BroadwayLog.debug("BorderRadius", "Invalid radius value: " + radiusStr);
            }
        }
    }

    public float getRadius() {
        return radius;
    }

    public RadiusUnit getUnit() {
        return unit;
    }

    /*
     * Resolve a border radius in percentage into absolute pixels.
     */
    public static Pair<Float, Float> resolvePixels(BorderRadius br, int width, int height) {
        // Example: "50%" on a 200 by 100 box gives rx 100 and ry 50. An absolute radius is used
        // unchanged for both axes, and a null unit also takes that path.
        float rx = br.getRadius();
        float ry = rx;
        if (br.getUnit() == RadiusUnit.PERCENTAGE) {
            rx = width * rx / 100.f;
            ry = height * ry / 100.f;
        }
        // Negative inputs such as "-4" or "-10%" are clamped to 0 here.
        rx = Math.max(0, rx);
        ry = Math.max(0, ry);
        return new Pair<Float, Float>(rx, ry);
    }
}

/*
 * Wraps a color as an int, which is either given directly, parsed from a string by StyleParser, or
 * set to Integer.MIN_VALUE by the no-arg constructor. The source string is kept for toString.
 */
package com.yahoo.mobile.android.broadway.model;

import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.broadway.util.StyleParser;

/**
 * Helper class for representing a Color style value.
 */
public class ColorValue {

    private int value;
    private String colorName;

    /**
     * Default constructor; the value is set to Integer.MIN_VALUE.
     */
    public ColorValue() {
        value = Integer.MIN_VALUE;
    }

    /**
     * colorName stays null here, so toString returns null for colors built this way.
     */
    public ColorValue(int replacementColor) {
        value = replacementColor;
    }

    public ColorValue(String colorStr) {
        // If parsing throws, the error is logged, value keeps the int default of 0 rather than
        // Integer.MIN_VALUE, and colorName stays null.
        try {
            value = StyleParser.parseColor(colorStr);
            colorName = colorStr;
        } catch (IllegalArgumentException e) {
            BroadwayLog.error("BwColor", "Error parsing color : " + colorStr + "\n Exception : " + e.getMessage());
        }
    }

    public int getValue() {
        return value;
    }

    @Override
    public String toString() {
        return colorName;
    }
}

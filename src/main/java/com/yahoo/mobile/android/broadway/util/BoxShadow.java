/*
 * Holds the parameters of one box shadow (x and y offsets, blur and spread radii, a color int and
 * an inset flag) as built by StyleParser.parseBoxShadow; a shadow can be copied and compared by
 * value.
 */
package com.yahoo.mobile.android.broadway.util;

import android.graphics.Color;

public class BoxShadow {

    private float blurRadius;
    private float spreadRadius;
    private float offsetX;
    private float offsetY;
    /**
     * Packed color int as returned by StyleParser.parseColor.
     */
    private int color;
    /**
     * Set from a leading "inset" keyword in the parsed string.
     */
    private boolean inset = false;

    /**
     * Arguments come in CSS order, offsets first, which differs from the field order above.
     */
    public BoxShadow(float offsetX, float offsetY, float blurRadius, float spreadRadius, int color, boolean inset) {
        this.blurRadius = blurRadius;
        this.spreadRadius = spreadRadius;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.color = color;
        this.inset = inset;
    }

    /**
     * Copies every field from the given shadow; a null argument throws NullPointerException.
     */
    public BoxShadow(BoxShadow other) {
        this.blurRadius = other.blurRadius;
        this.spreadRadius = other.spreadRadius;
        this.offsetX = other.offsetX;
        this.offsetY = other.offsetY;
        this.color = other.color;
        this.inset = other.inset;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if (obj instanceof BoxShadow) {
            BoxShadow other = (BoxShadow) obj;
            // Equality needs exact float matches on both offsets and both radii plus the same
            // color; the inset flag is not compared.
            result = (color == other.color &&
                    offsetY == other.offsetY &&
                    offsetX == other.offsetX &&
                    spreadRadius == other.spreadRadius &&
                    blurRadius == other.blurRadius);
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Mixes the same five fields that equals compares, using the float bit patterns so
        // fractional values change the hash.
        int hash = 17;
        hash = hash * 31 + Float.floatToIntBits(blurRadius);
        hash = hash * 31 + Float.floatToIntBits(offsetX);
        hash = hash * 31 + Float.floatToIntBits(offsetY);
        hash = hash * 31 + Float.floatToIntBits(spreadRadius);
        hash = hash * 31 + color;
        return hash;
    }

    @Override
    public String toString() {
        // Debug text; the color is split into red, green and blue only, so alpha is not shown.
        return "dx " + offsetX +
                " dy " + offsetY +
                " blurRadius " + blurRadius +
                " spreadRadius " + spreadRadius +
                " Colour R " + Color.red(color) +
                " G " + Color.green(color) +
                " B " + Color.blue(color) +
                " isInset " + inset;
    }
}

/*
 * Holds a width and height as doubles. Both fields are public and can be set directly as well as
 * read through the getters.
 */
package com.yahoo.mobile.client.share.search.ui.view.justifiedview;

/** A width and height. */
public class Dimension {
    public double width;
    public double height;

    public Dimension(double width, double height) {
        this.width = width;
        this.height = height;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }
}

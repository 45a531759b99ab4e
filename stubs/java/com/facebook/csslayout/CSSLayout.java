// Stand-in for css-layout's CSSLayout (css-layout is not served): a node's computed position and size.
package com.facebook.csslayout;

public class CSSLayout {
    public float x;
    public float y;
    public float width;
    public float height;

    @Override
    public String toString() {
        return "layout: {x: " + x + ", y: " + y + ", width: " + width + ", height: " + height + "}";
    }
}

// Stand-in for css-layout's CSSStyle (css-layout is not served): the style values a node holds.
package com.facebook.csslayout;

import com.facebook.csslayout.CSSNode.LayoutParam;

public class CSSStyle {
    public CSSDisplay visibility = CSSDisplay.FLEX;
    public CSSAlign alignItems;
    public CSSAlign alignSelf;
    public CSSJustify justifyContent;
    public CSSFlexDirection flexDirection;
    public CSSWrap wrap;
    public CSSPositionType positionType;
    public float flex;
    /** Index 0 left, 1 top, 2 right, 3 bottom; NaN is unset. */
    public final float[] position = {Float.NaN, Float.NaN, Float.NaN, Float.NaN};
    public float minWidth = Float.NaN;
    public float minHeight = Float.NaN;
    public float maxWidth = Float.NaN;
    public float maxHeight = Float.NaN;
    public LayoutParam minWidthType;
    public LayoutParam maxWidthType;
    public LayoutParam minHeightType;
    public LayoutParam maxHeightType;
}

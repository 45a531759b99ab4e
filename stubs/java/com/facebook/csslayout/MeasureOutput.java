// Stand-in for css-layout's MeasureOutput (css-layout is not served): what a measure function reports.
package com.facebook.csslayout;

public class MeasureOutput {
    public float width;
    public float height;
}

// Stand-in for css-layout's CSSJustify (the css-layout library is not served): the values that style
// sheets name.
package com.facebook.csslayout;

public enum CSSJustify {
    FLEX_START, CENTER, FLEX_END, SPACE_BETWEEN, SPACE_AROUND
}

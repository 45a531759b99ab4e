// Stand-in for css-layout's CSSAlign (the css-layout library is not served): the values that style
// sheets name.
package com.facebook.csslayout;

public enum CSSAlign {
    AUTO, FLEX_START, CENTER, FLEX_END, STRETCH
}

// Stand-in for css-layout's CSSFlexDirection (the css-layout library is not served): the values that style
// sheets name.
package com.facebook.csslayout;

public enum CSSFlexDirection {
    COLUMN, COLUMN_REVERSE, ROW, ROW_REVERSE
}

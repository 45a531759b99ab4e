// Stand-in for css-layout's CSSDisplay (the css-layout library is not served): the values that style
// sheets name.
package com.facebook.csslayout;

public enum CSSDisplay {
    FLEX, NONE
}

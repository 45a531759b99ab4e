// Stand-in for css-layout's CSSWrap (the css-layout library is not served): the values that style
// sheets name.
package com.facebook.csslayout;

public enum CSSWrap {
    NOWRAP, WRAP
}

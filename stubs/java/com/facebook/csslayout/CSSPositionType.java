// Stand-in for css-layout's CSSPositionType (the css-layout library is not served).
package com.facebook.csslayout;

public enum CSSPositionType {
    RELATIVE, ABSOLUTE
}

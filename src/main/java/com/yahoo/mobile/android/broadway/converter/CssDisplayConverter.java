/*
 * Turns a CSS display keyword into a CSSDisplay for LoganSquare: only the exact lowercase "none"
 * selects NONE, and every other string falls back to FLEX.
 */
package com.yahoo.mobile.android.broadway.converter;

import com.bluelinelabs.logansquare.typeconverters.StringBasedTypeConverter;
import com.facebook.csslayout.CSSDisplay;

public class CssDisplayConverter extends StringBasedTypeConverter {

    @Override
    public String convertToString(Object object) {
        CSSDisplay value = (CSSDisplay)object;
        return format(value);
    }

    @Override
    public Object getFromString(String string) {
        return parse(string);
    }

    public CSSDisplay parse(String str) {
        // Matching is exact and case-sensitive, so "NONE" or " none" also give FLEX. A null str
        // throws NullPointerException, because Java cannot switch on a null String.
        switch (str) {
            case "none":
                return CSSDisplay.NONE;
            case "flex":
            default:
                return CSSDisplay.FLEX;
        }
    }

    public String format(CSSDisplay display) {
        return display.toString();
    }
}

/*
 * Hands layout-parameter text from JSON straight to LayoutParamParser.parseLayoutParam and writes
 * values back with their toString. Unlike the sibling converters it has no empty-input check or
 * exception handling, so null, empty or malformed text reaches the parser unchanged, and whatever
 * the parser returns or throws passes through.
 */
package com.yahoo.mobile.android.broadway.converter;

import com.bluelinelabs.logansquare.typeconverters.StringBasedTypeConverter;
import com.facebook.csslayout.CSSNode.LayoutParam;
import com.yahoo.mobile.android.broadway.util.LayoutParamParser;

public class LayoutParamConverter extends StringBasedTypeConverter {

    @Override
    public String convertToString(Object object) {
        LayoutParam value = (LayoutParam)object;
        return format(value);
    }

    @Override
    public Object getFromString(String string) {
        return parse(string);
    }

    public LayoutParam parse(String str) {
        return LayoutParamParser.parseLayoutParam(str);
    }

    /**
     * value must be non-null; null throws NullPointerException.
     */
    public String format(LayoutParam value) {
        return value.toString();
    }
}

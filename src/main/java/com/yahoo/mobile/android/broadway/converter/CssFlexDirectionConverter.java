/*
 * Reads CSS flex-direction keywords into CSSFlexDirection constants for LoganSquare through parse,
 * and writes them back with the enum's toString. Lookup failures are logged under the class-name
 * TAG.
 */
package com.yahoo.mobile.android.broadway.converter;

import android.text.TextUtils;

import com.bluelinelabs.logansquare.typeconverters.StringBasedTypeConverter;
import com.facebook.csslayout.CSSFlexDirection;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;

import java.util.Locale;

public class CssFlexDirectionConverter extends StringBasedTypeConverter {
    
    private static final String TAG = CssFlexDirectionConverter.class.getSimpleName();

    @Override
    public String convertToString(Object object) {
        CSSFlexDirection value = (CSSFlexDirection)object;
        return format(value);
    }

    @Override
    public Object getFromString(String string) {
        return parse(string);
    }

    /**
     * Hyphens are turned into underscores before lookup; anything that still does not convert is
     * logged and gives null, as does null or empty input.
     */
    public CSSFlexDirection parse(String str) {
        CSSFlexDirection axis = null;
        try {
            if (!TextUtils.isEmpty(str)) {
                // For example, "column-reverse" becomes "COLUMN_REVERSE" before valueOf. Replacing
                // before or after upper-casing gives the same result, and Locale.US keeps the
                // letter mapping fixed whatever the device language. Surrounding spaces are not
                // trimmed, so " row" fails the lookup.
                axis = CSSFlexDirection.valueOf(str.replace('-', '_').toUpperCase(Locale.US));
            }
        } catch (IllegalArgumentException e) {
            BroadwayLog.error(TAG, "Error parsing css flex direction: " + e.getMessage());
        }
        return axis;
    }

    /**
     * axis must be non-null; null throws NullPointerException.
     */
    public String format(CSSFlexDirection axis) {
        return axis.toString();
    }
}

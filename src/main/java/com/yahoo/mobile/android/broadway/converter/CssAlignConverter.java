/*
 * Maps CSS align keywords to CSSAlign constants for LoganSquare, and writes a constant back as its
 * enum toString text.
 */
package com.yahoo.mobile.android.broadway.converter;

import android.text.TextUtils;

import com.bluelinelabs.logansquare.typeconverters.StringBasedTypeConverter;
import com.facebook.csslayout.CSSAlign;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;

import java.util.Locale;

public class CssAlignConverter extends StringBasedTypeConverter {

    @Override
    public String convertToString(Object object) {
        CSSAlign value = (CSSAlign)object;
        return format(value);
    }

    @Override
    public Object getFromString(String string) {
        return parse(string);
    }

    public CSSAlign parse(String str) {
        CSSAlign align = null;
        try {
            if (!TextUtils.isEmpty(str)) {
                // Upper-casing with Locale.US keeps the result independent of the device language
                // (for example the Turkish dotless i), and hyphens become underscores, so
                // "flex-start" is looked up as "FLEX_START". An unmatched name makes valueOf
                // throw, which is logged and leaves align null.
                align = CSSAlign.valueOf(str.toUpperCase(Locale.US).replace('-', '_'));
            }
        } catch (IllegalArgumentException e) {
            BroadwayLog.error("CSSAlignConverter", "Error parsing css align : " + e.getMessage());
        }
        return align;
    }

    /**
     * align must be non-null here; a null value throws NullPointerException.
     */
    public String format(CSSAlign align) {
        return align.toString();
    }
}

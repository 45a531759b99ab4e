/*
 * Converts CSS justify-content keywords into CSSJustify constants for LoganSquare and writes them
 * back as the enum's toString text.
 */
package com.yahoo.mobile.android.broadway.converter;

import android.text.TextUtils;

import com.bluelinelabs.logansquare.typeconverters.StringBasedTypeConverter;
import com.facebook.csslayout.CSSJustify;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;

import java.util.Locale;

public class CssJustifyConverter extends StringBasedTypeConverter {
    
    private static final String TAG = CssJustifyConverter.class.getSimpleName();

    @Override
    public String convertToString(Object object) {
        CSSJustify value = (CSSJustify)object;
        return format(value);
    }

    @Override
    public Object getFromString(String string) {
        return parse(string);
    }

    /**
     * Null or empty input returns null. Otherwise the text is upper-cased in Locale.US and hyphens
     * become underscores, so "space-between" is looked up as "SPACE_BETWEEN". A name with no
     * matching constant is logged and also gives null.
     */
    public CSSJustify parse(String str) {
        CSSJustify justify = null;
        try {
            if (!TextUtils.isEmpty(str)) {
                justify = CSSJustify.valueOf(str.toUpperCase(Locale.US).replace('-', '_'));
            }
        } catch (IllegalArgumentException e) {
            BroadwayLog.error(TAG, "Error parsing css flex direction: " + e.getMessage());
        }
        return justify;
    }

    public String format(CSSJustify value) {
        return value.toString();
    }
}

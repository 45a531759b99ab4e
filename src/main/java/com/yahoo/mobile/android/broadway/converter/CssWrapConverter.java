/*
 * Parses CSS flex-wrap keywords into CSSWrap constants when LoganSquare reads JSON.
 */
package com.yahoo.mobile.android.broadway.converter;

import android.text.TextUtils;

import com.bluelinelabs.logansquare.typeconverters.StringBasedTypeConverter;
import com.facebook.csslayout.CSSWrap;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;

import java.util.Locale;

public class CssWrapConverter extends StringBasedTypeConverter {

    private static final String TAG = CssWrapConverter.class.getSimpleName();

    @Override
    public String convertToString(Object object) {
        CSSWrap value = (CSSWrap)object;
        return format(value);
    }

    @Override
    public Object getFromString(String string) {
        return parse(string);
    }

    /**
     * Follows the same path as the other CSS enum converters. Null or empty text gives null. A
     * hyphenated keyword such as "wrap-reverse" is upper-cased and becomes "WRAP_REVERSE" before
     * valueOf. An unknown name is logged and yields null.
     */
    public CSSWrap parse(String str) {
        CSSWrap wrap = null;
        try {
            if (!TextUtils.isEmpty(str)) {
                wrap = CSSWrap.valueOf(str.toUpperCase(Locale.US).replace('-', '_'));
            }
        } catch (IllegalArgumentException e) {
            BroadwayLog.error(TAG, "Error parsing css flex direction: " + e.getMessage());
        }
        return wrap;
    }

    public String format(CSSWrap wrap) {
        return null;
    }
}

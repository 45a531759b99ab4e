/*
 * Reads a color string from JSON into a ColorValue by calling its String constructor; the reverse
 * conversion is not available and throws.
 */
package com.yahoo.mobile.android.broadway.converter;

import android.text.TextUtils;

import com.bluelinelabs.logansquare.typeconverters.StringBasedTypeConverter;
import com.yahoo.mobile.android.broadway.model.ColorValue;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;

public class BwColorConverter extends StringBasedTypeConverter {

    @Override
    public String convertToString(Object object) {
        ColorValue value = (ColorValue)object;
        return format(value);
    }

    @Override
    public Object getFromString(String string) {
        return parse(string);
    }

    /**
     * Null, empty and rejected strings give null rather than an exception. A rejection arrives as
     * an IllegalArgumentException from the ColorValue constructor and is logged together with the
     * input.
     */
    public ColorValue parse(String str) {
        ColorValue color = null;
        try {
            if (!TextUtils.isEmpty(str)) {
                color = new ColorValue(str);
            }
        } catch (IllegalArgumentException e) {
            BroadwayLog.errorWithThrowable("BwColorConverter", "Error parsing color : " + str, e);
        }
        return color;
    }

    public String format(ColorValue color) {
        // UNSUPPORTED
        throw new UnsupportedOperationException();
    }
}

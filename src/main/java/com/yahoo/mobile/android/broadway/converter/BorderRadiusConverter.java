/*
 * Lets the LoganSquare JSON library read a border-radius string into a BorderRadius: getFromString
 * hands the text to parse, which builds the value through the BorderRadius String constructor.
 * Writing back is not supported, because convertToString reaches format, which throws
 * UnsupportedOperationException.
 */
package com.yahoo.mobile.android.broadway.converter;

import android.text.TextUtils;

import com.bluelinelabs.logansquare.typeconverters.StringBasedTypeConverter;
import com.yahoo.mobile.android.broadway.model.BorderRadius;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;

public class BorderRadiusConverter extends StringBasedTypeConverter {

    @Override
    public String convertToString(Object object) {
        BorderRadius value = (BorderRadius)object;
        return format(value);
    }

    @Override
    public Object getFromString(String string) {
        return parse(string);
    }

    /**
     * Null or empty input, and any string the constructor rejects with IllegalArgumentException,
     * all yield null instead of an exception; a rejection is logged with the raw input and the
     * exception.
     */
    public BorderRadius parse(String str) {
        BorderRadius borderRadius = null;
        try {
            if (!TextUtils.isEmpty(str)) {
                borderRadius = new BorderRadius(str);
            }
        } catch (IllegalArgumentException e) {
            BroadwayLog.errorWithThrowable("BorderRadiusConverter", "Error parsing BorderRadius : " + str, e);
        }
        return borderRadius;
    }

    public String format(BorderRadius value) {
        // UNSUPPORTED
        throw new UnsupportedOperationException();
    }
}

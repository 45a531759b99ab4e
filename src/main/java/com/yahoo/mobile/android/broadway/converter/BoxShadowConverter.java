/*
 * Converts box-shadow text from JSON into a BoxShadow for LoganSquare by passing it to
 * StyleParser.parseBoxShadow. Only the reading direction works, since format throws
 * UnsupportedOperationException.
 */
package com.yahoo.mobile.android.broadway.converter;

import android.text.TextUtils;

import com.bluelinelabs.logansquare.typeconverters.StringBasedTypeConverter;
import com.yahoo.mobile.android.broadway.util.BoxShadow;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.broadway.util.StyleParser;

public class BoxShadowConverter extends StringBasedTypeConverter {

    @Override
    public String convertToString(Object object) {
        BoxShadow value = (BoxShadow)object;
        return format(value);
    }

    @Override
    public Object getFromString(String string) {
        return parse(string);
    }

    /**
     * Returns null for null or empty text, and also when StyleParser throws
     * IllegalArgumentException, after logging the offending string with the exception. Exceptions
     * of any other type are not caught and reach the caller.
     */
    public BoxShadow parse(String str) {
        BoxShadow boxShadow = null;
        try {
            if (!TextUtils.isEmpty(str)) {
                boxShadow = StyleParser.parseBoxShadow(str);
            }
        } catch (IllegalArgumentException e) {
            BroadwayLog.errorWithThrowable("BoxShadowConverter", "Error parsing box-shadow : " + str, e);
        }
        return boxShadow;
    }

    public String format(BoxShadow value) {
        // UNSUPPORTED
        throw new UnsupportedOperationException();
    }
}

/*
 * Reads gradient text from JSON into a Gradient for LoganSquare by delegating to
 * StyleParser.parseGradient. Writing a Gradient back is unsupported and throws.
 */
package com.yahoo.mobile.android.broadway.converter;

import android.text.TextUtils;

import com.bluelinelabs.logansquare.typeconverters.StringBasedTypeConverter;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.broadway.util.Gradient;
import com.yahoo.mobile.android.broadway.util.StyleParser;

public class GradientConverter extends StringBasedTypeConverter {

    @Override
    public String convertToString(Object object) {
        Gradient value = (Gradient)object;
        return format(value);
    }

    @Override
    public Object getFromString(String string) {
        return parse(string);
    }

    /**
     * Returns null when the text is null or empty, or when StyleParser rejects it with
     * IllegalArgumentException; in that case the raw string and the exception are logged.
     * Exceptions of other types propagate to the caller.
     */
    public Gradient parse(String str) {
        Gradient gradient = null;
        try {
            if (!TextUtils.isEmpty(str)) {
                gradient = StyleParser.parseGradient(str);
            }
        } catch (IllegalArgumentException e) {
            BroadwayLog.errorWithThrowable("GradientConverter", "Error parsing gradient : " + str, e);
        }
        return gradient;
    }

    public String format(Gradient value) {
        // UNSUPPORTED
        throw new UnsupportedOperationException();
    }
}

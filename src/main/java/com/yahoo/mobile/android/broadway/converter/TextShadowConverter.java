/*
 * Reads text-shadow strings from JSON into a TextShadow for LoganSquare through
 * StyleParser.parseTextShadow. Only reading is implemented, because format throws
 * UnsupportedOperationException.
 */
package com.yahoo.mobile.android.broadway.converter;

import android.text.TextUtils;

import com.bluelinelabs.logansquare.typeconverters.StringBasedTypeConverter;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.broadway.util.StyleParser;
import com.yahoo.mobile.android.broadway.util.TextShadow;

public class TextShadowConverter extends StringBasedTypeConverter {

    @Override
    public String convertToString(Object object) {
        TextShadow value = (TextShadow)object;
        return format(value);
    }

    @Override
    public Object getFromString(String string) {
        return parse(string);
    }

    /**
     * Null or empty text returns null without calling the parser. A string the parser rejects with
     * IllegalArgumentException is logged with the exception and also returns null; other
     * exceptions are not caught.
     */
    public TextShadow parse(String str) {
        TextShadow textShadow = null;
        try {
            if (!TextUtils.isEmpty(str)) {
                textShadow = StyleParser.parseTextShadow(str);
            }
        } catch (IllegalArgumentException e) {
            BroadwayLog.errorWithThrowable("TextShadowConverter", "Error parsing text-shadow : " + str, e);
        }
        return textShadow;
    }

    public String format(TextShadow value) {
        // Unsupported
        throw new UnsupportedOperationException();
    }
}

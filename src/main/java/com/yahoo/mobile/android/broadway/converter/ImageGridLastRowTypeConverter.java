/*
 * Converts the image grid's last-row setting between JSON text and JustifyMode constants for
 * LoganSquare. The text is upper-cased before lookup when reading, and upper-cased again when
 * writing.
 */
package com.yahoo.mobile.android.broadway.converter;

import android.text.TextUtils;

import com.bluelinelabs.logansquare.typeconverters.StringBasedTypeConverter;
import com.yahoo.mobile.android.broadway.model.JustifyMode;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;

import java.util.Locale;

public class ImageGridLastRowTypeConverter extends StringBasedTypeConverter {

    private static final String TAG = ImageGridLastRowTypeConverter.class.getSimpleName();

    @Override
    public String convertToString(Object object) {
        JustifyMode value = (JustifyMode)object;
        return format(value);
    }

    @Override
    public Object getFromString(String string) {
        return parse(string);
    }

    public JustifyMode parse(String str) {
        JustifyMode type = null;
        try {
            if (!TextUtils.isEmpty(str)) {
                // Unlike the CSS converters, hyphens are not replaced, so only text whose
                // upper-cased form equals a constant name resolves. Anything else is logged and
                // gives null, as does null or empty text.
                type = JustifyMode.valueOf(str.toUpperCase(Locale.US));
            }
        } catch (IllegalArgumentException e) {
            BroadwayLog.error(TAG, "Error parsing image grid last row type " + e.getMessage());
        }
        return type;
    }

    public String format(JustifyMode type) {
        // null maps to null; any other value is written as its toString text upper-cased in
        // Locale.US.
        return type != null ? type.toString().toUpperCase(Locale.US) : null;
    }
}

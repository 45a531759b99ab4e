/*
 * Maps a keyboard setting from JSON onto an InputType constant for LoganSquare and writes it back
 * as the constant's toString text.
 */
package com.yahoo.mobile.android.broadway.converter;

import android.text.TextUtils;

import com.bluelinelabs.logansquare.typeconverters.StringBasedTypeConverter;
import com.yahoo.mobile.android.broadway.model.InputType;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;

import java.util.Locale;

public class KeyboardConverter extends StringBasedTypeConverter {
    
    private static final String TAG = KeyboardConverter.class.getSimpleName();

    @Override
    public String convertToString(Object object) {
        InputType value = (InputType)object;
        return format(value);
    }

    @Override
    public Object getFromString(String string) {
        return parse(string);
    }

    public InputType parse(String str) {
        InputType type = null;
        try {
            if (!TextUtils.isEmpty(str)) {
                // The text is upper-cased in Locale.US, with no hyphen replacement or trimming,
                // and then looked up by name. Null, empty or unmatched text yields null, and a
                // mismatch is logged with the exception message.
                type = InputType.valueOf(str.toUpperCase(Locale.US));
            }
        } catch (IllegalArgumentException e) {
            BroadwayLog.error(TAG, "Error parsing keyboard: " + e.getMessage());
        }
        return type;
    }

    public String format(InputType type) {
        // A null type is written as null rather than throwing.
        return type != null ? type.toString() : null;
    }
}

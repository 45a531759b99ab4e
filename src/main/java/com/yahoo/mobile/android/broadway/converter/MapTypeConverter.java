/*
 * Converts a map type name between JSON text and MapType constants for LoganSquare, upper-casing
 * in Locale.US in both directions.
 */
package com.yahoo.mobile.android.broadway.converter;

import android.text.TextUtils;

import com.bluelinelabs.logansquare.typeconverters.StringBasedTypeConverter;
import com.yahoo.mobile.android.broadway.model.MapType;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;

import java.util.Locale;

public class MapTypeConverter extends StringBasedTypeConverter {

    private static final String TAG = MapTypeConverter.class.getSimpleName();

    @Override
    public String convertToString(Object object) {
        MapType value = (MapType)object;
        return format(value);
    }

    @Override
    public Object getFromString(String string) {
        return parse(string);
    }

    public MapType parse(String str) {
        MapType type = null;
        try {
            if (!TextUtils.isEmpty(str)) {
                // Lookup upper-cases the text and calls valueOf with no hyphen handling. Null or
                // empty text, or a name with no matching constant, returns null; the unmatched
                // case is logged first.
                type = MapType.valueOf(str.toUpperCase(Locale.US));
            }
        } catch (IllegalArgumentException e) {
            BroadwayLog.error(TAG, "Error parsing Map Type " + e.getMessage());
        }
        return type;
    }

    public String format(MapType type) {
        // Null stays null; any other value is written as its toString upper-cased, the same casing
        // parse applies before lookup.
        return type != null ? type.toString().toUpperCase(Locale.US) : null;
    }
}

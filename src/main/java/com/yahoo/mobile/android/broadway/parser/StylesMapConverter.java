/*
 * Converts a JSON object of named styles to and from a BroadwayStylesMap for LoganSquare. The
 * instance methods forward to the static readStyles and writeStyles. Reading maps each field name
 * to a StyleSheet built by LoganSquare's mapper. Writing emits the same flat shape, one object per
 * entry, so a written map reads back with the same keys.
 */
package com.yahoo.mobile.android.broadway.parser;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.typeconverters.TypeConverter;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.yahoo.mobile.android.broadway.model.BroadwayStylesMap;
import com.yahoo.mobile.android.broadway.model.StyleSheet;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;

import java.io.IOException;
import java.util.Map;

/**
 * Converter to parse the map of styles to objects.
 */
public class StylesMapConverter implements TypeConverter {

    public StylesMapConverter() {
    }

    @Override
    public Object parse(JsonParser parser) throws IOException {
        return parseStyles(parser);
    }

    @Override
    public void serialize(Object object, String fieldName,
            boolean writeFieldNameForObject, JsonGenerator jsonGenerator) throws IOException {
        serializeStyles((BroadwayStylesMap)object, fieldName, writeFieldNameForObject, jsonGenerator);
    }

    public BroadwayStylesMap parseStyles(JsonParser parser) throws IOException {
        return readStyles(parser);
    }

    public static BroadwayStylesMap readStyles(JsonParser parser) throws IOException {
        BroadwayStylesMap styles = new BroadwayStylesMap();

        // At the start of a top-level parse no token has been read yet, so one step is needed to
        // reach the value.
        if (parser.getCurrentToken() == null) {
            parser.nextToken();
        }

        // Empty input gives null, while a value that is not an object is skipped and gives an
        // empty map, so callers must handle both results.
        if (parser.getCurrentToken() == null) {
            styles = null;
        } else if (parser.getCurrentToken() != JsonToken.START_OBJECT) {
            parser.skipChildren();
        } else {
            // Each pass starts on a field name and the nextToken below moves to its value; only
            // object values are kept, e.g. {"title":{...},"v":2} yields the single key title.
            while (parser.nextToken() != JsonToken.END_OBJECT
                    && parser.getCurrentToken() != null) {
                String fieldName = parser.getCurrentName();
                JsonToken token = parser.nextToken();
                if (token == JsonToken.START_OBJECT) {
                    // The mapper consumes the whole style object and leaves the parser on its
                    // closing brace, so the loop's nextToken lands on the next field name.
                    styles.put(fieldName, LoganSquare.mapperFor(StyleSheet.class).parse(parser));
                    if(BroadwayLog.isDebugEnabled()){
                        BroadwayLog.debug("BroadwayStylesMapParser", "Got style in card response: " + fieldName);
                    }
                }
            }
            parser.skipChildren();
        }
        return styles;
    }

    public void serializeStyles(BroadwayStylesMap styles, String fieldName,
            boolean writeFieldNameForObject, JsonGenerator jsonGenerator)
            throws IOException {
        writeStyles(styles, fieldName, writeFieldNameForObject, jsonGenerator);
    }

    public static void writeStyles(BroadwayStylesMap styles,
            String fieldName, boolean writeFieldNameForObject, JsonGenerator jsonGenerator)
            throws IOException {
        // A null map writes nothing, not even the field name.
        if (styles == null) {
            return;
        }
        if (writeFieldNameForObject) {
            jsonGenerator.writeFieldName(fieldName);
        }
        jsonGenerator.writeStartObject();

        JsonMapper<StyleSheet> mapper = LoganSquare
                .mapperFor(StyleSheet.class);
        for (Map.Entry<String, StyleSheet> styleEntry : styles
                .entrySet()) {
            jsonGenerator.writeObjectFieldStart(styleEntry.getKey());
            // Passing false stops the mapper from writing its own braces, because
            // writeObjectFieldStart and writeEndObject supply them.
            mapper.serialize(styleEntry.getValue(), jsonGenerator, false);
            jsonGenerator.writeEndObject();
        }
        jsonGenerator.writeEndObject();
    }
}

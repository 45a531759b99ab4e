/*
 * Converts a JSON object of named layouts to and from a BroadwayLayoutMap for LoganSquare. The
 * instance parse and serialize methods only forward to the static readLayoutMap and
 * writeLayoutMap, which can also be called without an instance. Reading maps each field name to a
 * BroadwayLayout built by LoganSquare's mapper. Writing emits the same flat shape, one object per
 * entry, so a written map reads back with the same keys.
 */
package com.yahoo.mobile.android.broadway.parser;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.typeconverters.TypeConverter;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.yahoo.mobile.android.broadway.model.BroadwayLayout;
import com.yahoo.mobile.android.broadway.model.BroadwayLayoutMap;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;

import java.io.IOException;
import java.util.Map;

/**
 * Class to parse the top-level layout map.
 */
public class BroadwayLayoutMapConverter implements TypeConverter {

    public BroadwayLayoutMapConverter() {
    }

    @Override
    public Object parse(JsonParser parser) throws IOException {
        return parseLayoutMap(parser);
    }

    @Override
    public void serialize(Object object, String fieldName,
            boolean writeFieldNameForObject, JsonGenerator jsonGenerator) throws IOException {
        serializeLayoutMap((BroadwayLayoutMap)object, fieldName, writeFieldNameForObject, jsonGenerator);
    }

    public BroadwayLayoutMap parseLayoutMap(JsonParser parser) throws IOException {
        return readLayoutMap(parser);
    }

    public void serializeLayoutMap(BroadwayLayoutMap layouts, String fieldName,
            boolean writeFieldNameForObject, JsonGenerator jsonGenerator) throws IOException {
        writeLayoutMap(layouts, fieldName, writeFieldNameForObject, jsonGenerator);
    }

    public static void writeLayoutMap(BroadwayLayoutMap layouts, String fieldName,
            boolean writeFieldNameForObject, JsonGenerator jsonGenerator)
            throws IOException {
        // A null map writes nothing at all, not even the field name, so the enclosing object
        // simply lacks this field.
        if (layouts == null) {
            return;
        }
        if (writeFieldNameForObject) {
            jsonGenerator.writeFieldName(fieldName);
        }
        jsonGenerator.writeStartObject();

        JsonMapper<BroadwayLayout> mapper = LoganSquare
                .mapperFor(BroadwayLayout.class);
        for (Map.Entry<String, BroadwayLayout> layoutEntry : layouts
                .entrySet()) {
            jsonGenerator.writeObjectFieldStart(layoutEntry.getKey());
            // Passing false stops the mapper from writing its own braces, because
            // writeObjectFieldStart above opens the object and writeEndObject below closes it.
            mapper.serialize(layoutEntry.getValue(), jsonGenerator, false);
            jsonGenerator.writeEndObject();
        }
        jsonGenerator.writeEndObject();
    }

    public static BroadwayLayoutMap readLayoutMap(JsonParser parser)
            throws IOException {
        BroadwayLayoutMap layouts = new BroadwayLayoutMap();
        // At the start of a top-level parse no token has been read yet, so one step is needed to
        // reach the value; when nested in a larger document the parser already sits on it.
        if (parser.getCurrentToken() == null) {
            parser.nextToken();
        }

        // Empty input gives null, while a value that is not an object is skipped and gives an
        // empty map, so callers must handle both null and empty results.
        if (parser.getCurrentToken() == null) {
            layouts = null;
        } else if (parser.getCurrentToken() != JsonToken.START_OBJECT) {
            parser.skipChildren();
        } else {
            // Each pass starts on a field name and the nextToken below moves to its value; only
            // object values become entries, e.g. {"card":{...},"v":2} yields the single key card.
            while (parser.nextToken() != JsonToken.END_OBJECT
                    && parser.getCurrentToken() != null) {
                String fieldName = parser.getCurrentName();
                JsonToken token = parser.nextToken();
                if (token == JsonToken.START_OBJECT) {
                    // The mapper consumes the whole layout object and leaves the parser on its
                    // closing brace, so the loop's nextToken lands on the following field name.
                    layouts.put(fieldName, LoganSquare.mapperFor(BroadwayLayout.class).parse(parser));
                    if(BroadwayLog.isDebugEnabled()){
                        BroadwayLog.debug("BroadwayLayoutMapParser", "Got layout in card response: " + fieldName);
                    }
                }
            }
            parser.skipChildren();
        }

        return layouts;
    }
}

/*
 * Reads and writes a BroadwayLayoutMap wrapped in an envelope of the form
 * {"response":{"result":[{name:{...}}]}}. readLayoutMap goes down through the outer object, its
 * object values and their array values. It collects every object-valued field of each object in
 * the array as a BroadwayLayout parsed by LoganSquare. writeLayoutMap emits exactly that envelope,
 * with one array element holding all entries, and the instance methods only forward to these
 * static ones.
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

import java.io.IOException;
import java.util.Map;

/**
 * Class to parse the actual layout map.
 */
public class LayoutMapResultConverter implements TypeConverter {

    public LayoutMapResultConverter() {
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
        // A null map writes nothing, not even the field name.
        if (layouts == null) {
            return;
        }
        if (writeFieldNameForObject) {
            jsonGenerator.writeFieldName(fieldName);
        }
        jsonGenerator.writeStartObject();

        // The writer uses these key names, but the reader does not check them; any field names at
        // the outer two levels are accepted.
        jsonGenerator.writeObjectFieldStart("response");
        jsonGenerator.writeArrayFieldStart("result");
        // All layouts go into a single object inside the result array.
        jsonGenerator.writeStartObject();

        JsonMapper<BroadwayLayout> mapper = LoganSquare
                .mapperFor(BroadwayLayout.class);
        for (Map.Entry<String, BroadwayLayout> layoutEntry : layouts
                .entrySet()) {
            jsonGenerator.writeObjectFieldStart(layoutEntry.getKey());
            // Passing false stops the mapper from writing its own braces, since
            // writeObjectFieldStart and writeEndObject supply them.
            mapper.serialize(layoutEntry.getValue(), jsonGenerator, false);
            jsonGenerator.writeEndObject();
        }
        jsonGenerator.writeEndObject();

        jsonGenerator.writeEndArray();
        jsonGenerator.writeEndObject();
        jsonGenerator.writeEndObject();
    }

    public static BroadwayLayoutMap readLayoutMap(JsonParser parser)
            throws IOException {
        BroadwayLayoutMap layouts = new BroadwayLayoutMap();
        // At the start of a top-level parse no token has been read yet, so one step is needed to
        // reach the value.
        if (parser.getCurrentToken() == null) {
            parser.nextToken();
        }

        // An empty input or a value that is not an object yields null instead of an empty map.
        if (parser.getCurrentToken() != JsonToken.START_OBJECT) {
            layouts = null;
        } else {
            // At the outer level each pass sits on a field name, and the nextToken below moves to
            // its value; a value that is not an object is skipped whole.
            while (parser.nextToken() != JsonToken.END_OBJECT
                    && parser.getCurrentToken() != null) {
                JsonToken token = parser.nextToken();
                if (token == JsonToken.START_OBJECT) {
                    // At the second level only array values are searched, and other values are
                    // skipped whole.
                    while (parser.nextToken() != JsonToken.END_OBJECT
                            && parser.getCurrentToken() != null) {
                        token = parser.nextToken();
                        if (token == JsonToken.START_ARRAY) {
                            // Each array element that is an object is an entry whose object-valued
                            // fields are layouts; elements that are not objects are skipped.
                            while (parser.nextToken() != JsonToken.END_ARRAY
                                    && parser.getCurrentToken() != null) {
                                if (parser.getCurrentToken() == JsonToken.START_OBJECT) { // entry
                                    while (parser.nextToken() != JsonToken.END_OBJECT
                                            && parser.getCurrentToken() != null) {
                                        String fieldName = parser.getCurrentName();
                                        parser.nextToken();
                                        if (parser.getCurrentToken() == JsonToken.START_OBJECT) {
                                            // Example:
                                            // {"response":{"result":[{"home":{...},"n":1},{"detail":{...}}]}}
                                            // yields the keys home and detail, while the scalar n
                                            // is skipped.
                                            layouts.put(fieldName, LoganSquare.mapperFor(BroadwayLayout.class).parse(parser));
                                        } else {
                                            parser.skipChildren();
                                        }
                                    }
                                } else {
                                    parser.skipChildren();
                                }
                            }
                        } else {
                            parser.skipChildren();
                        }
                    }
                } else {
                    parser.skipChildren();
                }
            }
            // The loop stops on the outer closing brace, which has no children, so the parser
            // stays on that brace.
            parser.skipChildren();
        }

        return layouts;
    }
}

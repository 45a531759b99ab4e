/*
 * Reads and writes a BroadwayStylesMap wrapped in the envelope
 * {"response":{"result":[{"styles":{name:{...}}}]}}. writeStyles emits exactly that shape.
 * readStyles goes down through the outer object, its object values, their array values and each
 * object in the array. Inside each such entry it parses the fields of every object-valued field as
 * StyleSheets.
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

import java.io.IOException;
import java.util.Map;

/**
 * Class to parse the actual styles map.
 */
public class StylesMapResultConverter implements TypeConverter {

    public StylesMapResultConverter() {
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

    public static BroadwayStylesMap readStyles(JsonParser parser)
            throws IOException {
        BroadwayStylesMap styles = new BroadwayStylesMap();
        if (parser.getCurrentToken() == null) {
            parser.nextToken();
        }

        // An empty input or a value that is not an object yields null.
        if (parser.getCurrentToken() != JsonToken.START_OBJECT) {
            // StylesMapConverter, by contrast, returns an empty map for a value that is not an
            // object.
            styles = null;
        } else {
            // At the outer level each pass starts on a field name; the nextToken below reads its
            // value, and only objects are entered.
            while (parser.nextToken() != JsonToken.END_OBJECT
                    && parser.getCurrentToken() != null) {
                JsonToken token = parser.nextToken();
                if (token == JsonToken.START_OBJECT) {
                    // At the second level only array-valued fields are searched.
                    while (parser.nextToken() != JsonToken.END_OBJECT
                            && parser.getCurrentToken() != null) {
                        token = parser.nextToken();
                        if (token == JsonToken.START_ARRAY) {
                            while (parser.nextToken() != JsonToken.END_ARRAY
                                    && parser.getCurrentToken() != null) {
                                if (parser.getCurrentToken() == JsonToken.START_OBJECT) { // entry
                                    // Inside an entry the tokens are stepped one at a time; when a
                                    // field's value is an object, such as the styles object, its
                                    // own fields are read as named styles.
                                    while (parser.nextToken() != JsonToken.END_OBJECT
                                            && parser.getCurrentToken() != null) {
                                        if (parser.getCurrentToken() == JsonToken.START_OBJECT) {
                                            while (parser.nextToken() != JsonToken.END_OBJECT
                                                    && parser.getCurrentToken() != null) {
                                                String fieldName = parser.getCurrentName();
                                                parser.nextToken();
                                                if (parser.getCurrentToken() == JsonToken.START_OBJECT) {
                                                    // Example:
                                                    // {"response":{"result":[{"styles":{"title":{...},"body":{...}}}]}}
                                                    // yields the keys title and body; the key styles is
                                                    // not checked, so any object-valued entry field
                                                    // works.
                                                    styles.put(fieldName, LoganSquare.mapperFor(StyleSheet.class).parse(parser));
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // The loop stops on the outer closing brace, which has no children, so the parser
            // stays there.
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

        jsonGenerator.writeObjectFieldStart("response");
        jsonGenerator.writeArrayFieldStart("result");
        jsonGenerator.writeStartObject();

        // The writer uses styles as the entry's key; the reader accepts any name here.
        jsonGenerator.writeObjectFieldStart("styles");
        JsonMapper<StyleSheet> mapper = LoganSquare
                .mapperFor(StyleSheet.class);
        for (Map.Entry<String, StyleSheet> styleEntry : styles
                .entrySet()) {
            jsonGenerator.writeObjectFieldStart(styleEntry.getKey());
            // Passing false stops the mapper from writing its own braces.
            mapper.serialize(styleEntry.getValue(), jsonGenerator, false);
            jsonGenerator.writeEndObject();
        }
        // Closes the styles object and then the single array element.
        jsonGenerator.writeEndObject();
        jsonGenerator.writeEndObject();

        jsonGenerator.writeEndArray();
        jsonGenerator.writeEndObject();
        jsonGenerator.writeEndObject();
    }
}

/*
 * Reads and writes a CardResponse as JSON with Jackson's streaming parser and generator, under
 * LoganSquare's JsonMapper contract. _parse walks the top-level object field by field and hands
 * each value to parseField. parseField fills the card items, the free-form debug, error and
 * instrumentation arrays and the metadata object, and delegates layouts and styles to the two
 * shared converters. _serialize writes the same fields back in a fixed order and leaves out the
 * lists and the metadata map when they are null.
 */
package com.yahoo.mobile.android.broadway.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.yahoo.mobile.android.broadway.parser.BroadwayLayoutMapConverter;
import com.yahoo.mobile.android.broadway.parser.StylesMapConverter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * JsonObject mapper that parses JSON to Broadway's CardResponse model object.
 */
public final class CardResponse$$JsonObjectMapper extends JsonMapper<CardResponse> {
    /**
     * Static converters shared by every call; layouts and styles are parsed and written only
     * through these.
     */
    protected static final StylesMapConverter BROADWAY_STYLES_MAP_PARSER = new StylesMapConverter();
    protected static final BroadwayLayoutMapConverter BROADWAY_LAYOUT_MAP_PARSER = new BroadwayLayoutMapConverter();

    @Override
    public CardResponse parse(JsonParser jsonParser) throws IOException {
        return _parse(jsonParser);
    }

    public static CardResponse _parse(JsonParser jsonParser) throws IOException {
        CardResponse instance = new CardResponse();
        // A fresh parser has no current token yet, so one step is taken to reach the opening
        // brace. A parser already positioned on a value is left as it is, which lets this be
        // called for array elements.
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken();
        }
        // Anything other than an object, including a JSON null, is skipped as a whole and reported
        // as null rather than as an empty response.
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren();
            return null;
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.getCurrentName();
            // Moves from the field name to its value before dispatch, since parseField expects to
            // sit on the value token.
            jsonParser.nextToken();
            parseField(instance, fieldName, jsonParser);
            // After parseField, the parser sits on the value's last token. For an unknown field
            // holding an object or array, skipChildren skips the whole value so that the loop
            // lands on the next field name; for a scalar it does nothing.
            jsonParser.skipChildren();
        }
        return instance;
    }

    /**
     * Unknown field names are ignored here and skipped by the caller. For each array field, a
     * non-array value such as null or a string sets the list to null instead of keeping the
     * default.
     */
    public static void parseField(CardResponse instance, String fieldName, JsonParser jsonParser) throws IOException {
        if ("items".equals(fieldName)) {
            if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
                ArrayList<CardInfo> cardList = new ArrayList<CardInfo>();
                while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                    // Each element is parsed with the parser on its first token, and the result is
                    // added without a null check.
                    CardInfo item = CardInfo$$JsonObjectMapper._parse(jsonParser);
                    cardList.add(item);
                }
                instance.setCardList(cardList);
            } else {
                instance.setCardList(null);
            }
        } else if ("debug".equals(fieldName)) {
            if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
                ArrayList<Object> mDebugList = new ArrayList<Object>();
                while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                    // Debug entries are parsed as generic values by LoganSquare's Object
                    // converter, so their shape is not checked.
                    Object item = LoganSquare.typeConverterFor(Object.class).parse(jsonParser);
                    mDebugList.add(item);
                }
                instance.setDebugList(mDebugList);
            } else {
                instance.setDebugList(null);
            }
        } else if ("errors".equals(fieldName)) {
            if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
                ArrayList<Object> mErrorList = new ArrayList<Object>();
                while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                    Object item = LoganSquare.typeConverterFor(Object.class).parse(jsonParser);
                    mErrorList.add(item);
                }
                instance.setErrorList(mErrorList);
            } else {
                instance.setErrorList(null);
            }
        } else if ("instrumentation".equals(fieldName)) {
            if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
                ArrayList<Object> instrumentationList = new ArrayList<Object>();
                while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                    Object item = LoganSquare.typeConverterFor(Object.class).parse(jsonParser);
                    instrumentationList.add(item);
                }
                instance.setInstrumentationList(instrumentationList);
            } else {
                instance.setInstrumentationList(null);
            }
        } else if ("layouts".equals(fieldName)) {
            // The converter reads the value from the current token, and its result replaces the
            // empty map that CardResponse starts with.
            instance.setLayoutMap(BROADWAY_LAYOUT_MAP_PARSER.parseLayoutMap(jsonParser));
        } else if ("metadata".equals(fieldName)) {
            if (jsonParser.getCurrentToken() == JsonToken.START_OBJECT) {
                HashMap<String, Object> newMap = new HashMap<String, Object>();
                while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
                    // Inside the loop the current token is a field name, so getText yields the
                    // key; nextToken then moves to its value.
                    String key = jsonParser.getText();
                    jsonParser.nextToken();

                    // JSON null values are kept as entries with a null value rather than dropped,
                    // so containsKey still finds a key that was present as null.
                    if (jsonParser.getCurrentToken() == JsonToken.VALUE_NULL) {
                        newMap.put(key, null);
                    } else {
                        Object value = LoganSquare.typeConverterFor(Object.class).parse(jsonParser);
                        newMap.put(key, value);
                    }
                }
                instance.setMetadataMap(newMap);
            } else {
                instance.setMetadataMap(null);
            }
        } else if ("styles".equals(fieldName)) {
            instance.setStylesMap(BROADWAY_STYLES_MAP_PARSER.parseStyles(jsonParser));
        }
    }


    @Override
    public void serialize(CardResponse object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
        _serialize(object, jsonGenerator, writeStartAndEnd);
    }

    /**
     * With writeStartAndEnd false, only the fields are written, for callers that have already
     * opened the enclosing object.
     */
    public static void _serialize(CardResponse object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject();
        }

        // Fields are written in the order items, debug, errors, instrumentation, layouts,
        // metadata, styles. A null list is left out entirely, while an empty list is written as
        // [].
        List<CardInfo> mCardList = object.getCardList();
        if (mCardList != null) {
            jsonGenerator.writeFieldName("items");
            jsonGenerator.writeStartArray();

            for (CardInfo item : mCardList) {
                // Null entries are dropped, so a list [a, null, b] is written with two elements
                // and reads back with two.
                if (item != null) {
                    CardInfo$$JsonObjectMapper._serialize(item, jsonGenerator, true);
                }
            }

            jsonGenerator.writeEndArray();
        }

        List<Object> mDebugList = object.getDebugList();
        if (mDebugList != null) {
            jsonGenerator.writeFieldName("debug");
            jsonGenerator.writeStartArray();

            for (Object element : mDebugList) {
                if (element != null) {
                    LoganSquare.typeConverterFor(Object.class).serialize(element, "lslocaldebugElement", false, jsonGenerator);
                }
            }

            jsonGenerator.writeEndArray();
        }

        List<Object> mErrorList = object.getErrorList();
        if (mErrorList != null) {
            jsonGenerator.writeFieldName("errors");
            jsonGenerator.writeStartArray();

            for (Object element : mErrorList) {
                if (element != null) {
                    LoganSquare.typeConverterFor(Object.class).serialize(element, "lslocalerrorsElement", false, jsonGenerator);
                }
            }

            jsonGenerator.writeEndArray();
        }

        List<Object> instrumentationList = object.getInstrumentationList();
        if (instrumentationList != null) {
            jsonGenerator.writeFieldName("instrumentation");
            jsonGenerator.writeStartArray();

            for (Object element : instrumentationList) {
                if (element != null) {
                    LoganSquare.typeConverterFor(Object.class).serialize(element, "lslocalinstrumentationElement", false, jsonGenerator);
                }
            }

            jsonGenerator.writeEndArray();
        }

        // Written by the shared converter under the "layouts" field name, between the
        // instrumentation array and the metadata object.
        BROADWAY_LAYOUT_MAP_PARSER.serializeLayoutMap(object.getLayoutMap(), "layouts", true, jsonGenerator);

        Map<String, Object> metadataMap = object.getMetadataMap();
        if (metadataMap != null) {
            jsonGenerator.writeFieldName("metadata");
            jsonGenerator.writeStartObject();

            for (Map.Entry<String, Object> entry : metadataMap.entrySet()) {
                // Every key is written even when its value is null, and a null value is then
                // written as JSON null after its field name.
                jsonGenerator.writeFieldName(entry.getKey().toString());
                if (entry.getValue() != null) {
                    LoganSquare.typeConverterFor(Object.class).serialize(entry.getValue(), "lslocalmetadataElement", false, jsonGenerator);
                } else {
                    jsonGenerator.writeNull();
                }
            }
            jsonGenerator.writeEndObject();
        }

        BROADWAY_STYLES_MAP_PARSER.serializeStyles(object.getStylesMap(), "styles", true, jsonGenerator);

        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject();
        }
    }

}

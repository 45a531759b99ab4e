/*
 * Walks a Jackson token stream into plain Java values (maps, lists, strings, booleans and numbers)
 * and writes such values back as JSON. readValue dispatches on the current token and recurses
 * through readMap and readList. Each reader leaves the parser on the last token of the value it
 * consumed, so the enclosing loop's nextToken moves on to the next field or element. createMap is
 * the hook subclasses override to choose the map class for every object read. Writing mirrors
 * this, with writeValue recursing through writeMapBody and writeListBody.
 */
package com.yahoo.mobile.android.broadway.parser;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentMap;

/**
 * Holds no instance fields, so separate reads and writes through one instance share no state.
 */
public class GenericJsonConverter {
    private static final String TAG = GenericJsonConverter.class.getSimpleName();

    public Object readValue(JsonParser parser) throws IOException {
        // Dispatch starts from the current token, so the caller must already have moved the parser
        // onto the value.
        JsonToken token = parser.getCurrentToken();
        while(token != null) {
            // Reached when there is no value to read, such as when the parser sits on a closing
            // brace.
            if(token.equals(JsonToken.END_OBJECT))
                return null;

            else if(token.equals(JsonToken.START_ARRAY)) {
                return readList(parser);
            }
            else if(token.equals(JsonToken.START_OBJECT)) {
                return readMap(parser);
            }
            else if(token.equals(JsonToken.FIELD_NAME)){
                // A field name is returned as its text, so a parser left on a field name gives
                // back the key rather than its value.
                return parser.getText();
            }

            else if(token.equals(JsonToken.VALUE_FALSE) || token.equals(JsonToken.VALUE_TRUE)) {
                return parser.getBooleanValue();
            }
            else if(token.equals(JsonToken.VALUE_NUMBER_FLOAT)) {
                // Floating-point numbers are narrowed to Float, e.g. 0.1234567891 becomes about
                // 0.12345679.
                return parser.getFloatValue();
            }
            else if(token.equals(JsonToken.VALUE_NUMBER_INT)) {
                return readNumber(parser);
            }
            else if(token.equals(JsonToken.VALUE_STRING)) {
                return parser.getText();
            }
            else if(token.equals(JsonToken.VALUE_NULL)) {
                return null;
            }

            else {
                // Any other token is logged and passed over; the loop then reads the next token,
                // and reaching the end of input returns null.
                BroadwayLog.debug(TAG, "Parsing error, Unknown token: " + token.toString());
            }

            token = parser.nextToken();
        }

        return null;
    }

    /**
     * An integer that fits in an int comes back as Integer and a larger one that fits in a long
     * comes back as Long, e.g. 5000000000 gives a Long; any other number type gives null.
     */
    protected Number readNumber(JsonParser parser) throws IOException {
        JsonParser.NumberType numberType = parser.getNumberType();
        Number memberValue = null;
        switch (numberType) {
        case INT:
            memberValue = parser.getIntValue();
            break;
        case LONG:
            memberValue = parser.getLongValue();
            break;
        default:
        }
        return memberValue;
    }

    /**
     * Returns an empty map when the parser is not on START_OBJECT. Explicit JSON nulls are stored
     * as null keys, so containsKey still reports them; a ConcurrentMap, which holds no nulls,
     * leaves them out.
     */
    public Map<String, Object> readMap(JsonParser parser) throws IOException {
        Map<String, Object> cardData = createMap();
        if (parser.getCurrentToken() == JsonToken.START_OBJECT) {
            while (parser.nextToken() != JsonToken.END_OBJECT && parser.getCurrentToken() != null) {
                // On a field name, getText gives the key, and the following nextToken moves to its
                // value.
                String fieldName = parser.getText();
                parser.nextToken();
                if (parser.getCurrentToken() == JsonToken.VALUE_NULL) {
                    if (!(cardData instanceof ConcurrentMap)) {
                        cardData.put(fieldName, null);
                    }
                }
                else {
                    // readValue starts on the value token and returns with the parser on that
                    // value's last token, ready for the loop to reach the next field name.
                    cardData.put(fieldName, readValue(parser));
                }
            }
        }

        return cardData;
    }

    /**
     * Subclasses override this to pick the map class; readMap calls it for the top object and for
     * every nested one.
     */
    protected Map<String, Object> createMap() {
        return new HashMap<String, Object>();
    }

    /**
     * Returns an empty list when the parser is not on START_ARRAY. Example: [1,"x",[true]] gives
     * an Integer, a String and a nested ArrayList holding a Boolean.
     */
    public List<Object> readList(JsonParser parser) throws IOException {
        List<Object> list = new ArrayList<Object>();
        if (parser.getCurrentToken() == JsonToken.START_ARRAY) {
            while (parser.nextToken() != JsonToken.END_ARRAY && parser.getCurrentToken() != null) {
                list.add(readValue(parser));
            }
        }

        return list;
    }

    protected void writeMap(Map<String, ?> map,
            String fieldName, boolean writeFieldNameForObject, JsonGenerator jsonGenerator)
            throws IOException {
        // A null map writes nothing, not even the field name.
        if (map == null) {
            return;
        }
        if (writeFieldNameForObject) {
            jsonGenerator.writeFieldName(fieldName);
        }
        writeMapBody(map, jsonGenerator);
    }

    protected void writeMapBody(Map<String, ?> map, JsonGenerator jsonGenerator)
            throws IOException {
        jsonGenerator.writeStartObject();

        for (Map.Entry<String, ?> mapEntry : map.entrySet()) {
            jsonGenerator.writeFieldName(mapEntry.getKey());
            if (mapEntry.getValue() == null) {
                // Null entries are written as JSON null, so a key read from an explicit null is
                // written back with a null value.
                jsonGenerator.writeNull();
            }
            else {
                writeValue(jsonGenerator, mapEntry.getValue());
            }
        }
        jsonGenerator.writeEndObject();
    }

    protected void writeList(List<?> list, String fieldName,
            boolean writeFieldNameForObject, JsonGenerator jsonGenerator)
            throws IOException {
        if (list == null) {
            return;
        }
        if (writeFieldNameForObject) {
            jsonGenerator.writeFieldName(fieldName);
        }
        writeListBody(list, jsonGenerator);
    }

    protected void writeListBody(List list, JsonGenerator jsonGenerator) throws IOException {
        // array data.
        jsonGenerator.writeStartArray();

        for (Object item : list) {
            writeValue(jsonGenerator, item);
        }
        jsonGenerator.writeEndArray();
    }

    /**
     * Chooses the JSON form from the runtime type. Lists and maps recurse through the body methods
     * without a field name, because the caller has already written one or the value is an array
     * element.
     */
    protected void writeValue(JsonGenerator jsonGenerator, Object value)
            throws IOException {
        if (value instanceof String) {
            jsonGenerator.writeString((String)value);
        }

        else if (value instanceof Number) {
            Number num = (Number)value;
            // The Number subclass decides the JSON number form; readValue produces Integer, Long
            // or Float, and Double is also handled here.
            if (value instanceof Long) {
                jsonGenerator.writeNumber(num.longValue());
            }
            else if (value instanceof Integer) {
                jsonGenerator.writeNumber(num.intValue());
            }
            else if (value instanceof Double) {
                jsonGenerator.writeNumber(num.doubleValue());
            }
            else if (value instanceof Float) {
                jsonGenerator.writeNumber(num.floatValue());
            }
        }

        else if (value instanceof Boolean) {
            jsonGenerator.writeBoolean((Boolean)value);
        }

        else if (value instanceof List<?>) {
            writeListBody((List<?>)value, jsonGenerator);
        }

        else if (value instanceof Map<?, ?>) {
            writeMapBody((Map<String, ?>)value, jsonGenerator);
        }

        else {
            // Values of any other type, null included, are only logged, and nothing is written for
            // them.
            BroadwayLog.debug(TAG, "Serialization error, value type: "
                    + (value==null ? "null" : (value.getClass() + ", value: " + value)));
        }
    }
}

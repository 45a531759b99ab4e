/*
 * Reads and writes a LayoutIdentifier as JSON for LoganSquare, mapping "id", "template" and the
 * "dataref" string array. _parse steps through the object's fields and dispatches each value to
 * _parseField, and the instance method parseField delegates to the same static code. _serialize
 * writes the fields back and skips null values.
 */
package com.yahoo.mobile.android.broadway.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * JsonObject mapper that parses JSON to Broadway's LayoutIdentifier model object.
 */
public final class LayoutIdentifier$$JsonObjectMapper extends JsonMapper<LayoutIdentifier> {
    @Override
    public LayoutIdentifier parse(JsonParser jsonParser) throws IOException {
        return _parse(jsonParser);
    }

    public static LayoutIdentifier _parse(JsonParser jsonParser) throws IOException {
        LayoutIdentifier instance = new LayoutIdentifier();
        // Advances only when the parser has not read any token yet, so a parser already on a
        // nested object is used in place.
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken();
        }
        // A non-object value, including JSON null, is skipped and gives null.
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren();
            return null;
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.getCurrentName();
            jsonParser.nextToken();
            _parseField(instance, fieldName, jsonParser);
            // Skips the rest of an unknown field's object or array value, so the next iteration
            // starts at a field name.
            jsonParser.skipChildren();
        }
        return instance;
    }

    @Override
    public void parseField(LayoutIdentifier instance, String fieldName, JsonParser jsonParser) throws IOException {
        _parseField(instance, fieldName, jsonParser);
    }

    public static void _parseField(LayoutIdentifier instance, String fieldName, JsonParser jsonParser) throws IOException {
        if ("id".equals(fieldName)) {
            // getValueAsString with a null default gives the text of a scalar value, and null for
            // JSON null, objects or arrays.
            instance.setId(jsonParser.getValueAsString((String) null));
        } else if ("dataref".equals(fieldName)) {
            // Any non-array dataref, such as null, sets the list to null. Array items that are
            // JSON null come back as null entries.
            if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
                ArrayList<String> dataRefs = new ArrayList<String>();
                while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                    String item = jsonParser.getValueAsString((String) null);
                    dataRefs.add(item);
                }
                instance.setDataRefs(dataRefs);
            } else {
                instance.setDataRefs(null);
            }
        } else if ("template".equals(fieldName)) {
            instance.setTemplate(jsonParser.getValueAsString((String) null));
        }
    }


    @Override
    public void serialize(LayoutIdentifier object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
        _serialize(object, jsonGenerator, writeStartAndEnd);
    }

    /**
     * Writes id, dataref and template in that order, and leaves out a null id or template. With
     * writeStartAndEnd false, only the fields are written, into an object the caller has already
     * opened.
     */
    public static void _serialize(LayoutIdentifier object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject();
        }

        if (object.getId() != null) {
            jsonGenerator.writeStringField("id", object.getId());
        }

        List<String> dataRefs = object.getDataRefs();
        if (dataRefs != null) {
            jsonGenerator.writeFieldName("dataref");
            jsonGenerator.writeStartArray();

            for (String element : dataRefs) {
                // Null entries are dropped, so ["a", null] is written as ["a"].
                if (element != null) {
                    jsonGenerator.writeString(element);
                }
            }

            jsonGenerator.writeEndArray();
        }

        if (object.getTemplate() != null) {
            jsonGenerator.writeStringField("template", object.getTemplate());
        }

        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject();
        }
    }

}

/*
 * Reads a JSON array of objects into a list of maps and writes such a list back. It uses the
 * generic walker with the default HashMap maps.
 */
package com.yahoo.mobile.android.broadway.parser;

import com.bluelinelabs.logansquare.typeconverters.TypeConverter;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Converter to parse a list of maps.
 */
public class ListMapConverter extends GenericJsonConverter implements TypeConverter {

    public ListMapConverter() {
    }

    @Override
    public Object parse(JsonParser parser) throws IOException {
        return parseList(parser);
    }

    @Override
    public void serialize(Object object, String fieldName,
            boolean writeFieldNameForObject, JsonGenerator jsonGenerator) throws IOException {
        serializeList((List<Map<String, Object>>)object, fieldName, writeFieldNameForObject, jsonGenerator);
    }

    public List<Map<String, Object>> parseList(JsonParser parser) throws IOException {
        // A top-level array gives an ArrayList whose object elements are HashMaps, and a JSON null
        // gives null. Elements are not checked, so a scalar element is stored as a String, number
        // or boolean despite the declared element type.
        return (List<Map<String, Object>>)readValue(parser);
    }

    public void serializeList(List<Map<String, Object>> list, String fieldName,
            boolean writeFieldNameForObject, JsonGenerator jsonGenerator) throws IOException {
        // A null list writes nothing, not even the field name.
        writeList(list, fieldName, writeFieldNameForObject, jsonGenerator);
    }
}

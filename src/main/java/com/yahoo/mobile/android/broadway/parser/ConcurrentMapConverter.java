/*
 * Reads JSON objects into ConcurrentHashMap instances and writes such maps back out. It reuses the
 * generic walker and only overrides createMap. Because readMap builds every nested object through
 * this same createMap, nested objects become ConcurrentHashMaps too.
 */
package com.yahoo.mobile.android.broadway.parser;

import com.bluelinelabs.logansquare.typeconverters.TypeConverter;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Class to parse a generic concurrent map.
 */
public class ConcurrentMapConverter extends GenericJsonConverter implements TypeConverter {

    public ConcurrentMapConverter() {
    }

    @Override
    public Object parse(JsonParser parser) throws IOException {
        return parseConcurrentMap(parser);
    }

    @Override
    public void serialize(Object object, String fieldName,
            boolean writeFieldNameForObject, JsonGenerator jsonGenerator) throws IOException {
        serializeConcurrentMap((ConcurrentHashMap<String, Object>)object, fieldName, writeFieldNameForObject, jsonGenerator);
    }

    public ConcurrentHashMap<String, Object> parseConcurrentMap(JsonParser parser) throws IOException {
        // A top-level object gives a ConcurrentHashMap and a JSON null gives null; any other value
        // type fails this cast with ClassCastException.
        return (ConcurrentHashMap<String, Object>)readValue(parser);
    }

    @Override
    protected Map<String, Object> createMap() {
        // ConcurrentHashMap rejects null values, which is why readMap checks for ConcurrentMap and
        // drops JSON null fields, e.g. {"a":null,"b":1} reads as {b=1}.
        return new ConcurrentHashMap<String, Object>();
    }

    public void serializeConcurrentMap(ConcurrentHashMap<String, Object> map, String fieldName,
            boolean writeFieldNameForObject, JsonGenerator jsonGenerator)
            throws IOException {
        writeMap((Map<String, ?>)map, fieldName, writeFieldNameForObject, jsonGenerator);
    }
}

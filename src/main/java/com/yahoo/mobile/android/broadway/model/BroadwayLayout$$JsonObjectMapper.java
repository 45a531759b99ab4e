/*
 * Converts between BroadwayLayout and its JSON object form with Jackson's streaming parser and
 * generator, as a LoganSquare JsonMapper whose instance methods delegate to the static _parse and
 * _parseField. _parse walks the object field by field and hands each value to _parseField, which
 * fills lastModified and the node list. The shared NodeConverter reads and writes the node maps.
 */
package com.yahoo.mobile.android.broadway.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.yahoo.mobile.android.broadway.parser.GenericJsonConverter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * JsonObject mapper for BroadwayLayout: {"lastModified": long, "nodes": [ {node}, ... ]}.
 */
public final class BroadwayLayout$$JsonObjectMapper extends JsonMapper<BroadwayLayout> {
    private static final NodeConverter NODES = new NodeConverter();

    @Override
    public BroadwayLayout parse(JsonParser jsonParser) throws IOException {
        return _parse(jsonParser);
    }

    public static BroadwayLayout _parse(JsonParser jsonParser) throws IOException {
        BroadwayLayout instance = new BroadwayLayout();
        // A fresh parser has no current token yet. Advancing puts it on the object's opening
        // token, while a parser that a caller has already positioned is left alone.
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken();
        }
        // Any value that is not an object, such as null or an array, yields null. skipChildren
        // steps over an array's contents first.
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren();
            return null;
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.getCurrentName();
            jsonParser.nextToken();
            _parseField(instance, fieldName, jsonParser);
            // An unhandled field may leave the parser on the start of an object or array.
            // skipChildren jumps to its end so that the next nextToken reaches the next field
            // name. It does nothing after scalars or the fully read nodes array.
            jsonParser.skipChildren();
        }
        return instance;
    }

    @Override
    public void parseField(BroadwayLayout instance, String fieldName, JsonParser jsonParser) throws IOException {
        _parseField(instance, fieldName, jsonParser);
    }

    public static void _parseField(BroadwayLayout instance, String fieldName, JsonParser jsonParser) throws IOException {
        if ("lastModified".equals(fieldName)) {
            instance.setLastModified(jsonParser.getValueAsLong());
        } else if ("nodes".equals(fieldName)) {
            List<Map<String, Object>> nodes = new ArrayList<Map<String, Object>>();
            // A nodes value that is not an array, such as null, still sets an empty list, so
            // getJsonNodes returns an empty list rather than null.
            if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
                while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                    nodes.add(NODES.readMap(jsonParser));
                }
            }
            instance.setJsonNodes(nodes);
        }
    }

    @Override
    public void serialize(BroadwayLayout object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject();
        }
        jsonGenerator.writeNumberField("lastModified", object.getLastModified());
        if (object.getJsonNodes() != null) {
            jsonGenerator.writeFieldName("nodes");
            NODES.writeNodes(object.getJsonNodes(), jsonGenerator);
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject();
        }
    }

    /** Reads and writes the schema-less node maps. */
    private static class NodeConverter extends GenericJsonConverter {
        void writeNodes(List<Map<String, Object>> nodes, JsonGenerator jsonGenerator) throws IOException {
            writeListBody(nodes, jsonGenerator);
        }
    }
}

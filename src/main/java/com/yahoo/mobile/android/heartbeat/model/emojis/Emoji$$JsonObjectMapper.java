/*
 * Reads and writes Emoji objects as JSON through Jackson's streaming parser and generator. _parse
 * walks one JSON object, hands each field to _parseField by name, and then skips any nested value
 * the handler did not consume. parseField and serialize are instance entry points that delegate to
 * the static methods, so other mappers can call those directly.
 */
package com.yahoo.mobile.android.heartbeat.model.emojis;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class Emoji$$JsonObjectMapper extends JsonMapper<Emoji> {
  @Override
  public Emoji parse(JsonParser jsonParser) throws IOException {
    return _parse(jsonParser);
  }

  public static Emoji _parse(JsonParser jsonParser) throws IOException {
    Emoji instance = new Emoji();
    // At the start of a stream the parser has no current token yet, so it is advanced once before
    // checking for an object.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Any non-object value, such as a string or an array, is skipped whole and yields null instead
    // of an Emoji.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();

      _parseField(instance, fieldName, jsonParser);

      // Unknown fields holding an object or array are skipped here; after a parsed keywords array
      // the current token is END_ARRAY, so this call does nothing.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(Emoji instance, String fieldName, JsonParser jsonParser) throws IOException {
    _parseField(instance, fieldName, jsonParser);
  }

  public static void _parseField(Emoji instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("category".equals(fieldName)) {
      instance.setCategory(jsonParser.getValueAsString((String)null));
    } else if ("content".equals(fieldName)) {
      instance.setContent(jsonParser.getValueAsString((String)null));
    } else if ("keywords".equals(fieldName)) {
      // A JSON null or any other non-array value for keywords sets the list to null rather than to
      // an empty list.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<String> list = new ArrayList<String>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          list.add(jsonParser.getValueAsString((String)null));
        }
        instance.setKeywords(list);
      } else {
        instance.setKeywords(null);
      }
    } else if ("name".equals(fieldName)) {
      instance.setName(jsonParser.getValueAsString((String)null));
    }
  }

  @Override
  public void serialize(Emoji object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    _serialize(object, jsonGenerator, writeStartAndEnd);
  }

  public static void _serialize(Emoji object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    if (object.getCategory() != null) {
      jsonGenerator.writeStringField("category", object.getCategory());
    }
    if (object.getContent() != null) {
      jsonGenerator.writeStringField("content", object.getContent());
    }
    // Null properties are left out entirely and null entries inside keywords are dropped, so ["a",
    // null] is written as ["a"].
    List<String> lslist = object.getKeywords();
    if (lslist != null) {
      jsonGenerator.writeFieldName("keywords");
      jsonGenerator.writeStartArray();
      for (String lstring : lslist) {
        if (lstring != null) {
          jsonGenerator.writeString(lstring);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (object.getName() != null) {
      jsonGenerator.writeStringField("name", object.getName());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}

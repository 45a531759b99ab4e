/*
 * Reads and writes Reaction objects as JSON with the keys emoji, hasReacted and reactionCount,
 * using the same field-by-field token walk as the other mappers.
 */
package com.yahoo.mobile.android.heartbeat.model.emojis;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class Reaction$$JsonObjectMapper extends JsonMapper<Reaction> {
  @Override
  public Reaction parse(JsonParser jsonParser) throws IOException {
    return _parse(jsonParser);
  }

  public static Reaction _parse(JsonParser jsonParser) throws IOException {
    Reaction instance = new Reaction();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Non-object input yields null rather than an empty Reaction.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();

      _parseField(instance, fieldName, jsonParser);

      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(Reaction instance, String fieldName, JsonParser jsonParser) throws IOException {
    _parseField(instance, fieldName, jsonParser);
  }

  public static void _parseField(Reaction instance, String fieldName, JsonParser jsonParser) throws IOException {
    // Unrecognised keys fall through and are ignored; any nested value they carry is skipped by
    // the loop in _parse.
    if ("emoji".equals(fieldName)) {
      instance.setEmoji(jsonParser.getValueAsString((String)null));
    } else if ("hasReacted".equals(fieldName)) {
      // Jackson's getValueAsBoolean and getValueAsInt coerce the value and fall back to false or 0
      // when it cannot be converted, so "3" becomes 3 and null becomes 0.
      instance.setHasReacted(jsonParser.getValueAsBoolean());
    } else if ("reactionCount".equals(fieldName)) {
      instance.setReactionCount(jsonParser.getValueAsInt());
    }
  }

  @Override
  public void serialize(Reaction object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    _serialize(object, jsonGenerator, writeStartAndEnd);
  }

  public static void _serialize(Reaction object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    // Only emoji can be omitted; hasReacted and reactionCount are primitives and always written,
    // so a new Reaction serializes as hasReacted false and reactionCount 0.
    if (object.getEmoji() != null) {
      jsonGenerator.writeStringField("emoji", object.getEmoji());
    }
    jsonGenerator.writeBooleanField("hasReacted", object.hasReacted());
    jsonGenerator.writeNumberField("reactionCount", object.getReactionCount());
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}

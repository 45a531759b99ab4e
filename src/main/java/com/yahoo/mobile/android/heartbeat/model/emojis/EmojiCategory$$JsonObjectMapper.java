/*
 * Reads and writes EmojiCategory objects as JSON, mapping the key categoryEmoji to the emoji
 * property and categoryName to the name property. _parse follows the same token walk as the other
 * mappers: it advances to the first token if needed, returns null for anything but an object,
 * dispatches each field by name and skips unconsumed nested values.
 */
package com.yahoo.mobile.android.heartbeat.model.emojis;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class EmojiCategory$$JsonObjectMapper extends JsonMapper<EmojiCategory> {
  @Override
  public EmojiCategory parse(JsonParser jsonParser) throws IOException {
    return _parse(jsonParser);
  }

  public static EmojiCategory _parse(JsonParser jsonParser) throws IOException {
    EmojiCategory instance = new EmojiCategory();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A non-object value is consumed and null is returned, and a caller parsing an array of
    // categories stores that as a null element.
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
  public void parseField(EmojiCategory instance, String fieldName, JsonParser jsonParser) throws IOException {
    _parseField(instance, fieldName, jsonParser);
  }

  public static void _parseField(EmojiCategory instance, String fieldName, JsonParser jsonParser) throws IOException {
    // Any other key is ignored, and a missing key leaves its property null.
    if ("categoryEmoji".equals(fieldName)) {
      instance.setEmoji(jsonParser.getValueAsString((String)null));
    } else if ("categoryName".equals(fieldName)) {
      instance.setName(jsonParser.getValueAsString((String)null));
    }
  }

  @Override
  public void serialize(EmojiCategory object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    _serialize(object, jsonGenerator, writeStartAndEnd);
  }

  public static void _serialize(EmojiCategory object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    // Null properties are omitted, so a category with only a name writes just the categoryName
    // key.
    if (object.getEmoji() != null) {
      jsonGenerator.writeStringField("categoryEmoji", object.getEmoji());
    }
    if (object.getName() != null) {
      jsonGenerator.writeStringField("categoryName", object.getName());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}

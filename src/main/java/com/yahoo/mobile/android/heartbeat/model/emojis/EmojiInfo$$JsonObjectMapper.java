/*
 * Reads and writes EmojiInfo, the top-level object holding arrays of categories and emojis. Each
 * array element is handed to the static _parse and _serialize methods of the EmojiCategory and
 * Emoji mappers. Parsing walks the object's fields through _parseField, and serialization writes
 * each list as a named array of nested objects.
 */
package com.yahoo.mobile.android.heartbeat.model.emojis;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class EmojiInfo$$JsonObjectMapper extends JsonMapper<EmojiInfo> {
  @Override
  public EmojiInfo parse(JsonParser jsonParser) throws IOException {
    return _parse(jsonParser);
  }

  public static EmojiInfo _parse(JsonParser jsonParser) throws IOException {
    EmojiInfo instance = new EmojiInfo();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    // Each iteration leaves the parser on the field's last token. Nested element parsers consume
    // through their own END_OBJECT, so the array loops below resume at the next element.
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();

      _parseField(instance, fieldName, jsonParser);

      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(EmojiInfo instance, String fieldName, JsonParser jsonParser) throws IOException {
    _parseField(instance, fieldName, jsonParser);
  }

  public static void _parseField(EmojiInfo instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("categories".equals(fieldName)) {
      // A non-array value, including JSON null, sets categories to null, while an empty array
      // gives an empty list.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<EmojiCategory> list = new ArrayList<EmojiCategory>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          // An element that is not an object makes the nested parser return null, and that null is
          // added, so [{...}, 5] yields a two-entry list whose second entry is null.
          list.add(EmojiCategory$$JsonObjectMapper._parse(jsonParser));
        }
        instance.setCategories(list);
      } else {
        instance.setCategories(null);
      }
    } else if ("emojis".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<Emoji> list = new ArrayList<Emoji>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          list.add(Emoji$$JsonObjectMapper._parse(jsonParser));
        }
        instance.setEmojis(list);
      } else {
        instance.setEmojis(null);
      }
    }
  }

  @Override
  public void serialize(EmojiInfo object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    _serialize(object, jsonGenerator, writeStartAndEnd);
  }

  public static void _serialize(EmojiInfo object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    // Null lists are omitted and null elements are skipped, so a parsed list holding a null entry
    // is written back one entry shorter.
    List<EmojiCategory> lslist = object.getCategories();
    if (lslist != null) {
      jsonGenerator.writeFieldName("categories");
      jsonGenerator.writeStartArray();
      for (EmojiCategory lstring : lslist) {
        if (lstring != null) {
          EmojiCategory$$JsonObjectMapper._serialize(lstring, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    List<Emoji> lslist1 = object.getEmojis();
    if (lslist1 != null) {
      jsonGenerator.writeFieldName("emojis");
      jsonGenerator.writeStartArray();
      for (Emoji lstring : lslist1) {
        if (lstring != null) {
          // Passing true makes each nested emoji write its own braces inside the array.
          Emoji$$JsonObjectMapper._serialize(lstring, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}

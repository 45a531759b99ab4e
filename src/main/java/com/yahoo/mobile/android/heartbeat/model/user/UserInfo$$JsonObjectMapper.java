/*
 * Reads and writes UserInfo as JSON through LoganSquare's JsonMapper. The instance methods hand
 * off to static ones so other mappers can call them directly. Parsing walks one object key by key
 * and passes the nested bannedDetails object to the BannedDetails mapper. Serializing writes the
 * same two keys back.
 */
package com.yahoo.mobile.android.heartbeat.model.user;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class UserInfo$$JsonObjectMapper extends JsonMapper<UserInfo> {
  @Override
  public UserInfo parse(JsonParser jsonParser) throws IOException {
    return _parse(jsonParser);
  }

  public static UserInfo _parse(JsonParser jsonParser) throws IOException {
    UserInfo instance = new UserInfo();
    // A parser that has not been advanced yet has no current token, so one step is taken to reach
    // the opening brace.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Any value other than an object, JSON null included, is skipped whole and gives null.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      _parseField(instance, fieldName, jsonParser);
      // If the value was an object or array that _parseField did not consume, this moves past all
      // of it, so unknown keys are ignored.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(UserInfo instance, String fieldName, JsonParser jsonParser) throws IOException {
    _parseField(instance, fieldName, jsonParser);
  }

  public static void _parseField(UserInfo instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("bannedDetails".equals(fieldName)) {
      instance.setBannedDetails(UserInfo$BannedDetails$$JsonObjectMapper._parse(jsonParser));
    } else if ("isSuperModerator".equals(fieldName)) {
      instance.superModerator = jsonParser.getValueAsBoolean();
    }
  }

  @Override
  public void serialize(UserInfo object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    _serialize(object, jsonGenerator, writeStartAndEnd);
  }

  public static void _serialize(UserInfo object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    // A null bannedDetails leaves the key out. isSuperModerator is always written and defaults to
    // false.
    if (object.getBannedDetails() != null) {
      jsonGenerator.writeFieldName("bannedDetails");
      UserInfo$BannedDetails$$JsonObjectMapper._serialize(object.getBannedDetails(), jsonGenerator, true);
    }

    jsonGenerator.writeBooleanField("isSuperModerator", object.superModerator);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}

/*
 * Reads and writes the ban state of UserInfo.BannedDetails as a flat JSON object holding one flag
 * and four numbers. It uses the same token walk as the UserInfo mapper, which calls it for the
 * bannedDetails key.
 */
package com.yahoo.mobile.android.heartbeat.model.user;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class UserInfo$BannedDetails$$JsonObjectMapper extends JsonMapper<UserInfo.BannedDetails> {
  @Override
  public UserInfo.BannedDetails parse(JsonParser jsonParser) throws IOException {
    return _parse(jsonParser);
  }

  public static UserInfo.BannedDetails _parse(JsonParser jsonParser) throws IOException {
    UserInfo.BannedDetails instance = new UserInfo.BannedDetails();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      // Returning null here leaves the enclosing UserInfo with a null bannedDetails, for example
      // when that key holds JSON null.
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
  public void parseField(UserInfo.BannedDetails instance, String fieldName, JsonParser jsonParser) throws IOException {
    _parseField(instance, fieldName, jsonParser);
  }

  /**
   * Keys that don't match here are ignored. A listed key that is absent leaves its field at false
   * or 0.
   */
  public static void _parseField(UserInfo.BannedDetails instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("banned".equals(fieldName)) {
      // Jackson's getValueAs methods coerce instead of failing. A string "7" for bannedCount gives
      // 7, while null or text that is not a number gives 0 or false.
      instance.setBanned(jsonParser.getValueAsBoolean());
    } else if ("bannedCount".equals(fieldName)) {
      instance.setBannedCount(jsonParser.getValueAsInt());
    } else if ("bannedTime".equals(fieldName)) {
      instance.setBannedTime(jsonParser.getValueAsLong());
    } else if ("expiryTime".equals(fieldName)) {
      instance.setExpiryTime(jsonParser.getValueAsLong());
    } else if ("lastBannedTime".equals(fieldName)) {
      instance.setLastBannedTime(jsonParser.getValueAsLong());
    }
  }

  @Override
  public void serialize(UserInfo.BannedDetails object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    _serialize(object, jsonGenerator, writeStartAndEnd);
  }

  /**
   * With writeStartAndEnd true the braces are written. The UserInfo mapper passes true because the
   * details are a nested value.
   */
  public static void _serialize(UserInfo.BannedDetails object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    // All five keys are written every time, so a field that was missing on input goes back out as
    // false or 0.
    jsonGenerator.writeBooleanField("banned", object.isBanned());
    jsonGenerator.writeNumberField("bannedCount", object.getBannedCount());
    jsonGenerator.writeNumberField("bannedTime", object.getBannedTime());
    jsonGenerator.writeNumberField("expiryTime", object.getExpiryTime());
    jsonGenerator.writeNumberField("lastBannedTime", object.getLastBannedTime());
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}

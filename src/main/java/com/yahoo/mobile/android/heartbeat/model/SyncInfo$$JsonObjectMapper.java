/*
 * Converts SyncInfo to and from JSON with Jackson's streaming parser and generator. Parsing walks
 * the object's fields and hands each one to a dispatcher that sets crumb, status, features or
 * user, passing the user object to the UserInfo mapper. Serializing writes each non-null field
 * back out.
 */
package com.yahoo.mobile.android.heartbeat.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.yahoo.mobile.android.heartbeat.model.user.UserInfo$$JsonObjectMapper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class SyncInfo$$JsonObjectMapper extends JsonMapper<SyncInfo> {
  @Override
  public SyncInfo parse(JsonParser jp) throws IOException {
    return _parse(jp);
  }

  public static SyncInfo _parse(JsonParser jp) throws IOException {
   SyncInfo object = new SyncInfo();
    // Moves a parser that has not yet read its first token onto that token. Anything other than an
    // object, such as an array, is skipped whole and gives null.
    if (jp.getCurrentToken() == null) {
      jp.nextToken();
    }
    if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
      jp.skipChildren();
      return null;
    }
    while (jp.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jp.getCurrentName();
      jp.nextToken();
      _parseField(object, fieldName, jp);
      // Skips whatever nested value the dispatcher left unread, so unknown fields are ignored.
      // Example: {"crumb":"c","x":[1,2]} gives crumb c and skips the array. For a value already
      // consumed, the parser sits on its end token and this does nothing.
      jp.skipChildren();
    }
    return object;
  }

  @Override
  public void parseField(SyncInfo object, String fieldName, JsonParser jp) throws IOException {
    _parseField(object, fieldName, jp);
  }

  public static void _parseField(SyncInfo object, String fieldName, JsonParser jp) throws IOException {
    if ("crumb".equals(fieldName)) {
      object.setCrumb(jp.getValueAsString((String) null));
    } else if ("features".equals(fieldName)) {
      // Null entries are kept as null values, and a non-object value, JSON null included, sets the
      // map to null. Example: {"a":true,"b":null} gives a=true and b=null.
      if (jp.getCurrentToken() == JsonToken.START_OBJECT) {
          HashMap<String, Boolean> mapValue = new HashMap<String, Boolean>();
          while (jp.nextToken() != JsonToken.END_OBJECT) {
              String key = jp.getText();
              jp.nextToken();

              if (jp.getCurrentToken() == JsonToken.VALUE_NULL) {
                  mapValue.put(key, null);
              } else {
                  Boolean v;
                  if (jp.getCurrentToken() == JsonToken.VALUE_NULL) {
                      v = null;
                  } else {
                      // True tokens, nonzero integers and the text true give true; Jackson returns
                      // false for anything else.
                      v = jp.getValueAsBoolean();
                  }
                  mapValue.put(key, v);
              }
          }
          object.setFeatures(mapValue);
      } else {
          object.setFeatures((Map<String, Boolean>) null);
      }
    } else if ("status".equals(fieldName)) {
      object.setStatus(jp.getValueAsString((String) null));
    } else if ("user".equals(fieldName)) {
      object.setUser(UserInfo$$JsonObjectMapper._parse(jp));
    }
  }

  @Override
  public void serialize(SyncInfo object, JsonGenerator jgen, boolean writeStartAndEnd) throws IOException {
    _serialize(object, jgen, writeStartAndEnd);
  }

  public static void _serialize(SyncInfo object, JsonGenerator jgen, boolean writeStartAndEnd) throws IOException {
    // When false, only the fields are written, for a caller that has already opened the enclosing
    // object.
    if (writeStartAndEnd) {
      jgen.writeStartObject();
    }

    if (object.getCrumb() != null) {
      jgen.writeStringField("crumb", object.getCrumb());
    }
      Map<String, Boolean> lslocalFeatures = object.getFeatures();
      if (lslocalFeatures != null) {
          jgen.writeFieldName("features");
          jgen.writeStartObject();
          for (Map.Entry<String, Boolean> entry : lslocalFeatures.entrySet()) {
              jgen.writeFieldName(entry.getKey().toString());
              if (entry.getValue() != null) {
                  jgen.writeBoolean(entry.getValue().booleanValue());
              }
          }
          jgen.writeEndObject();
      }

    if (object.getStatus() != null) {
      jgen.writeStringField("status", object.getStatus());
    }

    if (object.getUser() != null) {
      jgen.writeFieldName("user");
      UserInfo$$JsonObjectMapper._serialize(object.getUser(), jgen, true);
    }

    if (writeStartAndEnd) {
      jgen.writeEndObject();
    }
  }
}

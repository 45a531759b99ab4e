/*
 * Converts a parameter map to and from a JSON object string: toJsonString wraps the map from
 * getParams in a JSONObject and serializes it, and fromJsonString parses a string and stores each
 * top-level key and value through storeParam. Two instances are equal when their param maps are
 * equal.
 */
package com.yahoo.uda.yi13n;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParamMap extends ParameterMap {

    public String toJsonString() {

        final Map<String, Object> params = getParams();
        final JSONObject jsonObj = new JSONObject(params);
        return jsonObj.toString();
    }

    @Override
    public boolean equals(final Object otherObj) {

        boolean result = false;
        if (otherObj != null) {
            if (otherObj == this) {
                result = true;
            } else if (otherObj instanceof JsonParamMap) {
                final JsonParamMap otherJsonParamMap = (JsonParamMap) otherObj;
                result = this.getParams().equals(otherJsonParamMap.getParams());
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    public static JsonParamMap fromJsonString(final String jsonString) throws JSONException {

        final JsonParamMap jsonParamMap = new JsonParamMap();
        try {
            final JSONObject jsonObj = new JSONObject(jsonString);
            final Iterator<String> iter = jsonObj.keys();
            while (iter.hasNext()) {
                final String key = iter.next();

                // Values are stored exactly as JSONObject.get returns them, so nested objects and
                // arrays stay JSONObject and JSONArray rather than becoming maps or lists.
                jsonParamMap.storeParam(key, jsonObj.get(key));

            }

        } catch (final JSONException e) {

            throw e;
        }
        return jsonParamMap;
    }
};

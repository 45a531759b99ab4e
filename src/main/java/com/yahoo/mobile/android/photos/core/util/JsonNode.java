/*
 * Wraps a parsed JSON value for chained lookups that tolerate nulls. A missing key, null or
 * wrong-typed value yields a null-valued node or a null Integer instead of an exception.
 */
package com.yahoo.mobile.android.photos.core.util;

import org.json.JSONObject;

public class JsonNode {
    private final Object value;

    public JsonNode(Object value) {
        this.value = value;
    }

    public JsonNode getChild(String key) {
        JsonNode child;
        if (value instanceof JSONObject) {
            child = new JsonNode(((JSONObject) value).opt(key));
        } else if (value == null) {
            // Pass null along
            child = this;
        } else {
            // Unexpected input
            child = new JsonNode(null);
        }
        return child;
    }

    public Integer asInteger() {
        // intValue truncates, so 2.7 gives 2.
        return value instanceof Number ? ((Number) value).intValue() : null;
    }
}

/*
 * Turns a raw bucket-config response body into a JsonNode. Malformed JSON is logged and yields
 * null.
 */
package com.yahoo.mobile.android.photos.parser;

import com.yahoo.mobile.android.photos.core.util.JsonNode;
import com.yahoo.mobile.android.photos.contract.Logger;

import java.lang.annotation.Annotation;

import org.json.JSONException;
import org.json.JSONObject;

public class BucketConfigParser {

    private static final String TAG = "BucketConfigParser";

    public static JsonNode parse(byte[] body) {
        JsonNode config = null;

        try {
            // A null body returns null without logging. The bytes are decoded with the platform
            // default charset.
            config = body == null ? null : new JsonNode(new JSONObject(new String(body)));
        } catch (JSONException e) {
            // The Logger comes from the dependency injector on each failure. After logging, config
            // stays null and is returned.
            com.yahoo.squidi.DependencyInjector.get(Logger.class, new Annotation[0])
                    .logWithThrowable(TAG, "Error parsing the bucket config response", e);
        }

        return config;
    }

}

/*
 * A Gson adapter that reads a FeatureFunction from a JSON string through FeatureFunction.parse and
 * writes a FeatureFunction back as the string returned by name().
 */
package com.yahoo.mobile.android.broadway.parser;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.yahoo.mobile.android.broadway.annotation.Keep;
import com.yahoo.mobile.android.broadway.model.UnitFeature.FeatureFunction;

import java.lang.reflect.Type;

@Keep
public class UnitFeatureFunctionAdapter implements JsonDeserializer<FeatureFunction>, JsonSerializer<FeatureFunction> {

    public UnitFeatureFunctionAdapter() {
    }

    @Override
    public FeatureFunction deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        // A name that parse rejects with IllegalArgumentException becomes null rather than failing
        // the whole Gson parse, so an unrecognized function deserializes to null.
        String typeName = json.getAsString();
        try {
            return FeatureFunction.parse(typeName);
        }
        catch (IllegalArgumentException e) {
            return null;
        }
    }

    @Override
    public JsonElement serialize(FeatureFunction src, Type typeOfSrc, JsonSerializationContext context) {
        // Reading the written value back depends on FeatureFunction.parse accepting the string
        // that name() returns.
        return new JsonPrimitive(src.name());
    }
}

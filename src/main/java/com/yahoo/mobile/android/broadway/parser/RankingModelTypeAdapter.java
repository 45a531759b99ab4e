/*
 * A Gson adapter that reads a ModelType from a JSON string through ModelType.parse and writes a
 * ModelType back as the string returned by name().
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
import com.yahoo.mobile.android.broadway.model.ModelDefinition.ModelType;

import java.lang.reflect.Type;

@Keep
public class RankingModelTypeAdapter implements JsonDeserializer<ModelType>, JsonSerializer<ModelType> {

    public RankingModelTypeAdapter() {
    }

    @Override
    public ModelType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        // A name that parse rejects with IllegalArgumentException becomes null rather than failing
        // the whole Gson parse, so a field with an unrecognized value deserializes to null.
        String typeName = json.getAsString();
        try {
            return ModelType.parse(typeName);
        }
        catch (IllegalArgumentException e) {
            return null;
        }
    }

    @Override
    public JsonElement serialize(ModelType src, Type typeOfSrc, JsonSerializationContext context) {
        // Reading the written value back depends on ModelType.parse accepting the string that
        // name() returns.
        return new JsonPrimitive(src.name());
    }
}

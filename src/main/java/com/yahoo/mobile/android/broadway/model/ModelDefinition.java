package com.yahoo.mobile.android.broadway.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

/**
 * This class represents a model, filled in by deserialization.
 */
public class ModelDefinition {

    public static enum ModelType {
        LINEAR;

        /**
         * Case-insensitive: "linear" maps to LINEAR. Throws NullPointerException on null and
         * IllegalArgumentException on an unknown name.
         */
        public static ModelType parse(String value) {
            return ModelType.valueOf(value.toUpperCase(Locale.ROOT));
        }
    }

    /**
     * Feature weights by feature name
     */
    @SerializedName("features")
    private ConcurrentHashMap<String, List<FeatureWeight>> features = new ConcurrentHashMap<>();

    /**
     * Returns a string representation of the model
     *
     * @return a string representation of the model
     */
    @Override
    public String toString() {
        // Shows null for either part when it was not deserialized.
        return "Model: " + modelId + "(" + type + ")";
    }

    /**
     * The ID of this model
     */
    @SerializedName("model_id")
    private String modelId;

    /**
     * The type of this model e.g. linear
     */
    @SerializedName("type")
    private ModelType type;

    /**
     * No-arg constructor for deserialization; fields then come from the annotated JSON names.
     */
    private ModelDefinition() {
    }

    public ModelDefinition(String modelId, ModelType type) {
        this.modelId = modelId;
        this.type = type;
    }
}

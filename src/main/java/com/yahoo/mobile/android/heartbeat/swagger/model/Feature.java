/*
 * Pairs a feature name with a value, both plain strings that Gson fills and writes, with no checks
 * or conversion.
 */
package com.yahoo.mobile.android.heartbeat.swagger.model;

import com.google.gson.annotations.SerializedName;

/** Backend API model (generated style; JSON names equal the field names). */
public class Feature implements java.io.Serializable {

    @SerializedName("feature")
    private String feature = null;

    /**
     * Stored as a raw String with no parsing here, and null when the key is missing.
     */
    @SerializedName("value")
    private String value = null;

    /**
     * Returns the same instance, so feature(a).value(b) builds a complete object in one
     * expression.
     */
    public Feature feature(String feature) {
        this.feature = feature;
        return this;
    }

    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public Feature value(String value) {
        this.value = value;
        return this;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

/*
 * Experiment data with a bucket, a layer, a list of features and a list of string qualifiers,
 * mapped by Gson. Each field stays null when its key is absent. Each list has an add method that
 * creates the list on first use.
 */
package com.yahoo.mobile.android.heartbeat.swagger.model;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

/** Backend API model (generated style; JSON names equal the field names). */
public class Experiment implements java.io.Serializable {

    @SerializedName("bucket")
    private String bucket = null;

    @SerializedName("layer")
    private String layer = null;

    /**
     * Null, not empty, when the key is absent, so callers must check before iterating.
     */
    @SerializedName("features")
    private List<Feature> features = null;

    /**
     * Plain strings, stored in the order the JSON gives them.
     */
    @SerializedName("qualifiers")
    private List<String> qualifiers = null;

    public Experiment bucket(String bucket) {
        this.bucket = bucket;
        return this;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public Experiment layer(String layer) {
        this.layer = layer;
        return this;
    }

    public String getLayer() {
        return layer;
    }

    public void setLayer(String layer) {
        this.layer = layer;
    }

    public Experiment features(List<Feature> features) {
        this.features = features;
        return this;
    }

    /**
     * Creates an ArrayList on the first add, so adding f to a null list gives [f].
     */
    public Experiment addFeaturesItem(Feature item) {
        if (this.features == null) {
            this.features = new ArrayList<>();
        }
        this.features.add(item);
        return this;
    }

    public List<Feature> getFeatures() {
        return features;
    }

    public void setFeatures(List<Feature> features) {
        this.features = features;
    }

    public Experiment qualifiers(List<String> qualifiers) {
        this.qualifiers = qualifiers;
        return this;
    }

    /**
     * Appends to the current list, or creates it when it is null; duplicates are kept.
     */
    public Experiment addQualifiersItem(String item) {
        if (this.qualifiers == null) {
            this.qualifiers = new ArrayList<>();
        }
        this.qualifiers.add(item);
        return this;
    }

    /**
     * Returns the stored list itself, not a copy, so callers can change the model through it.
     */
    public List<String> getQualifiers() {
        return qualifiers;
    }

    public void setQualifiers(List<String> qualifiers) {
        this.qualifiers = qualifiers;
    }
}

/*
 * Holds a weight for a group of feature ids, which Gson reads from JSON through the SerializedName
 * fields. It also holds a nested FeatureValues object in a transient field, so Gson neither reads
 * nor writes it. FeatureValues keeps a numeric value and named attributes and prints them in key
 * order.
 */
package com.yahoo.mobile.android.broadway.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class FeatureWeight {
    @SerializedName("unit_feature_ids")
    private String[] unitFeatureIds;
    @SerializedName("weight")
    private float weight;

    // values are not deserialized
    private transient FeatureValues values;

    /**
     * Gives Gson a no-arg constructor to call when it builds instances from JSON.
     */
    private FeatureWeight() {
    }

    public FeatureWeight(String[] fids, float w) {
        this.unitFeatureIds = fids;
        this.weight = w;
    }

    public float getWeight() {
        return weight;
    }

    public FeatureValues getValues() {
        return this.values;
    }

    @Override
    public String toString() {
        // Example: ids {"a","b"} with weight 0.5 give "f:[a, b] w:0.5".
        return "f:" + Arrays.toString(unitFeatureIds) + " w:" + weight;
    }

    public static class FeatureValues {
        private float value;
        private HashMap<String, Object> attributes;
        private List<String> keys;

        public FeatureValues() {
            value = 0.0f;
            attributes = new HashMap<String, Object>();
            keys = new ArrayList<String>();
        }

        public float getValue() {
            return value;
        }

        @Override
        public String toString() {
            return format("");
        }

        /**
         * Walks keys in list order and looks each one up in attributes, so the output follows the
         * order of keys. The prefix goes only before attribute lines, not before the value line.
         * Example: value 0 and key "k" mapped to 3, with prefix "  ", give "value = 0.0\n  k =
         * 3,\n".
         */
        public String format(String prefix) {
            StringBuffer strB = new StringBuffer();
            strB.append("value").append(" = ").append(String.valueOf(getValue())).append("\n");
            for (String key : keys) {
                strB.append(prefix).append(key).append(" = ").append(attributes.get(key).toString()).append(",\n");
            }
            return strB.toString();
        }
    }
}

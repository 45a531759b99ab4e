package com.yahoo.mobile.android.broadway.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Locale;

/**
 * This class represents a "feature": a function and its arguments, filled in by deserialization.
 */
public class UnitFeature {

    public enum FeatureFunction {
        IS_DAY_OF_WEEK_RANGE,
        IS_DAY_OF_WEEK,
        IS_STREAM,
        IS_AT_HOME,
        IS_AT_WORK,
        IS_NEITHER_HOME_NOR_WORK,
        IS_FAR_FROM_HOME,
        IS_FAR_FROM_WORK,
        IS_SPEED_LE,
        IS_SPEED_GT,
        IS_TIME_OF_DAY_RANGE,
        IS_LE_SECONDS_FROM_NOW,
        IS_IN_RANGE_SECONDS_FROM_NOW,
        IS_GE_SECONDS_SINCE,
        IS_LE_SECONDS_SINCE,
        IS_IN_RANGE_SECONDS_SINCE,
        IS_LOCATION_IN_RANGE,
        IS_LOCATION_OUTSIDE_RANGE,
        IS_BATTERY_LE,
        IS_MUSIC_PLAYING,
        IS_HEADPHONE_PLUGGED,
        IS_CHARGER_OFF,
        IS_CHARGER_ON,
        PASSTHRU;

        /**
         * Case-insensitive lookup; null input throws NullPointerException and an unknown name
         * throws IllegalArgumentException.
         */
        public static FeatureFunction parse(String value) {
            return FeatureFunction.valueOf(value.toUpperCase(Locale.ROOT));
        }
    }

    /**
     * The function that will be used to compute the feature
     */
    @SerializedName("function")
    public FeatureFunction function;

    /**
     * Arguments passed to the function
     */
    @SerializedName("arguments")
    public ArrayList<Object> arguments = new ArrayList<>();

    /**
     * No-arg constructor for deserialization; arguments stays an empty list if the JSON has none.
     */
    private UnitFeature() {
    }

    /**
     * The given list is stored as is, not copied.
     */
    public UnitFeature(FeatureFunction function, ArrayList<Object> arguments) {
        this.function = function;
        this.arguments = arguments;
    }

    /**
     * Returns a string representation of the feature
     *
     * @return a string representation of the feature
     */
    @Override
    public String toString() {
        return "UnitFeature: " + function + " " + arguments;
    }
}

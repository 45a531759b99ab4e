/*
 * Fluent builder for an analytics event. Every setter and add method returns a builder, so calls
 * can chain, and build ends the chain with a JsonParamMap. Section, page, target and source name
 * where the event happened. The addParam and addValue overloads attach keyed values or JSON
 * arrays. The interface fixes no call order and says nothing about repeated keys.
 */
package com.yahoo.mobile.android.heartbeat.navigation;

import org.json.JSONArray;

import com.yahoo.uda.yi13n.JsonParamMap;

public interface EventBuilder {

    EventBuilder setSection(String section);

    EventBuilder setPage(String page);

    EventBuilder setTarget(String target);

    EventBuilder setSource(String source);

    EventBuilder addParam(JSONArray array, String key, String value);

    EventBuilder addParam(JSONArray array, String key, String value, String valueKey, String valueValue);

    EventBuilder addParam(JSONArray array);

    EventBuilder addParam(String value, String key, String value1);

    EventBuilder addParam(String value, String key, int value1);

    EventBuilder addParam(String value, String key, String value1, String value2);

    EventBuilder addParam(String value, String key, String v, String k, String v1);

    EventBuilder addParam(String value, String key, boolean value1);

    EventBuilder addParam(int value, String key, int value1);

    EventBuilder addParam(int value, String key);

    EventBuilder addParam(int value);

    EventBuilder addValue(String key, String value);

    EventBuilder addValue(int value);

    EventBuilder addValue(JSONArray array);

    EventBuilder addValue(JSONArray array, String key, String value);

    EventBuilder addParam(int value, String key, int value1, long value2, long value3);

    EventBuilder addParam(int value, String key, String value1, int value2, String value3, int value4, int value5);

    EventBuilder addParam(String value, String key, int value1, int value2, long value3, long value4);

    EventBuilder addParam(String value, String key, String value1, boolean value2, int value3, int value4);

    EventBuilder addParam(int value, String key, String value1, int value2, String value3);

    EventBuilder addParam(String key, int value, String key1, long value1, String value2, int value3, int value4);

    EventBuilder addParam(String value, boolean value1, int value2, int value3);

    EventBuilder addParam(String key, String value);

    /**
     * With two null arguments, both this overload and addParam(String, String) apply, so Java
     * rejects the call as ambiguous; cast one argument to choose.
     */
    EventBuilder addParam(Integer value, Integer value1);

    /**
     * Ends the chain; the interface does not say whether the builder can still be used afterwards.
     */
    JsonParamMap build();

    EventBuilder addKey(String value, String key);
}

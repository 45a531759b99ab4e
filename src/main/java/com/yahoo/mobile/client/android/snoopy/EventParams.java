/*
 * A map of event parameters; addParam is a plain put, so repeated keys overwrite.
 */
package com.yahoo.mobile.client.android.snoopy;

import java.util.HashMap;

/**
 * Customizable parameters for events.
 */
public class EventParams extends HashMap<String, Object> {

    public void addParam(String key, Object value) {
        put(key, value);
    }

}

/*
 * HashMap from string keys to values, holding one tracking event's parameters.
 */
package com.yahoo.mobile.android.broadway.tracking;

import java.util.HashMap;

public class EventMap extends HashMap<String, Object> {
}

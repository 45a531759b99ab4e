/*
 * HashMap from string keys to values, carrying the top-level parameters of a tracked event.
 */
package com.yahoo.mobile.android.broadway.tracking;

import java.util.HashMap;

public class ParamMap extends HashMap<String, Object> { }

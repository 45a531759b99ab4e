package com.yahoo.mobile.android.broadway.model;

import java.util.HashMap;

/**
 * Layouts by template id.
 */
public class BroadwayLayoutMap extends HashMap<String, BroadwayLayout> {
}

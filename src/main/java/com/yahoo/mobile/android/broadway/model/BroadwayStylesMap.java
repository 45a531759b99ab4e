package com.yahoo.mobile.android.broadway.model;

import java.util.HashMap;

/**
 * Style sheets by style name.
 */
public class BroadwayStylesMap extends HashMap<String, StyleSheet> {
}

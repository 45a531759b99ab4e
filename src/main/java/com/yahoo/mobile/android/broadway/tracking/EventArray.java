/*
 * Subtype of org.json JSONArray, used as the "ddb" value in tracking params.
 */
package com.yahoo.mobile.android.broadway.tracking;

import org.json.JSONArray;

public class EventArray extends JSONArray {
}

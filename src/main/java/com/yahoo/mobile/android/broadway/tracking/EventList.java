/*
 * ArrayList of string-keyed maps; holds the event maps sent with a tracked action.
 */
package com.yahoo.mobile.android.broadway.tracking;

import java.util.ArrayList;
import java.util.Map;

public class EventList extends ArrayList<Map<String, Object>> {
}

/*
 * Marker type for Java-serializable data; it adds no methods.
 */
package com.yahoo.mobile.android.heartbeat.navigation;

import java.io.Serializable;

public interface Payload extends Serializable {

}

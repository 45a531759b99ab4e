/*
 * Keeps a single public numeric error code for other classes.
 */
package com.yahoo.mobile.android.heartbeat.network;

public class NetworkConstants {

  public static int ERROR_CODE = 1001;
}

/*
 * Holds one boxed Integer constant equal to Integer.MIN_VALUE.
 */
package com.yahoo.mobile.android.heartbeat.model2;

public class NumberConstants {

    public static final Integer MIN_VALUE = Integer.MIN_VALUE;

}

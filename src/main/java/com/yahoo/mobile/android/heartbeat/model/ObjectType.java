/*
 * Content object types, each with a package-visible numeric value.
 */
package com.yahoo.mobile.android.heartbeat.model;

public enum ObjectType {
    QUESTION(1),
    COMMENT(2),
    ANSWER(3);

    int value;

    ObjectType(final int value) { this.value = value; }
}

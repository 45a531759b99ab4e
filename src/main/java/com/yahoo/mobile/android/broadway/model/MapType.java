/*
 * Lists the supported map types, each tied to a fixed int returned by getValue().
 */
package com.yahoo.mobile.android.broadway.model;

public enum MapType {
    ROADMAP(1),
    SATELLITE(2),
    HYBRID(4);

    private int value;

    MapType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

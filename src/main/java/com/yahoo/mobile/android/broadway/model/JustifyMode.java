package com.yahoo.mobile.android.broadway.model;

/**
 * Helper class for representing a JustifyMode style value.
 */
public enum JustifyMode {

    /**
     * Justification modes used as style values.
     */
    NOJUSTIFY, HIDE;
}

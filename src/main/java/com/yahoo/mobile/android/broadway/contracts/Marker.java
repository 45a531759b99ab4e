package com.yahoo.mobile.android.broadway.contracts;

/**
* Marker interface.
*/
public interface Marker {
}

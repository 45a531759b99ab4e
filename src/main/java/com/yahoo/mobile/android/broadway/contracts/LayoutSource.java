/*
 * Contract giving a layout source's name and the network request for its layout map.
 */
package com.yahoo.mobile.android.broadway.contracts;

import com.yahoo.mobile.android.broadway.network.NetworkRequest;

/**
 * Source of Broadway layouts.
 */
public interface LayoutSource {
    String getName();

    NetworkRequest getLayoutMap();
}

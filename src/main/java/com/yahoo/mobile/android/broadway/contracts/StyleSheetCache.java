package com.yahoo.mobile.android.broadway.contracts;

import com.yahoo.mobile.android.broadway.model.BroadwayStylesMap;
import com.yahoo.mobile.android.broadway.model.StyleSheet;

/**
 * Caches StyleSheets.
 *
 * getStyleSheet retrieves a cached StyleSheet, putStyles caches styles.
 */
public interface StyleSheetCache {

    /**
     * Returns the sheet cached under this key.
     */
    public StyleSheet getStyleSheet(String key);

    /**
     * Adds every sheet in the map to the cache.
     */
    public void putStyles(BroadwayStylesMap styles);

    public void clear();

}

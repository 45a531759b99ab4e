/*
 * Contract for a style sheet store: look a sheet up by key, add a styles map, and report its size.
 */
package com.yahoo.mobile.android.broadway.contracts;

import com.yahoo.mobile.android.broadway.model.BroadwayStylesMap;
import com.yahoo.mobile.android.broadway.model.StyleSheet;

public interface StyleSheetStore {
    public StyleSheet getStyleSheet(String key);

    public void putStyles(BroadwayStylesMap styles);

    public int size();
}

/*
 * Keeps style sheets by name in memory. putStyles merges new styles in, but names already stored
 * keep their current sheet.
 */
package com.yahoo.mobile.android.broadway.cache;

import com.yahoo.mobile.android.broadway.contracts.StyleSheetStore;
import com.yahoo.mobile.android.broadway.model.BroadwayStylesMap;
import com.yahoo.mobile.android.broadway.model.StyleSheet;

/**
 * A simple in memory style sheet store
 */
public class InMemoryStyleStore implements StyleSheetStore {

    protected BroadwayStylesMap styles = new BroadwayStylesMap();

    @Override
    public synchronized StyleSheet getStyleSheet(String styleName) {
        return styles.get(styleName);
    }

    @Override
    public int size() {
        return styles.size();
    }

    @Override
    public synchronized void putStyles(BroadwayStylesMap addStyles) {
        if (addStyles != null) {
            // Existing styles take precedence over the added ones.
            BroadwayStylesMap temp = new BroadwayStylesMap();
            temp.putAll(this.styles);

            this.styles.clear();
            this.styles.putAll(addStyles);
            this.styles.putAll(temp);
        }
    }
}

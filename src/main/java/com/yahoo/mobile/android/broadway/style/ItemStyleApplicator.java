/*
 * Styles map nodes: after the base attributes, it writes span, two boolean flags and the map type
 * into the MapOptions of a MapNode. Values that are null, negative or unset are skipped, so only
 * what the stylesheet states changes the options.
 */
package com.yahoo.mobile.android.broadway.style;

import com.yahoo.mobile.android.broadway.layout.BroadwayNode;
import com.yahoo.mobile.android.broadway.layout.MapNode;
import com.yahoo.mobile.android.broadway.model.MapOptions;
import com.yahoo.mobile.android.broadway.model.MapType;
import com.yahoo.mobile.android.broadway.model.StyleSheet;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;

public class ItemStyleApplicator extends BaseStyleApplicator {

    private static final String TAG = ItemStyleApplicator.class.getSimpleName();

    @Override
    public void applyStyle(BroadwayNode broadwayNode, StyleSheet styleSheet) {
        super.applyStyle(broadwayNode, styleSheet);

        if (!canApply(broadwayNode, styleSheet)) {
            return;
        }

        if (!(broadwayNode instanceof MapNode)) {
            BroadwayLog.error(TAG, "Incorrect node type passed to Style applicator: Expected " + MapNode.class.getSimpleName() + " but received " + broadwayNode.getClass().getSimpleName());
            return;
        }

        MapNode mapNode = (MapNode)broadwayNode;
        // The settings below are written into the object this getter returns, not onto the node
        // itself.
        MapOptions mapOptions = mapNode.getMapOptions();

        int span = styleSheet.getSpan();
        // Zero passes the check and is applied.
        if (isValidInt(span)) {
            // A negative or unset span is skipped.
            mapOptions.setSpan(span);
        }

        // Boxed Booleans let an absent key stay null, so only an explicit true or false is
        // written. The traffic flag below follows the same rule.
        Boolean draggable = styleSheet.getDraggable();
        if (draggable != null) {
            mapOptions.setMyLocationEnabled(draggable);
        }

        Boolean traffic = styleSheet.getTraffic();
        if (traffic != null) {
            mapOptions.setTrafficEnabled(traffic);
        }

        // A null map type leaves the current type in the options.
        MapType type = styleSheet.getType();
        if (type != null) {
            mapOptions.setMapType(type);
        }
    }
}

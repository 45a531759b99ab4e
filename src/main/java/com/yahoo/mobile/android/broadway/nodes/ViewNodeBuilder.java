/*
 * Builds a MapNode that holds only the shared attrs, instrumentation and accessibility data that
 * applyCommonAttributes reads from the parsed node map.
 */
package com.yahoo.mobile.android.broadway.nodes;

import com.yahoo.mobile.android.broadway.layout.BroadwayNode;
import com.yahoo.mobile.android.broadway.layout.MapNode;

import java.util.Map;

/**
 * Builder class for the map node.
 */
public class ViewNodeBuilder extends NodeBuilder {

    @Override
    public BroadwayNode buildNode(Map<String, ?> nodeData) {
        final BroadwayNode node = new MapNode();
        applyCommonAttributes(nodeData, node);
        return node;
    }
}

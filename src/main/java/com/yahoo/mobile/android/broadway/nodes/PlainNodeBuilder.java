/*
 * Builds an AutoScrollNode that carries only the shared attrs, instrumentation and accessibility
 * data that applyCommonAttributes copies from the parsed node map.
 */
package com.yahoo.mobile.android.broadway.nodes;

import com.yahoo.mobile.android.broadway.layout.AutoScrollNode;
import com.yahoo.mobile.android.broadway.layout.BroadwayNode;

import java.util.Map;

/**
 * Builder class for the auto scroll node.
 */
public class PlainNodeBuilder extends NodeBuilder {

    @Override
    public BroadwayNode buildNode(Map<String, ?> nodeData) {
        final BroadwayNode node = new AutoScrollNode();
        applyCommonAttributes(nodeData, node);
        return node;
    }
}

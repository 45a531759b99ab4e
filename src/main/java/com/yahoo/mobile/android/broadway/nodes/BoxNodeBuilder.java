/*
 * Builds a BoxNode from a parsed node map. buildNode forwards to createBoxNode, which copies only
 * the shared attrs, instrumentation and accessibility entries through applyCommonAttributes.
 */
package com.yahoo.mobile.android.broadway.nodes;

import com.yahoo.mobile.android.broadway.layout.BoxNode;
import com.yahoo.mobile.android.broadway.layout.BroadwayNode;

import java.util.Map;

/**
 * Builder class for the box node
 */
public class BoxNodeBuilder extends NodeBuilder{

    @Override
    public BroadwayNode buildNode(final Map nodeData) {
        return createBoxNode(nodeData);
    }

    public BoxNode createBoxNode(final Map<String, ?> nodeData) {
        final BoxNode linearNode = new BoxNode();
        applyCommonAttributes(nodeData, linearNode);
        return linearNode;
    }
}

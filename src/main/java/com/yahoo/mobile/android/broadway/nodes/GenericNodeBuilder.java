/*
 * Builds an ImageGridNode whose only content is the shared attrs, instrumentation and
 * accessibility data that applyCommonAttributes copies from the parsed node map.
 */
package com.yahoo.mobile.android.broadway.nodes;

import com.yahoo.mobile.android.broadway.layout.BroadwayNode;
import com.yahoo.mobile.android.broadway.layout.ImageGridNode;

import java.util.Map;

/**
 * Builder class for the image grid node.
 */
public class GenericNodeBuilder extends NodeBuilder {

    @Override
    public BroadwayNode buildNode(Map<String, ?> nodeData) {
        final BroadwayNode node = new ImageGridNode();
        applyCommonAttributes(nodeData, node);
        return node;
    }
}

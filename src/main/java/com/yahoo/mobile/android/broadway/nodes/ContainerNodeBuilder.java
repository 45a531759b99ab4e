/*
 * Builds an InputNode from a parsed node map. buildNode forwards to createContainerNode, which
 * fills in only the shared attrs, instrumentation and accessibility entries through
 * applyCommonAttributes.
 */
package com.yahoo.mobile.android.broadway.nodes;

import com.yahoo.mobile.android.broadway.layout.BroadwayNode;
import com.yahoo.mobile.android.broadway.layout.InputNode;

import java.util.Map;

/**
 * Builder class for the input node.
 */
public class ContainerNodeBuilder extends NodeBuilder {

    @Override
    public BroadwayNode buildNode(final Map nodeData) {
        return createContainerNode(nodeData);
    }

    public InputNode createContainerNode(final Map<String, ?> nodeData) {
        final InputNode containerNode = new InputNode();
        applyCommonAttributes(nodeData, containerNode);
        return containerNode;
    }
}

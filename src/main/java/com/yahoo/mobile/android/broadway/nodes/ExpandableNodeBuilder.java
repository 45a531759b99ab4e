/*
 * Builds a CollapsibleNode from a parsed node map. Shared attributes come from
 * applyCommonAttributes. The "expanded" and "collapsed" lists are passed as raw lists, one for
 * each of the two alternative child layouts.
 */
package com.yahoo.mobile.android.broadway.nodes;

import com.yahoo.mobile.android.broadway.layout.BroadwayNode;
import com.yahoo.mobile.android.broadway.layout.CollapsibleNode;

import java.util.List;
import java.util.Map;

/**
 * Builder class for the expandable node
 */
public class ExpandableNodeBuilder extends NodeBuilder{

    @Override
    public BroadwayNode buildNode(final Map nodeData) {
        return createExpandableNode(nodeData);
    }

    public CollapsibleNode createExpandableNode(final Map<String, ?> nodeData) {
        final CollapsibleNode expandableNode = new CollapsibleNode();
        applyCommonAttributes(nodeData, expandableNode);
        // If either key is absent, null is passed to its setter.
        expandableNode.setExpandedData((List)nodeData.get("expanded"));
        expandableNode.setCollapsedData((List)nodeData.get("collapsed"));
        return expandableNode;
    }
}

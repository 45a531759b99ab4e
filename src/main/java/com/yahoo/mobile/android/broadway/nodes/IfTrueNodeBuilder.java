/*
 * Builds an IfTrueNode from a parsed node map. Shared attributes are applied first. The "then" and
 * "else" lists then become the two branch layouts, and the attrs map supplies the "has" and
 * "condition" keys.
 */
package com.yahoo.mobile.android.broadway.nodes;

import com.yahoo.mobile.android.broadway.layout.BroadwayNode;
import com.yahoo.mobile.android.broadway.layout.IfTrueNode;

import java.util.List;
import java.util.Map;

/**
 * Builder class for the IfTrue node
 */
public class IfTrueNodeBuilder extends NodeBuilder{

    @Override
    public BroadwayNode buildNode(final Map nodeData) {
        return createIfTrueNode(nodeData);
    }

    public IfTrueNode createIfTrueNode(final Map<String, ?> nodeData) {
        final IfTrueNode ifTrueNode = new IfTrueNode();
        applyCommonAttributes(nodeData, ifTrueNode);
        ifTrueNode.setThenLayout((List)nodeData.get("then"));

        // The attrs map is required here. If it is absent, the next line throws
        // NullPointerException.
        Map<String, String> attrs = (Map<String, String>) nodeData.get("attrs");
        ifTrueNode.setHasKey(attrs.get("has"));
        ifTrueNode.setConditionKey(attrs.get("condition"));

        ifTrueNode.setElseLayout((List)nodeData.get("else"));
        return ifTrueNode;
    }
}

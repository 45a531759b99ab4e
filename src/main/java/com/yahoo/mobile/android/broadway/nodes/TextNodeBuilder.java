/*
 * Builds a TextNode from a parsed node map. buildNode forwards to createTextNode, which sets only
 * the shared attrs, instrumentation and accessibility data through applyCommonAttributes.
 */
package com.yahoo.mobile.android.broadway.nodes;

import com.yahoo.mobile.android.broadway.layout.BroadwayNode;
import com.yahoo.mobile.android.broadway.layout.TextNode;

import java.util.Map;

/**
 * Builder class for the text node
 */
public class TextNodeBuilder extends NodeBuilder{

    @Override
    public BroadwayNode buildNode(final Map nodeData) {
        return createTextNode(nodeData);
    }

    public TextNode createTextNode(final Map<String, ?> nodeData) {
        final TextNode textNode = new TextNode();
        applyCommonAttributes(nodeData, textNode);
        return textNode;
    }
}

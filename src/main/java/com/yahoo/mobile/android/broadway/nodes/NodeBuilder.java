package com.yahoo.mobile.android.broadway.nodes;

import com.yahoo.mobile.android.broadway.layout.BroadwayNode;
import com.yahoo.mobile.android.broadway.tracking.GenericInstrumentation;

import java.util.Map;

/**
 * Base Node builder. Classes that extend the NodeBuilder must implement the buildNode method.
 */
public abstract class NodeBuilder {

    /**
     *
     * @param nodeData that contains the data to be parsed
     * @return a BroadwayNode that maps to the given node data
     */
    public abstract BroadwayNode buildNode(Map<String, ?> nodeData);

    /**
     * Apply any properties that are common to all node definitions
     * @param nodeData that contains the data to be parsed
     * @param node the node being built
     */
    protected void applyCommonAttributes(final Map<String, ?> nodeData, final BroadwayNode node) {
        // The "attrs" value is passed on as is, so a node built from data without "attrs" receives
        // null attributes.
        node.setAttributes((Map<String, Object>) nodeData.get("attrs"));

        // Instrumentation and accessibility are optional; when their keys are missing the node
        // keeps whatever it had before.
        final Map<String, Object> instrumentationMap = (Map<String, Object>) nodeData.get("instrumentation");
        if (instrumentationMap != null) {
            final GenericInstrumentation instrumentationInfo = new GenericInstrumentation(instrumentationMap);
            node.setInstrumentationInfo(instrumentationInfo);
        }

        final Map<String, Object> accessibilityInfo = (Map<String, Object>) nodeData.get("accessibility");
        if (accessibilityInfo != null) {
            node.setAccessibilityMap(accessibilityInfo);
        }

    }
}

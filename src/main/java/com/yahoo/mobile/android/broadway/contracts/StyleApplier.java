package com.yahoo.mobile.android.broadway.contracts;

import com.yahoo.mobile.android.broadway.layout.BroadwayNode;
import com.yahoo.mobile.android.broadway.model.StyleSheet;

/**
 * Styling DSL interface for applying a styles to a specific node type.
 */
public interface StyleApplier<T extends BroadwayNode> {
    /**
     * Applies style to target node.
     * @param target Target node
     * @param styles styles to apply to the target.
     */
    public void applyStyle(T target, StyleSheet styles);
}

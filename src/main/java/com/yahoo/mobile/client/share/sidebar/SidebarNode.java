package com.yahoo.mobile.client.share.sidebar;

import com.yahoo.mobile.client.share.sidebar.edit.EditModeConfig;
import com.yahoo.mobile.client.share.sidebar.animation.Expandable;
import com.yahoo.mobile.client.share.sidebar.view.NodeViewBinder;

import java.util.List;

/**
 * Base node of sidebar tree heirarchy
 *
 * This class in and of itself is useless for directly instantiation, but can be extended to
 * give hierarchical organization to sidebar elements.  This entails overriding the getter
 * for children.
 */
public abstract class SidebarNode {
    /** Context from bind*/
    private NodeViewBinder context;

    /** Style applied to view bound to this node */
    private Expandable style;

    /** Configuration while in edit mode of this node */
    private EditModeConfig editConfig;

    /** Calculated index in flattened list */
    private int flatIndex = -1;

    private int rowHint = -1;

    private SidebarNode parent;

    protected SidebarNode() {
    }

    protected SidebarNode(SidebarNode parent) {
        this.parent = parent;
    }

    public SidebarNode getParent() {
        return parent;
    }

    public void setParent(SidebarNode parent) {
        this.parent = parent;
    }

    /**
     * Access the context of this node, falling back to the parent's context
     * @return Context of this node or its parent, may be null
     */
    public NodeViewBinder getContext() {
        // An unset context is looked up through the ancestors; the result is null if no node up
        // the chain has one.
        if (context == null && parent != null) {
            return parent.getContext();
        }
        return context;
    }

    /**
     * Access style applied to this SidebarNode
     * @return Style of this node
     */
    public Expandable getStyle() {
        return style;
    }

    /**
     * Sets the style to be applied to the view this node is bound to
     * @param expandable Style to apply
     */
    public void setStyle(Expandable expandable) {
        style = expandable;
    }

    /**
     * @return Edit mode configuration for this SidebarNode
     */
    public EditModeConfig getEditConfig() {
        // Storing null does not clear anything effective: lookups then fall through to the
        // parent's configuration.
        return editConfig != null ? editConfig : (parent != null ?  parent.getEditConfig() : null);
    }

    /**
     * Sets the configuration for this SidebarNode, if null it makes no changes
     * allowing fallback to the parent's configuration.
     * @param editConfig
     */
    public void setEditConfig(EditModeConfig editConfig) {
        this.editConfig = editConfig;
    }

    /**
     * Clears cached flat indexes for this node and, through getChildren, for every node below it.
     * A null children list, as from a toggle, ends the recursion.
     */
    public void resetIndices() {
        setFlatIndex(-1);
        List<? extends SidebarNode> children = getChildren();
        if (children != null) {
            for (SidebarNode child : children) {
                child.resetIndices();
            }
        }
    }

    public void setFlatIndex(int flatIndex) {
        this.flatIndex = flatIndex;
    }

    public int getFlatIndex() {
        return flatIndex;
    }

    /**
     * Gets the index of this node as if in a flattened list
     * @param idx Index of this node relative to parent
     * @param targetIdx Index relative to parent's parent
     * @return this node's flattened index or -1 if it should be updated relative to parent,
     *         -3 if n/a
     */
    public abstract int getMoveTarget(int idx, int targetIdx);

    /**
     * May return null for leaf nodes, and callers must check for it.
     */
    public abstract List<? extends SidebarNode> getChildren();
}

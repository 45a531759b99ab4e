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
    /** Binder from bind*/
    private NodeViewBinder viewBinder;

    /** Animation applied to view bound to this node */
    private Expandable animation;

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
     * Access the view binder of this node, falling back to the parent's view binder
     * @return View binder of this node or its parent, may be null
     */
    public NodeViewBinder getViewBinder() {
        // An unset binder is looked up through the ancestors; the result is null if no node up
        // the chain has one.
        if (viewBinder == null && parent != null) {
            return parent.getViewBinder();
        }
        return viewBinder;
    }

    /**
     * Access animation applied to this SidebarNode
     * @return Animation of this node
     */
    public Expandable getAnimation() {
        return animation;
    }

    /**
     * Sets the animation to be applied to the view this node is bound to
     * @param expandable Animation to apply
     */
    public void setAnimation(Expandable expandable) {
        animation = expandable;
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

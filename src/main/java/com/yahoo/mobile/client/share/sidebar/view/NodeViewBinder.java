package com.yahoo.mobile.client.share.sidebar.view;

import android.view.View;

import com.yahoo.mobile.client.share.sidebar.SidebarNode;

/**
 * Base class for binding a sidebar node to a view.
 */
public abstract class NodeViewBinder {

    private SidebarNode holderNode;

    public NodeViewBinder(SidebarNode node) {
        // A null node fails at once, so holderNode is never null.
        if (node == null) {
            throw new NullPointerException("holderNode is null");
        }
        this.holderNode = node;
    }

    /**
     * Binds the given node with a given view.
     *
     * @param view the view to bind with
     * @param node the node to bind
     */
    public abstract <T extends SidebarNode> void bind(View view, T node);
}

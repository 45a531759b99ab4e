/*
 * Feeds a list of BroadwayNode objects to a RecyclerView. Each item is an empty FrameLayout
 * wrapper, and binding fills it with a view built fresh from the node at that position. setNodes
 * swaps the list by reference and does not notify the RecyclerView itself.
 */
package com.yahoo.mobile.android.broadway.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.yahoo.mobile.android.broadway.layout.BroadwayNode;

import java.util.List;

public class NodeAdapter extends RecyclerView.Adapter {

    private List<BroadwayNode> nodes;

    public NodeAdapter(List<BroadwayNode> nodes) {
        this.nodes = nodes;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        return createHolder(parent, type);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns NodeHolder instances from
        // createHolder.
        bindNode((NodeHolder) holder, position);
    }

    public NodeHolder createHolder(ViewGroup parent, int type) {
        FrameLayout wrapper = new FrameLayout(parent.getContext());
        // -2 is WRAP_CONTENT in both directions, so the wrapper takes the size of the node view it
        // will hold.
        wrapper.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));

        return new NodeHolder(wrapper);
    }

    public void bindNode(NodeHolder holder, int position) {
        ViewGroup container = (ViewGroup) holder.itemView;
        // Recycled wrappers still hold the child from their previous binding, so it is cleared
        // first.
        container.removeAllViews();

        BroadwayNode toAdd = nodes.get(position);
        View view = toAdd.createNodeView(container.getContext());

        // Views whose layout params are not RecyclerView ones are pinned to the wrapper's top-left
        // corner, so any x or y set on them is dropped.
        if (!(view.getLayoutParams() instanceof RecyclerView.LayoutParams)) {
            view.setX(0f);
            view.setY(0f);
        }

        // A view that already has a parent cannot be added to another one, and addView would
        // throw, so that parent is emptied first.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeAllViews();
        }

        container.addView(view);
    }

    @Override
    public int getItemCount() {
        return nodes.size();
    }

    @Override
    public int getItemViewType(int position) {
        // All nodes are of BroadwayNode type.
        return 101;
    }

    public void setNodes(List<BroadwayNode> nodes) {
        this.nodes = nodes;
    }

    public BroadwayNode getNode(int position) {
        return nodes.get(position);
    }

    public static class NodeHolder extends RecyclerView.ViewHolder {

        public NodeHolder(View view) {
            super(view);
        }
    }
}

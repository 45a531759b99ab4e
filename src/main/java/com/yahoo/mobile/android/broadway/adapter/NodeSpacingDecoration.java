/*
 * Sets the offsets around each RecyclerView item from the BroadwayNode at the same adapter
 * position. Its list must stay in step with the adapter's list, so setNodes here is called
 * alongside NodeAdapter.setNodes.
 */
package com.yahoo.mobile.android.broadway.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.yahoo.mobile.android.broadway.layout.BroadwayNode;
import com.yahoo.mobile.android.broadway.util.DisplayUtils;

import java.util.List;

public class NodeSpacingDecoration extends RecyclerView.ItemDecoration {

    private List<BroadwayNode> nodes;

    public NodeSpacingDecoration(List<BroadwayNode> nodes) {
        this.nodes = nodes;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view with no adapter position, such as one being removed, gets zero offsets and no
        // node lookup.
        if (position == RecyclerView.NO_POSITION) {
            outRect.setEmpty();
            return;
        }
        BroadwayNode childNode = nodes.get(position);
        DisplayUtils.fillMargins(childNode, outRect);
    }

    public void setNodes(List<BroadwayNode> nodes) {
        this.nodes = nodes;
    }
}

package com.yahoo.mobile.android.broadway.layout;

import com.facebook.csslayout.CSSNode;
import com.yahoo.mobile.android.broadway.annotation.Keep;
import com.yahoo.mobile.android.broadway.contracts.CardProcessor;
import com.yahoo.squidi.DependencyInjector;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

/**
 * A logical node is a node that does not have an associated view. Its sole
 * responsibility is to represent a subtree in the card
 * layout
 */
@Keep
public abstract class LogicalNode extends BroadwayNode {
    /**
     * As a logical node does not render a view, its children nodes ought to be accessible from the parent.
     */
    protected List<BroadwayNode> mRenderedChildren = Collections.emptyList();

    public LogicalNode() {
        super();
    }

    public LogicalNode(LogicalNode source) {
        super(source);
    }

    /**
     * The algorithm to display the BroadwayNodes contained recursively within this node.
     *
     * @return indication if the node will contain elements to display or not
     */
    public Boolean includeChildNodes() {
        return true;
    }

    /**
     * Returns the rendered child views
     *
     * @return rendered child views
     */
    public List<BroadwayNode> getRenderedNodes() {
        return mRenderedChildren;
    }

    /**
     * Rebuilds the flattened list from the current children; nested logical nodes are expanded
     * recursively, so call this after every child change before reading getChildCount.
     */
    public void computeRenderedChildren() {
        Boolean includeChildNodes = includeChildNodes();
        // The Boolean may be null from an override; null is treated the same as false, giving no
        // rendered children.
        if (includeChildNodes != null && includeChildNodes) {
            mRenderedChildren = computeAndGetAllRenderedChildren(mChildren);
        } else {
            // A new mutable list rather than the shared immutable empty list
            mRenderedChildren = new ArrayList<>();
        }
    }

    /**
     * Algorithm that recursively parses the tree and makes sure that all leaf nodes are in the tree
     */
    protected ArrayList<BroadwayNode> computeAndGetAllRenderedChildren(ArrayList<? extends CSSNode> children) {
        ArrayList<BroadwayNode> renderedChildren = new ArrayList<>();
        for (CSSNode child : children) {
            if (child instanceof LogicalNode) {
                LogicalNode logicalNode = (LogicalNode) child;
                // The child is flattened first so its list is current before it is copied up.
                logicalNode.computeRenderedChildren();
                List<BroadwayNode> nodes = logicalNode.getRenderedNodes();
                if (nodes == null || nodes.isEmpty()) {
                    continue;
                }
                for (BroadwayNode node : nodes) {
                    // Flattened nodes are re-parented to this node, since the logical child in
                    // between renders no view.
                    node.setParent(this);
                    renderedChildren.add(node);
                }
            } else {
                renderedChildren.add((BroadwayNode) child);
            }
        }
        return renderedChildren;
    }

    /**
     * Appends after the real children; the index comes from mChildren, not from the rendered list,
     * which can hold a different count.
     */
    public void addNode(BroadwayNode node) {
        addChildAt(node, getActualChildCount());
    }

    /**
     * Rendered counts are reported to the view side, so they stay empty until
     * computeRenderedChildren runs.
     */
    @Override
    public int getChildCount() {
        return mRenderedChildren.size();
    }

    @Override
    public BroadwayNode getChildAt(int i) {
        return mRenderedChildren.get(i);
    }

    /**
     * The layout tree's true child count, unaffected by flattening.
     */
    @Override
    public int getActualChildCount() {
        return mChildren.size();
    }

    @Override
    public BroadwayNode getActualChildAt(int i) {
        return (BroadwayNode) mChildren.get(i);
    }

    public void addNodeList(List<BroadwayNode> nodeList) {
        if (nodeList == null) {
            return;
        }

        for (BroadwayNode node : nodeList) {
            addNode(node);
        }
    }

    /**
     * This method is responsible for internal work needed when binding a logical node.
     * As a logical node does not render itself, it should aim to modify itself in some way
     * so that its rendered child views are correct. It should also hold onto any data that will
     * need be rebound to views, such as the query map that payloads may need access to.
     *
     * @param jsonNodes  the json definitions of the child nodes
     * @param layoutData the data map the child nodes are bound with
     */
    public void updateChildNode(List<Map<String, Object>> jsonNodes, Map<String, Object> layoutData) {

        // Check the logical node has data set on it
        if (jsonNodes == null || jsonNodes.isEmpty()) {
            return;
        }

        CardProcessor cardProcessor = DependencyInjector
                .get(CardProcessor.class, new Annotation[0]);

        // Nodes produced from the payloads are appended when the stream delivers them, so they may
        // arrive after this method returns; computeRenderedChildren must run again to see them.
        cardProcessor.buildLayouts(jsonNodes, layoutData, this.mLayoutMap)
                .subscribe(new Action1<List<BroadwayNode>>() {
                    @Override
                    public void call(List<BroadwayNode> nodeList) {
                        addChildNodes(nodeList);
                    }

                    public void addChildNodes(List<BroadwayNode> nodeList) {
                        if (nodeList == null) {
                            return;
                        }

                        for (BroadwayNode node : nodeList) {
                            addNode(node);
                        }
                    }
                });
    }

    /**
     * Each logical node is different as to how it computes its children nodes based on its data map.
     * A node that needs to store information it needs prior to updating children should implement it
     * in this method.
     *
     * @param map map coming from the payload that will be used to bind its children nodes
     */
    public abstract void storeRemappingData(Map<String, Object> map);

}

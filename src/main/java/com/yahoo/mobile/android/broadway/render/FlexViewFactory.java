package com.yahoo.mobile.android.broadway.render;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.facebook.csslayout.CSSLayoutContext;
import com.yahoo.mobile.android.broadway.contracts.CardProcessor;
import com.yahoo.mobile.android.broadway.contracts.ExecutorHolder;
import com.yahoo.mobile.android.broadway.layout.BroadwayNode;
import com.yahoo.mobile.android.broadway.layout.CardBoxNode;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.broadway.util.DisplayUtils;
import com.yahoo.mobile.android.broadway.util.LayoutParamParser;
import com.yahoo.mobile.android.broadway.util.PerformanceTracker;
import com.yahoo.squidi.DependencyInjector;

import java.lang.annotation.Annotation;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Flex view factory for generating flexbox views.
 */
@Singleton
public class FlexViewFactory {

    @Inject
    private ExecutorHolder mExecutorUtils;

    /**
     * Generate a flexbox view from a BroadwayNode and a width
     *
     * @param context Android context
     * @param node BroadwayNode
     * @param width card's width.
     * @return generated View
     */
    public View createView(final Context context, final BroadwayNode node, float width) {

        // Assume that if the root node was dirty, everything was dirty.
        if (node.isDirty()) {
            calculateLayout(node, width);
        }

        return createView(context, node);
    }

    /**
     * calculate view layout with given width
     *
     * @param node broadway node
     * @param width desired width
     */
    public void calculateLayout(final BroadwayNode node, float width) {
        calculateLayout(node, width, true);
    }

    /**
     * calculate view layout with given width
     *
     * @param node broadway node
     * @param width desired width
     * @param shouldSubtractMargins Whether or not to subtract margins from the node width before
     * applying to children
     */
    public void calculateLayout(final BroadwayNode node, float width, boolean shouldSubtractMargins) {
        PerformanceTracker.start("broadway_calculate_layout", node);
        // A width of zero or less leaves the style widths untouched and only reruns the layout on
        // the existing styles.
        if (width > 0) {

            // If we are subtracting margins, then we must do this sequence of doing so:
            // width - leftMargin - rightMargin = processedWidth (do this in px)
            if (shouldSubtractMargins) {
                float totalMargin = 0;
                // Margins index 0 and 2 are summed, and an unset margin comes back as NaN, which
                // would poison the sum if added.
                if (!Float.isNaN(node.getMargin(0))) {
                    totalMargin += node.getMargin(0);
                }
                if (!Float.isNaN(node.getMargin(2))) {
                    totalMargin += node.getMargin(2);
                }

                // Margins are in dp while width is in px, so they are converted first. For
                // example, with 8 dp on each side at a density of 2, 720 px becomes 688 px.
                width -= DisplayUtils.dpToPx(totalMargin);
            }

            // Children get the same dp width as the root, and this happens before the root's own
            // style width is set.
            applyWidthToChildren(node, DisplayUtils.pxToDp(width));

            node.setStyleWidth(DisplayUtils.pxToDp(width));
        }

        // A new layout context is created on every call, so no state carries over between
        // calculations.
        CSSLayoutContext layoutContext = new CSSLayoutContext();
        node.calculateLayout(layoutContext);
        if (BroadwayLog.isDebugEnabled()) {
            BroadwayLog.logLong("FlexViewFactory", "Node hierarchy:\n" + node.toString());
        }

        PerformanceTracker.end();
    }

    /**
     * Does the bulk of the creation process.
     *
     * @param context Android context
     * @param node BroadwayNode
     * @return generated View
     */
    protected View createView(final Context context, final BroadwayNode node) {

        PerformanceTracker.start("broadway_create_view_tree", node);
        View result = node.createNodeView(context);
        PerformanceTracker.end();

        return result;
    }

    /**
     * Applies a given width to a BroadwayNode and all of its children
     *
     * @param node BroadwayNode
     * @param width Width to apply to node
     */
    private void applyWidthToChildren(final BroadwayNode node, float width) {

        // A null child is skipped, so sparse child lists do not throw.
        if (node != null) {

            {
                LayoutParamParser.applyWidth(node, width);
            }

            if (node.getChildCount() != 0) {
                for (int childIndex = 0; childIndex < node.getChildCount(); childIndex++) {
                    applyWidthToChildren(node.getChildAt(childIndex), width);
                }
            }
        }
    }

    /**
     * Force view update
     *
     * @param node broadway node
     * @param width desired width
     * @param isTop whether to recompute the card layout before updating the view
     * @param shouldSubtractMargins Whether to subtract margins from node
     */
    public void updateLayoutOnMainThread(final BroadwayNode node,
                                         final float width,
                                         final boolean isTop,
                                         final boolean shouldSubtractMargins) {

        if (node != null) {
            // View updates must run on the main looper; from any other thread the same call is
            // reposted to the main thread with identical arguments.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                if (isTop) {
                    updateCardLayout(node, width, shouldSubtractMargins);
                }

                // The refresh always targets the card box root, not the node passed in.
                BroadwayNode rootNode = node.getCardBoxNode();

                if (rootNode != null) {
                    rootNode.updateNodeView();
                    View boxView = rootNode.getNodeView();
                    if (boxView != null) {
                        boxView.requestLayout();
                        boxView.invalidate();
                    }

                }
            } else {
                mExecutorUtils.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        FlexViewFactory.this.updateLayoutOnMainThread(node, width, isTop, shouldSubtractMargins);
                    }
                });
            }
        }
    }

    /**
     * Update the input card layout
     *
     * @param node broadway node
     * @param width view's target width
     * @param shouldSubtractMargins Whether to subtract margins from node --if true result = width - margin
     */
    public void updateCardLayout(BroadwayNode node,
                                  float width,
                                  boolean shouldSubtractMargins) {

        if (node != null) {
            BroadwayNode rootNode = node.getCardBoxNode();
            if (rootNode == null) {
                return;
            }

            // update list of rendered children
            CardBoxNode boxNode = (CardBoxNode) rootNode;
            // Rendered children are recomputed before the old layout is removed, so the new layout
            // covers the current child set.
            boxNode.computeRenderedChildren();

            // remove the node's existing layout
            CardProcessor layoutService =
                    DependencyInjector.get(CardProcessor.class, new Annotation[0]);
            layoutService.removeLayout(rootNode);

            // force new layout for node
            calculateLayout(rootNode, width, shouldSubtractMargins);

            if (BroadwayLog.isDebugEnabled()) {
                BroadwayLog.logLong("FlexViewFactory", "Node hierarchy after update:\n" + rootNode.toString());
            }
        }
    }
}

package com.yahoo.mobile.android.broadway.layout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import android.support.v7.widget.CardView;

import com.yahoo.mobile.android.broadway.contracts.CardProcessor;
import com.yahoo.mobile.android.broadway.model.BroadwayLayoutMap;
import com.yahoo.mobile.android.broadway.model.StyleSheet;
import com.yahoo.mobile.android.broadway.render.FlexViewFactory;
import com.yahoo.mobile.android.broadway.style.BaseStyleApplicator;
import com.yahoo.mobile.android.broadway.util.AnimationUtils;
import com.yahoo.mobile.android.broadway.util.BindUtils;
import com.yahoo.mobile.android.broadway.util.DisplayUtils;
import com.yahoo.squidi.DependencyInjector;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

/**
 * Logical node that keeps two child sets, expanded and collapsed, and renders only the set
 * selected by the expanded flag; clicking its view flips the flag and animates the height change.
 */
public class CollapsibleNode extends LogicalNode {

  private static final BaseStyleApplicator styleApplier = new BaseStyleApplicator();
  protected final ArrayList<BroadwayNode> expandedChildren = new ArrayList<BroadwayNode>(2);
  protected final ArrayList<BroadwayNode> collapsedChildren = new ArrayList<BroadwayNode>(2);

  private List<Map<String, Object>> expandedData;
  private List<Map<String, Object>> collapsedData;

  private boolean expanded;

  /**
   * Integer.MIN_VALUE marks that no card height has been captured yet; updateNodeView restores the
   * card's layout height only when this differs from it.
   */
  private int savedCardHeight = Integer.MIN_VALUE;

  /**
   * Clone the base stuff
   *
   * @return deep copy of base BroadwayNode
   */
  @Override
  public BroadwayNode deepCopy() {
    return copy();
  }

  // This just handles the toggle on click appearance
  // TODO: Extract logic and place in the view factory
  final View.OnClickListener clickListener = new View.OnClickListener() {
    @Override
    public void onClick(final View v) {
      // Toggle the boolean
      toggle();

      // The flag must be flipped and the node marked dirty before the relayout below, so that
      // computeRenderedChildren picks the other child set.
      dirty();

      final FlexViewFactory viewFactory = getViewFactory();

      // Cache the old height
      final int startHeight = Math.round(DisplayUtils.dpToPx(getLayoutHeight()));

      // Get the container and update its size
      final CardBoxNode cardBoxNode = getCardBoxNode();
      final float width = DisplayUtils.dpToPx(getCardBoxNode().getLayoutWidth());

      // Trigger the layout
      viewFactory.updateCardLayout(cardBoxNode, width, false);

      // Get the delta to the new height
      final int deltaHeight = Math.round(DisplayUtils.dpToPx(getLayoutHeight()) - startHeight);

      //Animate the change
      AnimationUtils.animateHeight(v, 300, startHeight, deltaHeight, null);

      // Get the cardView
      View cardView = getCardView();
      if (cardView != null) {
        // Stores the card's layout height from before the animation, or MIN_VALUE if it has no
        // params, so updateNodeView can put it back after the animated resize.
        savedCardHeight = cardView.getLayoutParams() != null ? cardView.getLayoutParams().height : Integer.MIN_VALUE;

        // Cache the old height
        int startHeightCard = cardView.getMeasuredHeight();

        // The card grows or shrinks by the same delta as this node, and its views are rebuilt only
        // when the animation ends.
        AnimationUtils.animateHeight(cardView, 300, startHeightCard, deltaHeight, new Animation.AnimationListener() {
          @Override
          public void onAnimationStart(Animation animation) {
          }

          @Override
          public void onAnimationEnd(Animation animation) {
            viewFactory.updateLayoutOnMainThread(cardBoxNode, width, false, false);
          }

          @Override
          public void onAnimationRepeat(Animation animation) {
          }
        });

        AnimationUtils.fadeOut(v, 300);
      } else { // no animation
        // With no card view there is nothing to animate, so the views are rebuilt at once.
        viewFactory.updateLayoutOnMainThread(cardBoxNode, width, false, false);
      }
    }
  };

  public CollapsibleNode() {
  }

  /**
   * Copy constructor for CollapsibleNode
   *
   * @param node CollapsibleNode to copy
   */
  public CollapsibleNode(CollapsibleNode node) {
    // Data lists are shared by reference with the source, while child nodes are deep copied so the
    // copies can be bound independently.
    super(node);

    if (node != null) {
      this.expandedData = node.expandedData;
      this.collapsedData = node.collapsedData;

      for (BroadwayNode expandedNode : node.expandedChildren) {
        expandedChildren.add(expandedNode.deepCopy());
      }

      for (BroadwayNode collapsedNode : node.collapsedChildren) {
        collapsedChildren.add(collapsedNode.deepCopy());
      }
    }
  }

  /**
   * Copy CollapsibleNode
   *
   * @return Copy of CollapsibleNode
   */
  public CollapsibleNode copy() {
    return new CollapsibleNode(this);
  }

  @Override
  protected View createNodeViewInternal(final Context context) {
    FrameLayout frame = new FrameLayout(context);
    addChildViews(context, frame);

    return frame;
  }

  /**
   * Iterate over the children and add them to the view group
   *
   * @param context context used to create the child views
   * @param nodeView view group receiving the child views
   */
  private void addChildViews(final Context context, final View nodeView) {
    ViewGroup frame = (ViewGroup) nodeView;

    final int numChildNodes = getChildCount();
    for (int ii = 0; ii < numChildNodes; ii++) {
      final View view = getChildAt(ii).createNodeView(context);
      frame.addView(view);
    }
  }

  @Override
  public void applyStyles(final StyleSheet sheet) {
    // Apply styles to CollapsibleNode
    styleApplier.applyStyle(this, sheet);
  }

  @Override
  public void applyInlineStyles() {
    // Apply inline styles to CollapsibleNode
    styleApplier.applyStyle(this, mInlineStyleSheet);

  }

  /**
   * Only flips the flag; the caller must recompute rendered children and redo the layout for the
   * change to show.
   */
  protected void toggle() {
    expanded = !expanded;
  }

  /**
   * Set the data for leafNodes, expanded subtree
   *
   * @param leafNodes leaves data
   */
  public void setExpandedData(List<Map<String, Object>> leafNodes) {
    expandedData = leafNodes;
  }

  public void setCollapsedData(List<Map<String, Object>> leafNodes) {
    collapsedData = leafNodes;
  }

  @Override
  public List<BroadwayNode> getRenderedNodes() {
    return Collections.singletonList((BroadwayNode) this);
  }

  /**
   * Runs on every render because children can be added to either set at any time.
   */
  @Override
  public void computeRenderedChildren() {
    // Choose the child set and compute the rendered nodes from them
    // We do this each time it's rendered since children can be inserted at any point in time
    if (expanded) {
      mRenderedChildren = computeAndGetAllRenderedChildren(expandedChildren);
    } else {
      mRenderedChildren = computeAndGetAllRenderedChildren(collapsedChildren);
    }
  }

  @Override
  public void storeRemappingData(final Map<String, Object> data) {
    // Save remapping data for each child
    for (BroadwayNode node : expandedChildren) {
      BindUtils.applyRemappingData(Collections.singletonList(node), data);
    }

    // Save remapping data for each child
    for (BroadwayNode node : collapsedChildren) {
      BindUtils.applyRemappingData(Collections.singletonList(node), data);
    }
  }

  @Override
  protected void populateNodeView(final View nodeView) {
    nodeView.setOnClickListener(clickListener);
  }

  private FlexViewFactory getViewFactory() {
    return DependencyInjector.get(FlexViewFactory.class, new Annotation[0]);
  }

  @Override
  public void updateNodeView() {
    super.updateNodeView();

    // The old child views are discarded and rebuilt from the rendered children chosen for the
    // current state, then faded in.
    ViewGroup view = (ViewGroup) getNodeView();
    if (view != null) {
      // Handle the animations
      CardView cardView = getCardView();
      if (savedCardHeight != Integer.MIN_VALUE && cardView != null) {
        getCardView().getLayoutParams().height = savedCardHeight;
      }

      // Remove all of the old views
      view.removeAllViews();

      // Build the new tree
      addChildViews(view.getContext(), view);

      // Fade in the view
      AnimationUtils.fadeIn(view, 150);
    }
  }

  @Override
  public void bindData(Map<String, Object> data, BroadwayLayoutMap layoutMap) {
    // Run super with container
    data = getDataMapAfterTemplateRemapping(data);

    // Run the binding for container attributes
    super.bindData(data, layoutMap);

    // Bind with the stored data for the selected list
    bindAllChildren(data);
  }

  @Override
  public int getActualChildCount() {
    return getChildCount();
  }

  /**
   * Adds a BroadwayNode to this node
   *
   * @param node node to be added
   */
  @Override
  public void addNode(BroadwayNode node) {
    // New children go into whichever set is currently active, so nodes added while collapsed
    // belong to the collapsed set.
    node.setParent(this);

    // Choose the child set and add to whichever is expanded
    if (expanded) {
      expandedChildren.add(node);
    } else {
      collapsedChildren.add(node);
    }
  }

  /**
   * Both sets are bound, not just the visible one, so toggling shows data without another bind.
   */
  private void bindAllChildren(Map<String, Object> data) {
    // Bind all of the child nodes
    bindChildList(collapsedChildren, collapsedData, data);
    bindChildList(expandedChildren, expandedData, data);
  }

  private void bindChildList(final List<BroadwayNode> children, final List<Map<String, Object>> childData, Map<String, Object> data) {
    // If a child list exists, bind it with the top level data map
    final CardProcessor processor = DependencyInjector.get(CardProcessor.class, new Annotation[0]);

    // Existing children are updated in place; an empty set is first built from its stored child
    // data, with the results added when the returned observable delivers them.
    if (children != null) {
      // Found a child list, time to bind it
      if (children.size() > 0) {
        // If there are existing children, simply update them
        processor.updateLayouts(children, data, mLayoutMap);
      } else {
        processor.buildLayouts(
            childData,
            data,
            mLayoutMap
        ).subscribe(new Action1() {
          @Override
          public void call(Object nodes) {
            addChildren((List) nodes);
          }

          public void addChildren(List<BroadwayNode> nodes) {
            if (nodes != null) {
              for (BroadwayNode node : nodes) {
                // Add the child node to the list
                children.add(node);
              }
            }
          }
        });
      }
    }
  }
}

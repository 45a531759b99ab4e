/*
 * Animates a sidebar item open in the same way the collapse flow closes it. Rows for the given
 * items are inflated and bound into one of the item's expandable containers, their heights are
 * summed, and the container grows from zero to that total while the accessory icon, if present,
 * turns from 180 to 0 degrees. When the height animation ends, the temporary rows are removed and
 * the item is marked EXPANDED. For show items the owning section is also set to show in full, and
 * then onAnimationComplete runs.
 */
package com.yahoo.mobile.client.share.sidebar.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.yahoo.mobile.client.share.sidebar.SidebarMenuItem;
import com.yahoo.mobile.client.share.sidebar.SidebarMenuShowItem;
import com.yahoo.mobile.client.share.sidebar.SidebarResources;
import com.yahoo.mobile.client.share.sidebar.adapter.SidebarItemBinder;
import com.yahoo.mobile.client.share.sidebar.adapter.SidebarMenuAdapter;

import java.util.List;

/**
 * Holds the adapter for its context, resources and inflater; subclasses supply animateView and the
 * two timing hooks.
 */
public abstract class ExpandAnimation<T extends SidebarMenuItem> extends ExpandableAnimation<T> {

    private final SidebarMenuAdapter adapter;

    public ExpandAnimation(final T t, SidebarMenuAdapter adapter) {
        super(t, adapter.getContext().getResources());
        this.adapter = adapter;
    }

    /**
     * Picks the bottom container when isForBottom is true, else the top one. Without that
     * container nothing is inflated or animated, and no completion callback is made.
     */
    protected void animateItems(final List<SidebarMenuItem> items, final View view, final boolean isForBottom,
                                int layoutId) {

        final View accessoryIcon = view.findViewById(SidebarResources.IdRes.accessory_icon);
        final ViewGroup childrenContainer = (ViewGroup) (isForBottom ?
                view.findViewById(SidebarResources.IdRes.sidebar_item_expandable_bottom) :
                view.findViewById(SidebarResources.IdRes.sidebar_item_expandable_top));
        if (childrenContainer == null) {
            return;
        }
        // Used for rows whose item position is -1, which are never measured.
        int defaultHeight = (int) adapter.getContext().getResources().getDimension(
                SidebarResources.DimenRes.SidebarLayout_DefaultMenuItemHeight);
        int height = 0;

        for (int i = 0; i < items.size(); i++) {
            SidebarMenuItem item = items.get(i);

            // Attaches each new row to the container, so index i matches the new row only when the
            // container starts empty.
            adapter.getInflater().inflate(layoutId, childrenContainer);
            View nextChild = childrenContainer.getChildAt(i);
            SidebarItemBinder.bind(adapter.getContext(), item, nextChild, false, null);
            // collapse "sub" children if needed
            if (item.getChildrenVisible() && item.getExpansionState() ==
                    SidebarMenuItem.ExpansionState.EXPANDED) {
                // Runs only when the child both has visible children and is EXPANDED. The toggle
                // comes after binding, so it does not change what the bind step saw.
                item.toggleExpanded();
            }
            if (item.getPosition() != -1) {
                // Measured with UNSPECIFIED specs to get each row's natural height. For example,
                // two rows of 48 plus one unpositioned row with a default of 56 make a target of
                // 152.
                nextChild.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                height += nextChild.getMeasuredHeight();
            } else {
                height += defaultHeight;
            }
        }

        // Grows from 0 to the summed height; at the final frame the evaluator switches the
        // container to WRAP_CONTENT instead of keeping the fixed total.
        ValueAnimator heightAnimator = ValueAnimator.ofObject(
                new HeightEvaluators.HeightEvaluator(childrenContainer), 0, height);
        heightAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                T item = getItem();
                // The inflated rows serve only the animation and are cleared here, before the item
                // is marked EXPANDED.
                clearSubItems(view);
                item.setExpansionState(SidebarMenuItem.ExpansionState.EXPANDED);

                if (item instanceof SidebarMenuShowItem) {
                    // Marks the whole owning section as showing in full once its hidden items have
                    // been revealed.
                    SidebarMenuShowItem.class.cast(item).getOwnerSection()
                            .setShowingFull(true);
                }
                onAnimationComplete();
            }
        });
        // Set before starting, so it applies to the lone height animator and to the set alike.
        configureDuration(heightAnimator);
        if (accessoryIcon != null) {
            accessoryIcon.setVisibility(View.VISIBLE);
            // The icon turns from 180 back to 0 while the container grows, and it is made visible
            // first.
            ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(accessoryIcon, "rotation",
                    180.0f, 0.0f);
            configureRotation(rotationAnimator);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(heightAnimator, rotationAnimator);
            animatorSet.start();
        } else {
            heightAnimator.start();
        }
    }

    /**
     * Same clean-up as the collapse flow. Each non-empty container, top and bottom, is hidden at
     * once and emptied by a task posted to this thread's looper, which also resets the height to
     * WRAP_CONTENT and shows the container again.
     */
    void clearSubItems(View view) {
        if (view != null) {
            final ViewGroup expandableContainerBottom = (ViewGroup) view.findViewById(
                    SidebarResources.IdRes.sidebar_item_expandable_bottom);
            if (null != expandableContainerBottom && expandableContainerBottom.getChildCount() > 0) {
                expandableContainerBottom.setVisibility(View.GONE);
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        expandableContainerBottom.removeAllViews();
                        expandableContainerBottom.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        expandableContainerBottom.setVisibility(View.VISIBLE);
                    }
                });
            }

            final ViewGroup expandableContainerTop = (ViewGroup) view.findViewById(
                    SidebarResources.IdRes.sidebar_item_expandable_top);
            if (null != expandableContainerTop && expandableContainerTop.getChildCount() > 0) {
                expandableContainerTop.setVisibility(View.GONE);
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        expandableContainerTop.removeAllViews();
                        expandableContainerTop.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        expandableContainerTop.setVisibility(View.VISIBLE);
                    }
                });
            }
        }
    }

    protected abstract void configureRotation(ValueAnimator rotationAnimator);

    protected abstract void configureDuration(ValueAnimator heightAnimator);
}

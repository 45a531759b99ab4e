/*
 * Animates an expanded sidebar item shut. It fills one of the item's expandable containers with
 * newly bound rows for the given items, adds up their heights, and shrinks the container from that
 * total to zero, turning the accessory icon back to 0 degrees if the icon exists. When the height
 * animation ends, the rows are cleared, the item is marked COLLAPSED, showLess is called on show
 * items, and onAnimationComplete runs. Subclasses choose the items, container and layout in
 * animateView and set timing through configureDuration and configureRotation.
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
 * Subclasses supply animateView and the two timing hooks; the adapter provides the context,
 * resources and inflater used to build the rows.
 */
public abstract class CollapseAnimation<T extends SidebarMenuItem> extends ExpandableAnimation<T> {

    private final SidebarMenuAdapter adapter;

    public CollapseAnimation(T t, SidebarMenuAdapter adapter) {
        super(t, adapter.getContext().getResources());
        this.adapter = adapter;
    }

    /**
     * Builds rows inside the bottom container when isForBottom is true, otherwise inside the top
     * one, then animates that container's height down to zero. If the view lacks that container,
     * it returns without animating and without calling onAnimationComplete.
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
        // Fallback height for rows whose item position is -1; those rows are never measured.
        int defaultHeight = (int) adapter.getContext().getResources().getDimension(
                SidebarResources.DimenRes.SidebarLayout_DefaultMenuItemHeight);
        int height = 0;

        for (int i = 0; i < items.size(); i++) {
            SidebarMenuItem item = items.get(i);

            // Inflating with a parent attaches the row to the container, so getChildAt(i) finds
            // the new row only if the container held no children before the loop.
            adapter.getInflater().inflate(layoutId, childrenContainer);
            View nextChild = childrenContainer.getChildAt(i);
            SidebarItemBinder.bind(adapter.getContext(), item, nextChild, false, null);
            if (item.getPosition() != -1) {
                // UNSPECIFIED specs let the row report its natural height. For example, rows
                // measuring 48 and 60 plus one unpositioned row with a default of 56 give a
                // starting height of 164.
                nextChild.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                height += nextChild.getMeasuredHeight();
            } else {
                height += defaultHeight;
            }
        }

        // On each frame the evaluator writes the interpolated value into the container's layout
        // height, so the container itself shrinks from the total to 0.
        ValueAnimator heightAnimator = ValueAnimator.ofObject(
                new HeightEvaluators.HeightEvaluator(childrenContainer), height, 0);
        heightAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                T item = getItem();
                // The rows are removed before the state change, and the item is marked COLLAPSED
                // only once the animation has finished.
                clearSubItems(view);
                item.setExpansionState(SidebarMenuItem.ExpansionState.COLLAPSED);
                // reset visibility
                if (item instanceof SidebarMenuShowItem) {
                    SidebarMenuShowItem.class.cast(item).showLess();
                }
                onAnimationComplete();
            }
        });
        // The duration is set after the listener is attached and before start, so it applies
        // whether the height animator runs alone or inside the set.
        configureDuration(heightAnimator);
        // Without an accessory icon only the height animation runs. With one, the icon is made
        // visible and turned from -180 to 0 degrees at the same time.
        if (accessoryIcon != null) {
            accessoryIcon.setVisibility(View.VISIBLE);
            ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(accessoryIcon, "rotation",
                    -180.0f, 0.0f);
            configureRotation(rotationAnimator);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(heightAnimator, rotationAnimator);
            animatorSet.start();
        } else {
            heightAnimator.start();
        }
    }

    /**
     * Empties both containers of the view, not only the one that was animated. Each non-empty
     * container is hidden at once and cleared by a task posted to the current thread's looper.
     * That task also resets the height to WRAP_CONTENT and shows the container again, so a later
     * animation starts from a content-sized container.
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

/*
 * Expand variant for an item's child menu items, inflated with the sub-item layout into the bottom
 * container.
 */
package com.yahoo.mobile.client.share.sidebar.animation;

import android.animation.ValueAnimator;
import android.view.View;

import com.yahoo.mobile.client.share.sidebar.SidebarMenuItem;
import com.yahoo.mobile.client.share.sidebar.SidebarResources;
import com.yahoo.mobile.client.share.sidebar.adapter.SidebarMenuAdapter;

public abstract class ExpandItemAnimation extends ExpandAnimation<SidebarMenuItem> {
    public ExpandItemAnimation(SidebarMenuItem item, SidebarMenuAdapter adapter) {
        super(item, adapter);
    }

    @Override
    protected void animateView(View view) {
        animateItems(getItem().getChildMenuItems(), view, true,
                SidebarResources.LayoutRes.sidebar_expandable_subitem);
    }

    @Override
    protected void configureDuration(ValueAnimator heightAnimator) {
        int max = getMaxDuration();
        int unit = getUnitDuration();
        // Each animator runs one unit per entry of getChildren, capped at max: with a unit of 50
        // and a max of 300, 3 children give 150 and 8 give 300. The count comes from getChildren,
        // not from the getChildMenuItems list that is animated.
        heightAnimator.setDuration(Math.min(max, getItem().getChildren().size() * unit));
    }

    @Override
    protected void configureRotation(ValueAnimator rotationAnimator) {
        int max = getMaxDuration();
        int unit = getUnitDuration();
        rotationAnimator.setDuration(Math.min(max, getItem().getChildren().size() * unit));
    }
}

/*
 * Base for the sidebar animations. It holds the node being animated and the resources that supply
 * timing values, records that startAnimation was called, and then hands the view to the subclass's
 * animateView.
 */
package com.yahoo.mobile.client.share.sidebar.animation;

import android.content.res.Resources;
import android.view.View;

import com.yahoo.mobile.client.share.sidebar.SidebarResources;
import com.yahoo.mobile.client.share.sidebar.SidebarNode;

public abstract class ExpandableAnimation<T extends SidebarNode> implements Expandable {

    private final T item;

    private final Resources resources;

    private boolean started;

    public ExpandableAnimation(T t, Resources resources) {
        this.item = t;
        this.resources = resources;
    }

    protected T getItem() {
        return item;
    }

    @Override
    public final void startAnimation(View view) {
        // The flag is set before animateView and never cleared, so isStarted stays true after the
        // animation ends or if animateView returns early.
        started = true;
        animateView(view);
    }

    @Override
    public final boolean isStarted() {
        return started;
    }

    /**
     * Both timings are read from integer resources on every call.
     */
    protected int getMaxDuration() {
        return resources.getInteger(SidebarResources.IntegerRes.SidebarExpandAnimationMaxDuration);
    }

    protected int getUnitDuration() {
        return resources.getInteger(SidebarResources.IntegerRes.SidebarExpandAnimationUnitDuration);
    }

    protected abstract void animateView(View view);

}

/*
 * Binds the community rules layout, which has no variables or observed data. Construction collects
 * six views, and invalidateAll sets the single dirty bit. The first executeBindings applies fixed
 * font weights to four text views and clears that bit, and nothing schedules more work unless
 * invalidateAll is called again. Instances come from inflate or bind, which reject a view without
 * this layout's tag.
 */
package com.yahoo.mobile.android.heartbeat.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FragmentCommunityRulesBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    public final LinearLayout hbFirstTutorialContainer;
    public final TextView hbTutorialAgree;
    private final TextView mboundView1;
    private final TextView mboundView2;
    public final ImageView onboardImageview;
    public final TextView onboardingLink;
    /**
     * Only bit 0x1, a full rebind, is used; starting at -1 keeps it pending until the first pass.
     */
    private long mDirtyFlags = -1;

    public FragmentCommunityRulesBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Zero observable slots: nothing is registered, so onFieldChange has nothing to route.
        super(bindingComponent, root, 0);
        // Six slots: 0 to 4 are found by binding tag, and 5, the onboarding image, by id through
        // sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.hbFirstTutorialContainer = (LinearLayout) bindings[0];
        // Tagged views have the tag cleared once captured; the image found by id is left alone.
        this.hbFirstTutorialContainer.setTag(null);
        this.hbTutorialAgree = (TextView) bindings[3];
        this.hbTutorialAgree.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.onboardImageview = (ImageView) bindings[5];
        this.onboardingLink = (TextView) bindings[4];
        this.onboardingLink.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables, so every id is rejected.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and clears the flags under the lock, so a later invalidateAll sets a fresh bit
        // for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            // The weights are constants, so they are applied only when a full rebind is pending:
            // 500 for hbTutorialAgree, mboundView1 and onboardingLink, and 400 for mboundView2.
            com.yahoo.mobile.android.heartbeat.binding.TextBindingAdapter.setFontWeight(hbTutorialAgree,
                                                                      500);
            com.yahoo.mobile.android.heartbeat.binding.TextBindingAdapter.setFontWeight(mboundView1,
                                                                      500);
            com.yahoo.mobile.android.heartbeat.binding.TextBindingAdapter.setFontWeight(mboundView2,
                                                                      400);
            com.yahoo.mobile.android.heartbeat.binding.TextBindingAdapter.setFontWeight(onboardingLink,
                                                                      500);
        }
    }
    public static FragmentCommunityRulesBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentCommunityRulesBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<FragmentCommunityRulesBinding>inflate(inflater, com.yahoo.mobile.android.heartbeat.R.layout.fragment_community_rules, root, attachToRoot, bindingComponent);
    }
    public static FragmentCommunityRulesBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentCommunityRulesBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then binds the resulting root.
        return bind(inflater.inflate(com.yahoo.mobile.android.heartbeat.R.layout.fragment_community_rules, null, false), bindingComponent);
    }
    public static FragmentCommunityRulesBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentCommunityRulesBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag, otherwise a RuntimeException is raised before any
        // cast.
        if (!"layout/fragment_community_rules_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentCommunityRulesBinding(bindingComponent, view);
    }
    static {
        // No included layouts; only the image view is looked up by id.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.yahoo.mobile.android.heartbeat.R.id.onboard_imageview, 5);
    }
}

/*
 * Binds the first tutorial layout, which has no variables and no observables. It maps three views,
 * two by tag and one by id. Its only binding work is a one-time setDelay of 500 on the next
 * button, which runs on the first pass after construction and again after each invalidateAll.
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

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.bindingadapter.TextBindingAdapter;

public class FragmentFirstTutorialBinding extends ViewDataBinding {

    /**
     * No included layouts, so mapBindings gets null here.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    public final LinearLayout hbFirstTutorialContainer;

    public final TextView hbTutorialNext;

    public final ImageView onboardImageview;
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.onboard_imageview, 2);
    }

    public FragmentFirstTutorialBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Zero registration slots, since nothing in this layout is observed.
        super(bindingComponent, root, 0);
        // Three slots: 0 and 1 are tagged views, and 2 is the image view found by id.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.hbFirstTutorialContainer = (LinearLayout) bindings[0];
        this.hbFirstTutorialContainer.setTag(null);
        this.hbTutorialNext = (TextView) bindings[1];
        this.hbTutorialNext.setTag(null);
        this.onboardImageview = (ImageView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only bit, so any invalidation reruns the one binding step.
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
        // No variables exist, so every id is rejected.
        boolean variableSet = false;
        return variableSet;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is ever registered, so no field change can mark this binding dirty.
        return false;
    }




    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // With flags cleared after the first pass, the delay is applied once per invalidation
        // rather than on every frame.
        if ((dirtyFlags & 0x1L) != 0) {
            TextBindingAdapter.setDelay(this.hbTutorialNext, 500);
        }
    }
    public static FragmentFirstTutorialBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentFirstTutorialBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<FragmentFirstTutorialBinding>inflate(inflater, R.layout.fragment_first_tutorial, root, attachToRoot, bindingComponent);
    }
    public static FragmentFirstTutorialBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentFirstTutorialBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_first_tutorial, null, false), bindingComponent);
    }
    public static FragmentFirstTutorialBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentFirstTutorialBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a view tagged as this layout's root is accepted; any other view raises a
        // RuntimeException that reports the tag it found.
        if (!"layout/fragment_first_tutorial_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentFirstTutorialBinding(bindingComponent, view);
    }

}

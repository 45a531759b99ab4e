/*
 * Binds a banner whose whole layout is one TextView. It has no variables and observes nothing, so
 * its only work is to apply the H2TextAppearance style on the first pass and after each
 * invalidateAll. setVariable and onFieldChange always return false, so no setter or notification
 * can cause a rebind.
 */
package com.yahoo.mobile.android.heartbeat.databinding;

import android.view.View;

import com.yahoo.mobile.android.heartbeat.R;

public class QuestionDetailFirstQuestionBannerBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    // views
    public final android.widget.TextView firstQuestionBannerText;
    // dirty flag
    private long mDirtyFlags = -1L;

    public QuestionDetailFirstQuestionBannerBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Zero observed slots. mapBindings fills a single slot, and that slot is the root TextView
        // itself.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.firstQuestionBannerText = (android.widget.TextView) bindings[0];
        // The layout tag was needed only to find the view, so it is cleared once the field holds
        // the TextView.
        this.firstQuestionBannerText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag, and it alone makes executeBindings apply the text
                // appearance.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
            // Every variable id is rejected, because this layout declares none.
            return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are taken and cleared together, so a later pass without another invalidateAll
        // leaves the text appearance as it is.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {

            // With the flag set, the style is applied through the app's TextBindingAdapter rather
            // than through a value read from any variable.
            com.yahoo.mobile.android.heartbeat.binding.TextBindingAdapter.setTextAppearance(this.firstQuestionBannerText, R.style.H2TextAppearance);
        }
    }
    /**
     * Uses the default binding component. The layout is inflated into root, and attachToRoot
     * decides whether it is added there.
     */
    public static QuestionDetailFirstQuestionBannerBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static QuestionDetailFirstQuestionBannerBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (QuestionDetailFirstQuestionBannerBinding)android.databinding.DataBindingUtil.<QuestionDetailFirstQuestionBannerBinding>inflate(inflater, com.yahoo.mobile.android.heartbeat.R.layout.question_detail_first_question_banner, root, attachToRoot, bindingComponent);
    }
    public static QuestionDetailFirstQuestionBannerBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent, then binds the result through bind.
     */
    public static QuestionDetailFirstQuestionBannerBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.yahoo.mobile.android.heartbeat.R.layout.question_detail_first_question_banner, null, false), bindingComponent);
    }
    public static QuestionDetailFirstQuestionBannerBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static QuestionDetailFirstQuestionBannerBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag. Any other tag, null included, throws a
        // RuntimeException.
        if (!"layout/question_detail_first_question_banner_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new QuestionDetailFirstQuestionBannerBinding(bindingComponent, view);
    }
}

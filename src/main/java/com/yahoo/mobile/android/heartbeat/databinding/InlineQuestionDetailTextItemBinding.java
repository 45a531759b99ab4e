/*
 * Binds a text item, a LinearLayout holding one TextView, to an InlineTextViewModel. A new model
 * or a change to its field id 0 or 19 sets a bit in mDirtyFlags and requests a rebind.
 * executeBindings then reads the model's spannable content and hands it to the TextView. On a full
 * invalidate it also applies a maximum length of 400 and enables the TextView through the
 * project's binding adapters.
 */
package com.yahoo.mobile.android.heartbeat.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.text.SpannableStringBuilder;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.bindingadapter.CommonBindingAdapter;
import com.yahoo.mobile.android.heartbeat.bindingadapter.TextBindingAdapter;
import com.yahoo.mobile.android.heartbeat.viewmodel.inline.InlineTextViewModel;

public class InlineQuestionDetailTextItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;


    /**
     * Bit 0x1 marks a new or wholly changed model, 0x2 field id 19, and 0x4 a full invalidate set
     * by invalidateAll, which the constructor calls.
     */
    private long mDirtyFlags = -1L;
    public final LinearLayout inlineTextContainer;
    private final TextView mboundView1;
    private InlineTextViewModel mViewModel;

    public InlineQuestionDetailTextItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Two bound views: index 0 is the LinearLayout root, index 1 the TextView; both tags are
        // cleared afterwards.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.inlineTextContainer = (LinearLayout) bindings[0];
        this.inlineTextContainer.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs; 0x4 alone makes every branch of executeBindings run,
                // including the constant settings.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            // Only variable id 128 is accepted; other ids return false.
            case 128 :
                setViewModel((InlineTextViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setViewModel(InlineTextViewModel argViewModel) {
        // Registers on the new model at local id 0 and drops the old model's listener, so later
        // changes reach onChangeViewModel.
        updateRegistration(0, argViewModel);
        this.mViewModel = argViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(128);
        super.requestRebind();
    }

    public InlineTextViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((InlineTextViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(InlineTextViewModel object, int fieldId) {
        // Field id 0 and a new model share bit 0x1; id 19 sets 0x2; other ids return false and
        // trigger nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 19) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy and clear happen under one lock, so a change during binding sets bits for a
            // later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        InlineTextViewModel viewModel = mViewModel;
        SpannableStringBuilder viewModelSpannableContent = null;

        // Mask 0x7 covers all three bits, so any pending change re-reads the content; with a null
        // model the content stays null.
        if ((dirtyFlags & 0x7L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.spannableContent
                        viewModelSpannableContent = viewModel.getSpannableContent();
                    }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Runs under the same mask, so on each pass the TextView receives the content read
            // above, null included.
            android.databinding.a.e_2.a(this.mboundView1, viewModelSpannableContent);
        }
        // Only a full invalidate sets 0x4, so the fixed limit of 400 and the enabled state are
        // applied once per invalidate, not on each content change.
        if ((dirtyFlags & 0x4L) != 0) {

            TextBindingAdapter.setMaxLength(this.mboundView1, (400));
            CommonBindingAdapter.setEnabled(this.mboundView1, Boolean.TRUE);
        }
    }



    public static InlineQuestionDetailTextItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static InlineQuestionDetailTextItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (InlineQuestionDetailTextItemBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.inline_question_detail_text_item, root, attachToRoot, bindingComponent);
    }

    public static InlineQuestionDetailTextItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static InlineQuestionDetailTextItemBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent, then checks the tag in bind.
        return bind(inflater.inflate(R.layout.inline_question_detail_text_item, null, false), bindingComponent);
    }

    public static InlineQuestionDetailTextItemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static InlineQuestionDetailTextItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any root without this layout's tag throws a RuntimeException naming the tag found.
        if (!"layout/inline_question_detail_text_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new InlineQuestionDetailTextItemBinding(bindingComponent, view);
    }
}

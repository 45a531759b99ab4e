/*
 * Binds an InlineTextViewModel to the inline_text_item layout, which has a FrameLayout root, a
 * LinearLayout with a white or transparent background, and a TextView that shows the model's text.
 * Setting the model and model change callbacks mark bits in mDirtyFlags and request a rebind.
 * executeBindings later takes those bits and updates only the views whose bits are set. The static
 * inflate and bind methods create instances, and the constructor starts with a full invalidation
 * so the first pass sets every view.
 */
package com.yahoo.mobile.android.heartbeat.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.text.SpannableStringBuilder;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.bindings.CustomViewBindingAdapter;
import com.yahoo.mobile.android.heartbeat.bindings.TextBindingAdapter;
import com.yahoo.mobile.android.heartbeat.viewmodel.inline.InlineTextViewModel;

public class InlineTextItemBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final FrameLayout mboundView0;
    private final LinearLayout mboundView1;
    private final TextView mboundView2;
    private InlineTextViewModel mViewModel;
    /**
     * Pending-update bits: 0x1 means the model was replaced or changed as a whole, 0x2 and 0x4
     * mean single model properties changed, and 0x8 means full invalidation. The field starts at
     * -1, with every bit set, until the constructor's invalidateAll narrows it to 0x8. Later reads
     * and writes hold the lock on this.
     */
    private long mDirtyFlags = -1;

    public InlineTextItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Finds the layout's 3 tagged views. There are no includes and no id map, so indices 0 to
        // 2 are the root, the LinearLayout and the TextView, and each of their binding tags is
        // then cleared.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The value is assigned rather than ORed in, so narrower bits are dropped. 0x8 alone
            // passes every mask tested in executeBindings (0xf, 0xb, 0xd, 0x8).
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value, including the initial -1, means a binding pass is still pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // Only variable id 128 is accepted. Any other id returns false to report that the
            // variable does not belong to this layout.
            case 128:
                setViewModel((InlineTextViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setViewModel(InlineTextViewModel ViewModel) {
        // Registers the model under local field id 0 so its property changes reach onFieldChange.
        // A null model is allowed, and later reads treat it as false and null text.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized (this) {
            // Bit 0x1 makes both the background step and the text step run again on the next pass.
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
            case 0:
                // Local field id 0 is the only observable registered here: the model passed to
                // setViewModel.
                return onChangeViewModel((InlineTextViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModel(InlineTextViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            // Property id 0 means the whole model changed, so it is handled the same as a new
            // model.
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            // Property 71 sets 0x2. Only the background mask 0xb includes that bit, so only the
            // background is recomputed.
            case 71: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            // Property 19 sets 0x4. Only the text mask 0xd includes that bit, so only the text is
            // reread.
            case 19: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        // Other property ids are ignored and reported as not handled.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copies and clears the flags in one locked step, so a change that arrives during this
            // pass sets new bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelPaddingBackground = false;
        int viewModelPaddingBackgroundAndroidColorColorTransparentViewModelPaddingBackgroundAndroidColorWhite = 0;
        SpannableStringBuilder viewModelTextContent = null;
        InlineTextViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0xfL) != 0) {


            // Mask 0xb is 0x1, 0x2 and 0x8. A new binding given a model has 0x8 | 0x1 = 0x9, and
            // 0x9 & 0xb = 0x9, so the background is computed. A text-only change (0x4) gives 0x4 &
            // 0xb = 0 and skips this step.
            if ((dirtyFlags & 0xbL) != 0) {
                // read viewModel.paddingBackground
                viewModelPaddingBackground = (viewModel != null) ? viewModel.isPaddingBackground() : false;
                if ((dirtyFlags & 0xbL) != 0) {
                    if (viewModelPaddingBackground) {
                        dirtyFlags |= 0x20L;
                    } else {
                        dirtyFlags |= 0x10L;
                    }
                }


                // read viewModel.paddingBackground ? @android:color/transparent : @android:color/white
                viewModelPaddingBackgroundAndroidColorColorTransparentViewModelPaddingBackgroundAndroidColorWhite = viewModelPaddingBackground ? DynamicUtil.getColorFromResource(mboundView1, android.R.color.transparent) : DynamicUtil.getColorFromResource(mboundView1, android.R.color.white);
            }
            // Mask 0xd is 0x1, 0x4 and 0x8, so a background-only change (0x2) leaves the text
            // alone.
            if ((dirtyFlags & 0xdL) != 0) {

                    // read viewModel.textContent
                    viewModelTextContent = viewModel != null ? viewModel.getTextContent() : null;
            }
        }
        // A true paddingBackground gives a transparent drawable. A false value or a null model
        // gives white.
        if ((dirtyFlags & 0xbL) != 0) {

            ViewBindingAdapter.setBackground(this.mboundView1, Converters.convertColorToDrawable(viewModelPaddingBackgroundAndroidColorColorTransparentViewModelPaddingBackgroundAndroidColorWhite));
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // A null model results in null text.
            TextViewBindingAdapter.setText(this.mboundView2, viewModelTextContent);
        }
        // Only a full invalidation applies the H2 text appearance and the boolean attribute,
        // because neither reads model data.
        if ((dirtyFlags & 0x8L) != 0) {

            TextBindingAdapter.setTextAppearance(this.mboundView2, R.style.H2TextAppearance);
            CustomViewBindingAdapter.applyBooleanAttribute(this.mboundView2, Boolean.TRUE);
        }
    }

    public static InlineTextItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static InlineTextItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates inline_text_item under root, attaching it only when
        // attachToRoot is true, and returns the binding for that layout.
        return (InlineTextItemBinding) DataBindingUtil.inflate(inflater, R.layout.inline_text_item, root, attachToRoot, bindingComponent);
    }



    public static InlineTextItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static InlineTextItemBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then goes through the tag check in bind.
        return bind(inflater.inflate(R.layout.inline_text_item, null, false), bindingComponent);
    }



    public static InlineTextItemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static InlineTextItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // The view must carry the tag layout/inline_text_item_0. Any other view, including one
        // with no tag, is rejected before the constructor casts its children.
        if (!"layout/inline_text_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new InlineTextItemBinding(bindingComponent, view);
    }
}

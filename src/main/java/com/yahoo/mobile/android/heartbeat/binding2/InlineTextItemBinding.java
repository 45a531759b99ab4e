/*
 * Binds a text view model to an inline text row: spanned text in a TextView and a container
 * background that is transparent for a question and white otherwise. The dirty bits are 0x1 for
 * the model, 0x2 for the separator property (field 59), 0x4 for the text (field 18) and 0x8 for
 * full invalidation. executeBindings groups these bits so a text change rebuilds only the text and
 * a separator change only resets the background. Full invalidation also turns on the touch
 * listener and applies a fixed font.
 */
package com.yahoo.mobile.android.heartbeat.binding2;

import android.text.SpannableStringBuilder;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yahoo.mobile.android.heartbeat.binding.TextViewTouchBinder;
import com.yahoo.mobile.android.heartbeat.binding.ViewBindingAdapters;
import com.yahoo.mobile.android.heartbeat.viewmodel.content.TextViewModel;

public class InlineTextItemBinding extends android.databinding.ViewDataBinding {
    private final LinearLayout container;
    private final TextView text;

    private TextViewModel viewModel;

    private long mDirtyFlags = -1;

    public InlineTextItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Two tagged views, indices 0 and 1; with no includes and no id-only views both lookup
        // tables are null.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.text = (TextView) bindings[1];
        this.text.setTag(null);
        setRootTag(root);
        invalidateAll();
    }


    public void invalidateAll() {
        synchronized (this) {
            // 0x8 passes every mask tested in executeBindings (0xf, 0xb, 0xd and 0x8), so the next
            // pass sets everything.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }


    public void setViewModel(TextViewModel viewModel) {
        // Registers the model as local field 0, so its change callbacks reach onFieldChange with
        // localFieldId 0.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(103);
        super.requestRebind();
    }
    public TextViewModel getViewModel() {
        return viewModel;
    }



    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((TextViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(TextViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            // invalidates the separator background
            case 59: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            // invalidates the text
            case 18: {
                synchronized(this) {
                    // For example, a field-18 change sets 0x4: 0x4 & 0xb is zero, so the
                    // background stays, while 0x4 & 0xd calls buildSpannedText again.
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelSeparator = false;
        int viewModelSeparatorViewAndroidColorTransparentViewAndroidColorWhite = 0;
        int viewModelSeparatorColor = 0;
        SpannableStringBuilder viewModelText = null;
        com.yahoo.mobile.android.heartbeat.viewmodel.content.TextViewModel viewModel = this.viewModel;

        // The outer mask 0xf covers all four bits; the inner masks decide which values are
        // actually read.
        if ((dirtyFlags & 0xfL) != 0) {
            if ((dirtyFlags & 0xbL) != 0) {

                // With no model, isQuestion stays false, so the background becomes white.
                if (viewModel != null) {
                    // read viewModel.isQuestion()
                    viewModelSeparator = viewModel.isQuestion();
                }
                if ((dirtyFlags & 0xbL) != 0) {
                    if (viewModelSeparator) {
                            dirtyFlags |= 0x20L;
                    } else {
                            dirtyFlags |= 0x10L;
                    }
                }


                // read viewModel.isQuestion() ? @android:color/transparent : @android:color/white
                viewModelSeparatorViewAndroidColorTransparentViewAndroidColorWhite = viewModelSeparator ? android.R.color.transparent : android.R.color.white;
                // resolve the chosen color resource
                viewModelSeparatorColor = android.databinding.DynamicUtil.getColorFromResource(container, viewModelSeparatorViewAndroidColorTransparentViewAndroidColorWhite);
            }

            // buildSpannedText is called again on each pass where 0xd matches; with no model the
            // text is set to null.
            if ((dirtyFlags & 0xdL) != 0) {
                if (viewModel != null) {
                    // read viewModel.buildSpannedText()
                    viewModelText = viewModel.buildSpannedText();
                }
            }
        }
        if ((dirtyFlags & 0xbL) != 0) {

                // The resolved color is wrapped in a drawable before being set as the container
                // background.
                android.databinding.adapters.ViewBindingAdapter.setBackground(
                                this.container, android.databinding.adapters.Converters.convertColorToDrawable(viewModelSeparatorColor));
        }
        if ((dirtyFlags & 0xdL) != 0) {

                android.databinding.adapters.TextViewBindingAdapter.setText(this.text, viewModelText);
        }
        // Runs only on full invalidation; the font name and style number are passed as given.
        if ((dirtyFlags & 0x8L) != 0) {

                TextViewTouchBinder.enableTouchListener(this.text, Boolean.TRUE);
                ViewBindingAdapters.setFontByNameAndStyle(this.text, "Kreon", 300);
        }
    }
    public static InlineTextItemBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's binding tag; any other tag, or none, makes this throw.
        if (!"layout/inline_text_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new InlineTextItemBinding(bindingComponent, view);
    }
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 103 is accepted and cast to the view model type; other ids return
        // false.
        switch (variableId) {
            case 103:
                setViewModel((TextViewModel) variable);
                return true;
        }
        return false;
    }
}

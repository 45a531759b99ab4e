/*
 * Binds a single EditText to a TextEditorViewModel using the Android data binding library. Each
 * rebind caused by the view model re-reads its hint, text, text watcher, selection index and focus
 * listener and pushes them into the EditText. Only a full rebind attaches the click listener and
 * applies the font call. As in the sibling row bindings, setters and change callbacks only raise
 * bits in dirtyFlags (0x1 new view model, 0x2 full rebind), and executeBindings consumes and
 * clears them.
 */
package com.yahoo.mobile.android.heartbeat.binding2;

import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;

import com.yahoo.mobile.android.heartbeat.binding.ViewBindingAdapters;
import com.yahoo.mobile.android.heartbeat.entitypreview.TextEditorViewModel;

public class ComposeInputBinding extends android.databinding.ViewDataBinding implements
        android.databinding.generated.callback.OnClickListener.Listener {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No view is found by id; the EditText is the root and the only binding slot.
     */
    private static final SparseIntArray sViewsWithIds = null;

    public final EditText editText;
    private TextEditorViewModel viewModel;
    private final View.OnClickListener clickListener;
    private long dirtyFlags = -1L;

    public ComposeInputBinding(android.databinding.DataBindingComponent bindingComponent,View view){
        // One observed local field, the view model in slot 0.
        super(bindingComponent,view,1);
        Object[] bindings = mapBindings(bindingComponent,view,1,sIncludes,sViewsWithIds);
        editText = (EditText)bindings[0];
        this.editText.setTag(null);
        setRootTag(view);
        this.clickListener = new android.databinding.generated.callback.OnClickListener(this,1);
        // Sets dirtyFlags to 0x2, so the first pass also attaches the click listener and the font.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    public void setViewModel(TextEditorViewModel viewModel) {
        // Registers the view model as local field 0, so its change notifications reach
        // onFieldChange.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(82);
        super.requestRebind();
    }

    public TextEditorViewModel getViewModel() {
        return viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int localFieldId2) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((TextEditorViewModel) object, localFieldId2);
        }
        return false;
    }

    private boolean onChangeViewModel(TextEditorViewModel viewModel, int fieldId) {
        switch (fieldId) {
            // Id 0 stands for the whole observable object and sets the same bit as a new view
            // model.
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and reset under the lock, so bits set during the view updates below
        // survive for the next pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // With a null view model these defaults are pushed to the EditText: null hint, text and
        // listeners, and 0 passed to setSelection.
        int selectionIndex = 0;
        TextWatcher textWatcher = null;
        CharSequence text = null;
        String hint = null;
        View.OnFocusChangeListener focusChangeListener = null;
        TextEditorViewModel viewModel = this.viewModel;

        // Mask 0x3 means a new view model or a full rebind; both cases re-read every view-model
        // value together.
        if ((dirtyFlags & 0x3L) != 0) {
            if (viewModel != null) {

                selectionIndex = viewModel.getSelectionIndex();
                focusChangeListener = viewModel.getFocusChangeListener();
                text = viewModel.getText();
                // read viewModel.textWatcher
                textWatcher = viewModel.getTextWatcher();
                // read viewModel.hint
                hint = viewModel.getDisplayText();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.editText.setHint(hint);
            ViewBindingAdapters.addTextWatcher(this.editText, textWatcher);
            // The text is set before setSelection, so the index applies to the new content rather
            // than the old.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.editText, text);
            // The value from getSelectionIndex is passed to setSelection as it stands.
            this.editText.setSelection(selectionIndex);
            ViewBindingAdapters.setFocusListener(this.editText, focusChangeListener);
        }
        // Only the full-rebind bit attaches the click listener and calls setFontByNameAndStyle
        // with "Kreon" and 400, because neither depends on the view model.
        if ((dirtyFlags & 0x2L) != 0) {
            this.editText.setOnClickListener(this.clickListener);
            ViewBindingAdapters.setFontByNameAndStyle(this.editText, "Kreon", 400);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId,View callbackArg_0){
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        TextEditorViewModel viewModel = this.viewModel;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        // A tap on the EditText reaches onEditorClick only while a view model is set.
        if (viewModelJavaLangObjectNull) {
            viewModel.onEditorClick(callbackArg_0);
        }
    }

    public static ComposeInputBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Throws unless the view carries this layout's tag.
        if (!"layout/item_compose_input_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ComposeInputBinding(bindingComponent, view);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            // Id 82 matches the id setViewModel notifies; other ids return false.
            case 82:
                setViewModel((TextEditorViewModel) variable);
                return true;
        }
        return false;
    }
}

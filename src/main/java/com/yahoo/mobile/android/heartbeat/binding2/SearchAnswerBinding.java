/*
 * Binds one search-answer row to an AnswerItemViewModel. primaryText shows the model's question
 * title, secondaryText shows its title, and a click on the container calls the model's
 * onItemClick. The model is observed through slot 0, but only field id 0 (the whole model) marks
 * the row dirty, so any other property event leaves the texts unchanged. The initial pass also
 * sets secondaryText's font through ViewBindingAdapters.
 */
package com.yahoo.mobile.android.heartbeat.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yahoo.mobile.android.heartbeat.binding.ViewBindingAdapters;
import com.yahoo.mobile.android.heartbeat.search.AnswerItemViewModel;

public class SearchAnswerBinding extends android.databinding.ViewDataBinding  implements android.databinding.generated.callback.OnClickListener.Listener {

    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = null;
    private final LinearLayout container;
    private final TextView primaryText;
    private final TextView secondaryText;
    // variables
    private AnswerItemViewModel model;

    public SearchAnswerBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // 3 sizes the bindings array: container at 0, primaryText at 1, secondaryText at 2.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, includes, viewsWithIds);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.primaryText = (TextView) bindings[1];
        this.primaryText.setTag(null);
        this.secondaryText = (TextView) bindings[2];
        this.secondaryText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 selects the one-time block, and it also lies inside the 0x3 mask, so the
            // texts are filled on the first pass.
            mDirtyFlags = 0x2L;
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

    public void setModel(AnswerItemViewModel model) {
        // Slot 0 now observes the new model. 7 matches the id setVariable accepts.
        updateRegistration(0, model);
        this.model = model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    public AnswerItemViewModel getModel() {
        return model;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        case 0 :
            return onChangeModel((AnswerItemViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Only field id 0 is handled. Events for individual properties return false and cause no
     * rebind.
     */
    private boolean onChangeModel(AnswerItemViewModel Model, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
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
        final CharSequence modelTimestamp;
        final CharSequence modelTitle;
        AnswerItemViewModel model = this.model;

        // 0x3 = model|initial, and both texts are always read and written together.
        if ((dirtyFlags & 0x3L) != 0) {
            // Despite the local's name, primaryText receives getQuestionTitle().
            if (model != null) {
                // read model.timestamp
                modelTimestamp = model.getQuestionTitle();
                // read model.title
                modelTitle = model.getTitle();
            }
            else {
                modelTimestamp = null;
                modelTitle = null;
            }
        }
        else {
            modelTimestamp = null;
            modelTitle = null;
        }
        // This block runs only on the initial pass. The font is applied once with the values as
        // written, and a later setModel does not reapply it.
        if ((dirtyFlags & 0x2L) != 0) {
            this.container.setOnClickListener(mCallback3);
            ViewBindingAdapters.setFontByNameAndStyle(this.secondaryText, "Kreon", 300);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.primaryText, modelTimestamp);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.secondaryText, modelTitle);
        }
    }
    private final View.OnClickListener mCallback3;
    /**
     * sourceId is ignored because only one listener exists. The model is snapshotted once and
     * handed to onClickCallback1.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // localize the variable for thread safety
        AnswerItemViewModel model = this.model;
        // model.onItemClick(callbackArg_0)
        onClickCallback1(callbackArg_0, model);
    }
    /**
     * A null model turns the click into a no-op.
     */
    private void onClickCallback1(View callbackArg_0, AnswerItemViewModel model) {
        // model != null
        boolean modelJavaLangObjectNull1 = (model) != (null);

        if (modelJavaLangObjectNull1) {



            model.onItemClick(callbackArg_0);
        }
    }

    /**
     * The root's tag must equal the item_search_answer layout's tag string, otherwise a
     * RuntimeException is thrown.
     */
    public static SearchAnswerBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/item_search_answer_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SearchAnswerBinding(bindingComponent, view);
    }

    // dirty flag
    private    long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): initial binding
    flag mapping end*/

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 7 is accepted; any other id returns false. A wrong type fails the cast.
        switch (variableId) {
            case 7:
                setModel((AnswerItemViewModel) variable);
                return true;
        }
        return false;
    }
}

/*
 * Binds a search result row to an AnswerViewModel. The engagements text goes into the primary view
 * and the title into the secondary view, and a tap on the row is sent to the model. Setting or
 * changing the model only marks bits in mDirtyFlags, and executeBindings then applies the texts
 * when it runs. A full rebind also attaches the row click listener and caps the secondary text's
 * length.
 */
package com.yahoo.mobile.android.heartbeat.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.binding.TextBindingAdapter;
import com.yahoo.mobile.android.heartbeat.viewmodel.search.AnswerViewModel;

public class ItemSearchAnswerBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final TextView primaryText;
    private final TextView secondaryText;
    private final View.OnClickListener answerClickCallback;
    private AnswerViewModel mAnswerViewModel;
    private long mDirtyFlags = -1L;
    private final LinearLayout answerLayout;

    public ItemSearchAnswerBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Reserves one observable slot, which setAnswerViewModel fills with updateRegistration(0,
        // ...).
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 3
                , sIncludes, sViewsWithIds);
        this.answerLayout = (LinearLayout) bindings[0];
        this.answerLayout.setTag(null);
        this.primaryText = (TextView) bindings[1];
        this.primaryText.setTag(null);
        this.secondaryText = (TextView) bindings[2];
        this.secondaryText.setTag(null);
        setRootTag(root);
        // listeners
        this.answerClickCallback = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Makes the first binding pass a full one, so the click listener and the length cap are
        // set before any model exists.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 means a full rebind, and bit 0x1 means the model changed. The mask 0x3 in
            // executeBindings matches either one.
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

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 5:
                setAnswerViewModel((AnswerViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setAnswerViewModel(AnswerViewModel AnswerViewModel) {
        // Called before the assignment so that change events come from the new model only.
        updateRegistration(0, AnswerViewModel);
        this.mAnswerViewModel = AnswerViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    public AnswerViewModel getAnswerViewModel() {
        return mAnswerViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean localVariable = false;
        switch (localFieldId) {
            case 0:
                localVariable = onChangeAnswerViewModel((AnswerViewModel) object, fieldId);
                break;
        }
        return localVariable;
    }

    private boolean onChangeAnswerViewModel(AnswerViewModel AnswerViewModel, int fieldId) {
        switch (fieldId) {
            // Only field id 0 marks the model dirty and returns true. Any other field id returns
            // false and does not trigger a rebind.
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The bits are taken and cleared under the lock, so an update that arrives during this
            // pass sets new bits and causes another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CharSequence answerViewModelTitle = null;
        CharSequence answerViewModelEngagements = null;
        AnswerViewModel answerViewModel = mAnswerViewModel;

        // The texts stay null unless a model is present.
        if ((dirtyFlags & 0x3L) != 0) {


            // With a null model both texts are null, and those nulls are still passed on to both
            // text views in the 0x3 block below.
            if (answerViewModel != null) {
                // read answerViewModel.getTitle()
                answerViewModelTitle = answerViewModel.getTitle();
                // read answerViewModel.getEngagements()
                answerViewModelEngagements = answerViewModel.getEngagements();
            }
        }
        // Runs only on a full rebind. Changing the model later does not reattach the listener or
        // reapply the limit.
        if ((dirtyFlags & 0x2L) != 0) {
            answerLayout.setOnClickListener(answerClickCallback);
            // A limit of 400 applies to the secondary view, which shows the title. The primary
            // view has no limit.
            TextBindingAdapter.setMaxLength(this.secondaryText, 400);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Note the pairing: engagements go to primaryText and the title goes to secondaryText.
            android.databinding.adapters.TextViewBindingAdapter.a(this.primaryText, answerViewModelEngagements);
            android.databinding.adapters.TextViewBindingAdapter.a(this.secondaryText, answerViewModelTitle);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // localize variables for thread safety
        // answerViewModel
        AnswerViewModel answerViewModel = mAnswerViewModel;
        // answerViewModel != null
        boolean answerViewModelJavaLangObjectNull = false;

        // answerViewModel != null
        answerViewModelJavaLangObjectNull = (answerViewModel) != (null);
        // The model is read once into a local, so a model cleared by another thread cannot turn
        // null between this check and the call.
        if (answerViewModelJavaLangObjectNull) {
            answerViewModel.onAnswerClick(callbackArg_0);
        }
    }
    // Inflating
    public static ItemSearchAnswerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemSearchAnswerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (ItemSearchAnswerBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_search_answer, root, attachToRoot, bindingComponent);
    }
    public static ItemSearchAnswerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemSearchAnswerBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the view must pass the tag check in bind.
        return bind(inflater.inflate(R.layout.item_search_answer, null, false), bindingComponent);
    }
    public static ItemSearchAnswerBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemSearchAnswerBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not this layout's tag, by throwing a RuntimeException.
        if (!"layout/item_search_answer_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemSearchAnswerBinding(bindingComponent, view);
    }
}

/*
 * Binds one search-result question row: a clickable LinearLayout root with a title TextView and a
 * body TextView, fed from a QuestionViewModel and a LaunchBase. Each setter stores its variable,
 * sets a bit in mDirtyFlags and requests a rebind. executeBindings later takes a snapshot of those
 * bits, clears them, and pushes only the affected values into the views. The view model is
 * observed at local slot 0, so its notifications come back through onFieldChange and mark the
 * texts dirty again. A tap on the root goes through the single callback to the view model's
 * onClick, along with the current LaunchBase and the SEARCH action source.
 */
package com.yahoo.mobile.android.heartbeat.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.bindingadapter.TextBindingAdapter;
import com.yahoo.mobile.android.heartbeat.constants.ActionSource;
import com.yahoo.mobile.android.heartbeat.launch.LaunchBase;
import com.yahoo.mobile.android.heartbeat.viewmodel.search.QuestionViewModel;

public class ItemSearchQuestionBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private QuestionViewModel mQuestionViewModel;
    /**
     * Not read in executeBindings and only passed along on click, so setting it raises bit 0x2 but
     * refreshes no view.
     */
    private LaunchBase mLaunchBase;

    // views
    private final LinearLayout mboundView0;
    private final TextView mboundView1;
    private final TextView mboundView2;

    // listeners
    private final View.OnClickListener mCallback60;

    /**
     * Bitmask of pending work: 0x1 means the view model was replaced or changed as a whole, 0x2
     * the LaunchBase, and 0x4 a full rebind. It starts at -1 (all bits set) so the binding counts
     * as pending until the constructor's invalidateAll narrows it to 0x4.
     */
    private long mDirtyFlags = -1;

    public ItemSearchQuestionBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Resolves the three bound views (root, title, body) by index from the inflated tree; this
        // layout has no included layouts and no id-only views, so both lookup tables are null.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // The tags only served mapBindings to locate each view; they are cleared once the views
        // are held in fields.
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Source id 1 is what _internalCallbackOnClick receives; there is only one click target,
        // so that method never looks at the id.
        this.mCallback60 = new OnClickListener(this, 1);
        // Schedules a first full bind so the click listener and the 400 cap are applied even if no
        // variable is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of OR-ing because 0x4 alone is enough: executeBindings tests it in
            // both masks, e.g. 0x4 & 0x5 = 0x4, so the texts and the listener are all refreshed.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {

        // The ids must match those passed to notifyPropertyChanged below. An unknown id returns
        // false, and a value of the wrong type fails the cast.
        switch (variableId) {
            case 75:
                setQuestionViewModel((QuestionViewModel) variable);
                break;
            case 49:
                setLaunchBase((LaunchBase) variable);
                break;
            default:
                return false;
        }
        return true;
    }

    public void setLaunchBase(LaunchBase launchBase) {
        this.mLaunchBase = launchBase;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }

    public LaunchBase getLaunchBase() {
        return mLaunchBase;
    }

    public void setQuestionViewModel(QuestionViewModel questionViewModel) {
        // Moves observation to the new view model at local slot 0 so its notifications reach
        // onFieldChange; this happens before the field is stored.
        updateRegistration(0, questionViewModel);
        this.mQuestionViewModel = questionViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(75);
        super.requestRebind();
    }

    public QuestionViewModel getQuestionViewModel() {
        return mQuestionViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeQuestionView((QuestionViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeQuestionView(QuestionViewModel questionView, int fieldId) {
        switch (fieldId) {
            // Field id 0 stands for a change to the whole object, so bit 0x1 is set and both texts
            // are reread; any other field id is ignored and returns false.
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and clears the bits under the lock, so a setter that fires while binding sets
        // fresh bits and schedules another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LaunchBase launchBase = mLaunchBase;
        QuestionViewModel questionViewModel = mQuestionViewModel;
        String questionViewModelTitle = null;
        CharSequence questionViewModelText = null;

        if ((dirtyFlags & 0x5L) != 0) {


            // With a null view model both locals stay null, so the views are cleared rather than
            // left showing an earlier question.
            if (questionViewModel != null) {
                questionViewModelText = questionViewModel.getText();
                questionViewModelTitle = questionViewModel.getTitle();
            }
        }

        // Depends on no variable, so it runs only after invalidateAll and not on later view model
        // swaps.
        if ((dirtyFlags & 0x4L) != 0) {
            this.mboundView0.setOnClickListener(this.mCallback60);
            TextBindingAdapter.setMaxLength(this.mboundView2, 400);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, questionViewModelTitle);
            TextViewBindingAdapter.setText(this.mboundView2, questionViewModelText);
        }
    }

    @Override
    // Listener Stub Implementations
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // localize variables for thread safety
        // questionViewModel != null
        final boolean questionViewModelJavaLangObjectNull = (mQuestionViewModel) != (null);
        // questionViewModel
        final QuestionViewModel questionViewModel = mQuestionViewModel;
        // launchBase
        final LaunchBase launchBase = mLaunchBase;

        // The fields are read once into locals so the null check and the call use the same
        // reference. With no view model the tap does nothing, while a null LaunchBase is passed on
        // as is.
        if (questionViewModelJavaLangObjectNull) {
            questionViewModel.onClick(callbackArg_0, launchBase, ActionSource.SEARCH);
        }

    }

    public static ItemSearchQuestionBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemSearchQuestionBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent, so no container layout params apply; bind then checks the root
        // tag.
        return bind(inflater.inflate(R.layout.item_search_question, null, false), bindingComponent);
    }

    public static ItemSearchQuestionBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemSearchQuestionBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ItemSearchQuestionBinding>inflate(inflater, R.layout.item_search_question, root, attachToRoot, bindingComponent);
    }

    public static ItemSearchQuestionBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemSearchQuestionBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root tag names the layout that was inflated. A view from any other layout, or one
        // with no tag, is rejected before the constructor casts its children.
        if (!"layout/item_search_question_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemSearchQuestionBinding(bindingComponent, view);
    }

}

/*
 * Binds an AnswerDetailCommentViewModel to a layout with a FrameLayout root and one TextView that
 * shows the model's comments and passes clicks to the model. When the model's displayGroupComments
 * flag is true, the TextView becomes invisible and not clickable. When the flag is false, or there
 * is no model, the TextView is visible and clickable. Changes set bits in mDirtyFlags, and
 * executeBindings clears those bits under a lock before reading the model. Clicks go from
 * mCallback22 to _internalCallbackOnClick, which calls onCommentsClick on the current model.
 */
package com.yahoo.mobile.android.heartbeat.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.bindings.TouchAreaBindingAdapter;
import com.yahoo.mobile.android.heartbeat.viewmodel.answer.AnswerDetailCommentViewModel;

public class ItemAnswerDetailCommentBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final FrameLayout mboundView0;
    private final TextView mboundView1;
    private final View.OnClickListener mCallback22;
    private AnswerDetailCommentViewModel mViewModel;
    /**
     * Pending-update bits: 0x1 means the model was replaced or changed as a whole, 0x2 means
     * property 4 changed, and 0x4 means full invalidation. The -1 starting value is replaced by
     * the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1;

    public ItemAnswerDetailCommentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Finds the layout's 2 tagged views: the root at index 0 and the TextView at index 1.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // listeners
        this.mCallback22 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 alone passes every mask tested in executeBindings (0x7, 0x5 and 0x4).
            mDirtyFlags = 0x4L;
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
            // Only variable id 128 is accepted. Any other id returns false.
            case 128:
                setViewModel((AnswerDetailCommentViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setViewModel(AnswerDetailCommentViewModel ViewModel) {
        // Registers the model under local field id 0 so its property changes reach onFieldChange,
        // then marks 0x1 so visibility, clickability and text are all refreshed.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(128);
        super.requestRebind();
    }

    public AnswerDetailCommentViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((AnswerDetailCommentViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModel(AnswerDetailCommentViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            // Property id 0 means the whole model changed, so it is handled the same as a new
            // model.
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            // Property 4 sets 0x2. Only mask 0x7 includes that bit, so it reruns the visibility
            // and clickability step but not the comments text.
            case 4: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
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
            // Copies and clears the flags in one locked step, so changes that arrive during this
            // pass are kept for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CharSequence viewModelComments = null;
        AnswerDetailCommentViewModel viewModel = mViewModel;
        int viewModelDisplayGroupCommentsViewINVISIBLEViewVISIBLE = 0;
        boolean viewModelDisplayGroupComments = false;
        boolean viewModelDisplayGroupCommentsNot = false;

        if ((dirtyFlags & 0x7L) != 0) {


            // Mask 0x7 covers every bit this class sets, so any pending change rereads
            // displayGroupComments.
            if ((dirtyFlags & 0x7L) != 0) {
                // read viewModel.displayGroupComments
                viewModelDisplayGroupComments = (viewModel != null) ? viewModel.isDisplayGroupComments() : false;
                if ((dirtyFlags & 0x7L) != 0) {
                    if (viewModelDisplayGroupComments) {
                        dirtyFlags |= 0x10L;
                    } else {
                        dirtyFlags |= 0x8L;
                    }
                }


            }
            // Mask 0x5 is 0x1 and 0x4. A property 4 change alone gives 0x2 & 0x5 = 0, so the
            // comments are not reread. A new model gives 0x1 & 0x5 = 1, so they are.
            if ((dirtyFlags & 0x5L) != 0) {

                    // read viewModel.comments
                    viewModelComments = viewModel != null ? viewModel.getComments() : null;
            }
            // read viewModel.displayGroupComments ? View.INVISIBLE : View.VISIBLE
            viewModelDisplayGroupCommentsViewINVISIBLEViewVISIBLE = viewModelDisplayGroupComments ? View.INVISIBLE : View.VISIBLE;
            // read !viewModel.displayGroupComments
            viewModelDisplayGroupCommentsNot = !viewModelDisplayGroupComments;
        }
        // A true flag makes the text INVISIBLE, which still keeps its layout space, and sets
        // clickable to false. A false flag gives VISIBLE and clickable.
        if ((dirtyFlags & 0x7L) != 0) {

            this.mboundView1.setVisibility(viewModelDisplayGroupCommentsViewINVISIBLEViewVISIBLE);
            ViewBindingAdapter.setOnClick(this.mboundView1, mCallback22, viewModelDisplayGroupCommentsNot);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // A null model results in null text.
            TextViewBindingAdapter.setText(this.mboundView1, viewModelComments);
        }
        // The extra touch area comes from an integer resource. It is applied only on full
        // invalidation because it does not depend on the model.
        if ((dirtyFlags & 0x4L) != 0) {

            TouchAreaBindingAdapter.setExtraTouchArea(this.mboundView1, this.mboundView1.getResources().getInteger(R.integer.hb_item_answer_footer_comment_button_extra_touch_area));
        }
    }

    /**
     * Handles clicks from mCallback22. sourceId is not checked because that is the only callback
     * here. If there is no model the click is dropped; otherwise it goes to onCommentsClick with
     * the clicked view and false.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        AnswerDetailCommentViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            viewModel.onCommentsClick(callbackArg_0, false);
        }
    }

    public static ItemAnswerDetailCommentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemAnswerDetailCommentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates item_answer_detail_comment under root, attaching it only when
        // attachToRoot is true, and returns the binding for that layout.
        return (ItemAnswerDetailCommentBinding) DataBindingUtil.inflate(inflater, R.layout.item_answer_detail_comment, root, attachToRoot, bindingComponent);
    }



    public static ItemAnswerDetailCommentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemAnswerDetailCommentBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then goes through the tag check in bind.
        return bind(inflater.inflate(R.layout.item_answer_detail_comment, null, false), bindingComponent);
    }



    public static ItemAnswerDetailCommentBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemAnswerDetailCommentBinding bind(View view, DataBindingComponent bindingComponent) {
        // The view must carry the tag layout/item_answer_detail_comment_0. Any other view,
        // including one with no tag, causes a RuntimeException before any child is cast.
        if (!"layout/item_answer_detail_comment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemAnswerDetailCommentBinding(bindingComponent, view);
    }
}

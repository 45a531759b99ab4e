/*
 * Binds an answer summary view model to a comment preview row: the last comment's author handle,
 * body text and avatar, plus a click on the comment area that opens comments. Setting the model or
 * a property change on it sets bits in a dirty mask and requests a rebind. executeBindings later
 * takes and clears that mask and updates only the views whose bits are set. Bit 0x1 means the
 * whole model, 0x2 the avatar property (field id 41), and 0x4 the one-time setup that
 * invalidateAll requests, which includes attaching the click listener.
 */
package com.yahoo.mobile.android.heartbeat.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.binding.ImageBindingAdapters;
import com.yahoo.mobile.android.heartbeat.viewmodel.post.AnswerSummaryViewModel;

public class AnswerDetailCommentBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
    public final TextView nameText;
    public final ImageView avatarImage;
    public final TextView bodyText;
    private final LinearLayout detailsLayout;
    private final RelativeLayout commentLayout;

    // viewModel
    private AnswerSummaryViewModel viewModel;

    /**
     * Dirty mask, read and cleared under the instance lock by executeBindings; the constructor's
     * call to invalidateAll replaces this initial value with 0x4 before any binding pass.
     */
    private long mDirtyFlags = -1;

    public AnswerDetailCommentBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Five tagged views, indices 0 to 4, are found by their binding tags; there are no
        // includes and no id-only views, so both lookup tables are null.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.nameText = (TextView) bindings[3];
        this.nameText.setTag(null);
        this.avatarImage = (ImageView) bindings[2];
        this.avatarImage.setTag(null);
        this.bodyText = (TextView) bindings[4];
        this.bodyText.setTag(null);
        this.detailsLayout = (LinearLayout) bindings[0];
        this.detailsLayout.setTag(null);
        this.commentLayout = (RelativeLayout) bindings[1];
        this.commentLayout.setTag(null);
        setRootTag(root);
        // Source id 1 comes back as sourceId in _internalCallbackOnClick; the listener is created
        // once here and attached during the first binding pass.
        commentLayoutClickListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }


    public void invalidateAll() {
        synchronized (this) {
            // Assigning rather than OR-ing drops any pending bits, but 0x4 alone passes every mask
            // tested in executeBindings (0x7, 0x5 and 0x4), so the next pass rebinds every view.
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


    public void setViewModel(AnswerSummaryViewModel viewModel) {
        // Registers the model as local field 0, so its property-change callbacks reach
        // onFieldChange with localFieldId 0.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // 103 is the same variable id that setVariable maps to this setter.
        notifyPropertyChanged(103);
        super.requestRebind();
    }
    public AnswerSummaryViewModel getViewModel() {
        return viewModel;
    }



    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((AnswerSummaryViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(AnswerSummaryViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            // Field id 0 is handled like a new model and marks every model-derived view dirty;
            // returning true asks for a rebind, while unknown field ids return false and cause
            // none.
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            // invalidates the avatar image
            case 41: {
                synchronized(this) {
                    // For example, a change to field 41 leaves the mask at 0x2: in executeBindings
                    // 0x2 & 0x7 reloads the avatar, while 0x2 & 0x5 is zero, so the name, body and
                    // visibility are left alone.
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
        synchronized(this) {
            // Taking and clearing the mask in one locked step means a change that arrives while
            // views are being set adds new bits for a later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelHasCommentsViewVISIBLEViewGONE = 0;
        com.yahoo.mobile.android.heartbeat.viewmodel.post.AnswerSummaryViewModel viewModel = this.viewModel;
        boolean viewModelHasComments = false;
        java.lang.String viewModelAnswerHandle = null;
        java.lang.String viewModelAnswerImageUrl = null;
        java.lang.CharSequence viewModelAnswerText = null;

        // The avatar URL is read for any of the three bits; with no model it stays null and that
        // null is passed on to the image loader.
        if ((dirtyFlags & 0x7L) != 0) {

                if (viewModel != null) {
                    // read viewModel.getLastCommentImageUrl()
                    viewModelAnswerImageUrl = viewModel.getLastCommentImageUrl();
                }
        }
        // Handle, body and hasComments are read only on a model change or full invalidation; with
        // no model the defaults leave both texts null and the comment area GONE.
        if ((dirtyFlags & 0x5L) != 0) {



                if (viewModel != null) {
                    // read viewModel.getLastCommentHandle()
                    viewModelAnswerHandle = viewModel.getLastCommentHandle();
                    // read viewModel.hasComments()
                    viewModelHasComments = viewModel.hasComments();
                    // read viewModel.getLastCommentBody()
                    viewModelAnswerText = viewModel.getLastCommentBody();
                }
            if ((dirtyFlags & 0x5L) != 0) {
                if (viewModelHasComments) {
                        dirtyFlags |= 0x10L;
                } else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read viewModel.hasComments() ? View.VISIBLE : View.GONE
                viewModelHasCommentsViewVISIBLEViewGONE = viewModelHasComments ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x5L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, viewModelAnswerHandle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.bodyText, viewModelAnswerText);
            this.commentLayout.setVisibility(viewModelHasCommentsViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // The corner radius comes from an integer resource and is read again on each avatar
            // rebind.
            ImageBindingAdapters.loadImageWithPlaceholder(this.avatarImage, viewModelAnswerImageUrl, this.avatarImage.getResources().getInteger(R.integer.hb_circle_radius));
        }
        // Only invalidateAll sets 0x4, so the listener is attached on the first pass and after
        // each full invalidation, not on ordinary model changes.
        if ((dirtyFlags & 0x4L) != 0) {

            this.commentLayout.setOnClickListener(commentLayoutClickListener);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        com.yahoo.mobile.android.heartbeat.viewmodel.post.AnswerSummaryViewModel viewModel = this.viewModel;


        // The model is read at click time; a click before a model is set, or after it is set to
        // null, does nothing. sourceId is not checked because only listener id 1 exists here.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModel.openComments(callbackArg_0, false);
        }
    }
    public static AnswerDetailCommentBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's binding tag; any other view, including an untagged one
        // whose tag is null, makes this throw.
        if (!"layout/item_answer_detail_comment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AnswerDetailCommentBinding(bindingComponent, view);
    }
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // listener
    private final android.view.View.OnClickListener commentLayoutClickListener;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 103 is accepted, and its value is cast to the view model type, so a
        // value of another type throws ClassCastException; other ids return false.
        switch (variableId) {
            case 103:
                setViewModel((AnswerSummaryViewModel) variable);
                return true;
        }
        return false;
    }
}

/*
 * Binds the comment-stream layout to a CommentStreamViewModel and wraps a nested
 * BasicAppbarLayoutBinding for the included app bar. The only bound value is titleText, which is
 * filled from the view model's body text; clicks on it call the view model's openQuestion.
 * invalidateAll, hasPendingBindings and executeBindings each also forward to the nested binding,
 * so the app bar is refreshed together with this layout. Most other views are only exposed as
 * fields for the caller to use directly.
 */
package com.yahoo.mobile.android.heartbeat.binding2;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.support.design.widget.CoordinatorLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.photos.ImagePreviews;
import com.yahoo.mobile.android.heartbeat.viewmodel.CommentStreamViewModel;
import com.yahoo.mobile.android.heartbeat.views.BackAwareEditText;
import com.yahoo.mobile.android.heartbeat.views.YANRecyclerView;

public class CommentStreamFragmentBinding extends ViewDataBinding implements
        OnClickListener.Listener {
    
    /**
     * Space for 13 slots, the same count passed to mapBindings.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes =
        new ViewDataBinding.IncludedLayouts(13);
    
    private static final SparseIntArray sViewsWithIds;
    static {
        // The basic_appbar_layout included under the root (slot 0) goes into slot 2. mapBindings
        // builds its binding object there.
        sIncludes.setIncludes(0, 
                new String[] {"basic_appbar_layout"},
                new int[] {2},
                new int[] {R.layout.basic_appbar_layout});
        // Slots 3 to 12 are views with ids but no expressions, found by id.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.comment_stream_container, 3);
        sViewsWithIds.put(R.id.header_answer_container, 4);
        sViewsWithIds.put(R.id.comment_edit_container, 5);
        sViewsWithIds.put(R.id.image_preview, 6);
        sViewsWithIds.put(R.id.ll_add_comment, 7);
        sViewsWithIds.put(R.id.gallery_button, 8);
        sViewsWithIds.put(R.id.comment_edit_text, 9);
        sViewsWithIds.put(R.id.post_comment, 10);
        sViewsWithIds.put(R.id.header_answer_container_shadow, 11);
        sViewsWithIds.put(R.id.proto_recyclerview, 12);
    }
    
    // views
    public final TextView titleText;
    public final LinearLayout commentEditContainer;
    public final BackAwareEditText commentEditText;
    public final RelativeLayout commentStreamContainer;
    public final CoordinatorLayout rootCoordinator;
    public final TextView galleryButton;
    public final FrameLayout headerAnswerContainer;
    public final FrameLayout headerShadowContainer;
    public final ImagePreviews imagePreview;
    public final LinearLayout addCommentLayout;
    private final BasicAppbarLayoutBinding toolbarBinding;
    // variables
    private CommentStreamViewModel mViewModel;
    public final TextView postButton;
    public final YANRecyclerView protoRecyclerView;
    private final View.OnClickListener clickListener;
    /**
     * Bits: 0x1 view model replaced, 0x2 view model field 5 changed, 0x4 full rebind.
     */
    private long mDirtyFlags = -1L;
    
    public CommentStreamFragmentBinding(DataBindingComponent bindingComponent,
            View root) {
        // A single observed object: the view model in slot 0.
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes,
                sViewsWithIds);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        this.commentEditContainer = (LinearLayout) bindings[5];
        this.commentEditText = (BackAwareEditText) bindings[9];
        this.commentStreamContainer = (RelativeLayout) bindings[3];
        this.rootCoordinator = (CoordinatorLayout) bindings[0];
        this.rootCoordinator.setTag(null);
        this.galleryButton = (TextView) bindings[8];
        this.headerAnswerContainer = (FrameLayout) bindings[4];
        this.headerShadowContainer =
            (FrameLayout) bindings[11];
        this.imagePreview = (ImagePreviews) bindings[6];
        this.addCommentLayout = (LinearLayout) bindings[7];
        // The nested binding for the included app bar, created by mapBindings from the include
        // entry.
        this.toolbarBinding = (BasicAppbarLayoutBinding) bindings[2];
        this.postButton = (TextView) bindings[10];
        this.protoRecyclerView = (YANRecyclerView) bindings[12];
        setRootTag(root);
        this.clickListener = new OnClickListener(this, 1);
        invalidateAll();
    }
    
    public void invalidateAll() {
        synchronized(this) {
            // Sets only the full-rebind bit, then invalidates the nested binding so the app bar
            // also redraws completely.
            mDirtyFlags = 0x4L;
        }
        this.toolbarBinding.invalidateAll();
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending pass in either this binding or the app bar binding counts as pending.
        if (this.toolbarBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    
    public void setViewModel(CommentStreamViewModel ViewModel) {
        // Registers the view model in slot 0, so its property changes reach onChangeViewModel.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // 17 is the id setVariable maps to this method.
        notifyPropertyChanged(17);
        super.requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((CommentStreamViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * fieldId 0 marks the whole model as changed (0x1) and field 5 marks 0x2. Any other id returns
     * false, so no rebind follows.
     */
    private boolean onChangeViewModel(CommentStreamViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 5: {
                synchronized(this) {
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CommentStreamViewModel viewModel = mViewModel;
        CharSequence titleTextViewModelGetBodyText = null;
        
        // 0x7 covers all three bits, so any change re-reads the body text. Example: field 5
        // changes, giving 0x2, and 0x2 & 0x7 is non-zero, so the title is refreshed. With a null
        // view model the title is set to null.
        if ((dirtyFlags & 0x7L) != 0) {
            if (viewModel != null) {
                // read viewModel.getBodyText()
                titleTextViewModelGetBodyText = viewModel.getBodyText();
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, titleTextViewModelGetBodyText);
        }
        // The click listener is attached only on a full rebind, since it never changes.
        if ((dirtyFlags & 0x4L) != 0) {
            this.titleText.setOnClickListener(clickListener);
        }
        // The nested binding runs on every pass, even when this binding had no bits set.
        this.toolbarBinding.executePendingBindings();
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // sourceId is ignored because there is one listener. With no view model set, the click
        // does nothing.
        CommentStreamViewModel viewModel = mViewModel;
        if (viewModel != null) {
            viewModel.openQuestion(callbackArg_0);
        }
    }
    public static CommentStreamFragmentBinding bind(View view, DataBindingComponent bindingComponent) {
        // Binding is refused unless the root view carries this layout's tag.
        if (!"layout/fragment_comment_stream_0".equals(view.getTag())) {
            throw new RuntimeException(
                "view tag isn't correct on view:" + view.getTag());
        }
        return new CommentStreamFragmentBinding(bindingComponent, view);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 17:
                setViewModel((CommentStreamViewModel) variable);
                return true;
        }
        return false;
    }
}

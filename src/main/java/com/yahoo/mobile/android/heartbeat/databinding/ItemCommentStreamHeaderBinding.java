/*
 * Binds a comment-stream header. A text view shows the header text from a CommentHeaderViewModel,
 * takes a fixed small text appearance and forwards clicks to the view model's onClick. mDirtyFlags
 * uses bit 0x1 for a new or changed header model and 0x2 for a full invalidation. The setter and
 * the change callback only set bits and request a rebind. executeBindings snapshots and clears the
 * bits under the lock and then updates the text view, so a change shows after the next rebind
 * pass.
 */
package com.yahoo.mobile.android.heartbeat.databinding;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.viewmodel.CommentHeaderViewModel;

public class ItemCommentStreamHeaderBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No view is addressed by id, so both views are mapped by index alone.
        sViewsWithIds = null;
    }
    // views
    public final android.widget.TextView answerHeaderTextview;
    public final android.widget.FrameLayout headerAnswerContainer;
    // variables
    private CommentHeaderViewModel mCommentHeader;
    // OnClickListeners
    private final android.view.View.OnClickListener clickCallback;
    private long mDirtyFlags = -1;

    public ItemCommentStreamHeaderBinding(android.databinding.DataBindingComponent dataBindingComponent, android.view.View root) {
        super(dataBindingComponent, root, 1);
        // Two entries: index 0 is the root FrameLayout and index 1 is the header text view.
        final Object[] bindings = mapBindings(dataBindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.answerHeaderTextview = (android.widget.TextView) bindings[1];
        this.answerHeaderTextview.setTag(null);
        this.headerAnswerContainer = (android.widget.FrameLayout) bindings[0];
        this.headerAnswerContainer.setTag(null);
        setRootTag(root);
        // listeners
        clickCallback = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Sets the initial 0x2 state so the first pass installs the click listener and text
        // appearance as well as the text.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so a pending 0x1 is dropped; 0x2 still falls inside the
                // 0x3 mask, so the text is re-read anyway.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the starting -1, counts as pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            // Id 16 is the only variable this binding takes; every other id returns false.
            case 16 :
                setCommentHeader((CommentHeaderViewModel) variable);
                return true;
        }
        return false;
    }

    public void setCommentHeader(CommentHeaderViewModel CommentHeader) {
        // Slot 0 is the only observed field, which matches the count of 1 given to the superclass.
        updateRegistration(0, CommentHeader);
        this.mCommentHeader = CommentHeader;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that the header variable changed before the rebind is
        // requested.
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    public CommentHeaderViewModel getCommentHeader() {
        return mCommentHeader;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeCommentHeader((CommentHeaderViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCommentHeader(CommentHeaderViewModel CommentHeader, int fieldId) {
        switch (fieldId) {
            // Only field id 0, meaning all properties, marks the header dirty; any other property
            // id returns false and schedules nothing.
            case 0: {
                synchronized(this) {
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
        // Snapshots and clears the flags under the lock, so bits set during this pass trigger a
        // later pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.CharSequence commentHeaderHeader = null;
        CommentHeaderViewModel commentHeader = mCommentHeader;

        // With a null model the header text is null, so the text view ends up empty.
        if ((dirtyFlags & 0x3L) != 0) {

                // read commentHeader.getHeader()
                commentHeaderHeader = commentHeader != null ? commentHeader.getHeader() : null;
        }
        // The listener and style depend on nothing in the model, so they are applied only on a
        // full invalidation, and before the text is set.
        if ((dirtyFlags & 0x2L) != 0) {

            this.answerHeaderTextview.setOnClickListener(clickCallback);
            com.yahoo.mobile.android.heartbeat.binding.BindingAdapters.setTextAppearance(this.answerHeaderTextview, R.style.SmallTextAppearance);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.answerHeaderTextview, commentHeaderHeader);
        }
    }
    // Listener Stub Implementations
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // commentHeader
        CommentHeaderViewModel commentHeader = mCommentHeader;
        // commentHeader != null
        boolean commentHeaderJavaLangObjectNull = false;



        // mCommentHeader is read once into a local, so the null check and the call see the same
        // object; a click with no model is ignored.
        commentHeaderJavaLangObjectNull = (commentHeader) != (null);
        if (commentHeaderJavaLangObjectNull) {




            commentHeader.onClick(callbackArg_0);
        }
    }
    // Inflate and Bind Methods
    public static ItemCommentStreamHeaderBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // Overloads without a component use DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemCommentStreamHeaderBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent component) {
        return android.databinding.DataBindingUtil.<ItemCommentStreamHeaderBinding>inflate(inflater, com.yahoo.mobile.android.heartbeat.R.layout.item_comment_stream_header, root, attachToRoot, component);
    }
    public static ItemCommentStreamHeaderBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemCommentStreamHeaderBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent component) {
        // Inflates without a parent, then goes through bind so the tag check also applies here.
        return bind(inflater.inflate(com.yahoo.mobile.android.heartbeat.R.layout.item_comment_stream_header, null, false), component);
    }
    public static ItemCommentStreamHeaderBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemCommentStreamHeaderBinding bind(android.view.View view, android.databinding.DataBindingComponent component) {
        // A view whose tag is not this layout's binding tag throws RuntimeException instead of
        // being bound.
        if (!"layout/item_comment_stream_header_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemCommentStreamHeaderBinding(component, view);
    }
    /* flag mapping
        flag 0 (0x1L): commentHeader
        flag 1 (0x2L): null
    flag mapping end*/
}

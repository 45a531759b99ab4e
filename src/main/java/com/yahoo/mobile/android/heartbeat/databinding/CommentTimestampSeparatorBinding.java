/*
 * Binds a Comment's pretty date and timestamp visibility to the single TextView that makes up the
 * whole layout. setComment and change notices from the observed comment set bit 0x1, and
 * invalidateAll sets 0x2. executeBindings reads and clears those bits under the lock and writes
 * both values to the view when either bit is set.
 */
package com.yahoo.mobile.android.heartbeat.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.yahoo.mobile.android.heartbeat.R;

public class CommentTimestampSeparatorBinding extends ViewDataBinding {

    /**
     * Both are null because there are no included layouts and no id-only views.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    // Views with binding data
    public final TextView streamTimestamp;

    // Model
    private com.yahoo.mobile.android.heartbeat.model.comment.Comment mComment;

    /**
     * This starts at -1 with every bit set until the constructor's invalidateAll sets it to 0x2.
     */
    private long mDirtyFlags = -1L;


    public CommentTimestampSeparatorBinding(final DataBindingComponent bindingComponent, final View root) {
        // There is one observed slot, slot 0, and it holds the comment.
        super(bindingComponent, root, 1);
        // There is only one view, so the TextView at index 0 is also the root.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.streamTimestamp = (TextView) bindings[0];
        this.streamTimestamp.setTag(null);
        setRootTag(root);
        invalidateAll();

    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The value is assigned rather than ORed, so the next pass rewrites the view even when
            // no comment is set.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true until executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            // Any id except 15 returns false.
            case 15:
                setComment((com.yahoo.mobile.android.heartbeat.model.comment.Comment) variable);
                return true;
            default:
                return false;
        }
    }

    public void setComment(com.yahoo.mobile.android.heartbeat.model.comment.Comment Comment) {
        // Moves the slot 0 listener to the new comment, or drops it for null, before the field
        // changes.
        updateRegistration(0, Comment);
        this.mComment = Comment;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding, then schedules executeBindings.
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    public com.yahoo.mobile.android.heartbeat.model.comment.Comment getComment() {
        return mComment;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // Only slot 0 exists, so other slots return false.
        switch (localFieldId) {
            case 0:
                return onChangeComment((com.yahoo.mobile.android.heartbeat.model.comment.Comment) object, fieldId);
        }
        return false;
    }

    private boolean onChangeComment(final com.yahoo.mobile.android.heartbeat.model.comment.Comment Comment, final int fieldId) {
        // Only field id 0 marks the comment dirty. Other field ids cause no rebind.
        switch (fieldId) {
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
        // The flags are copied and cleared under the lock, so updates made during the pass set
        // fresh bits.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String dateString = null;
        int visibility = 0;
        com.yahoo.mobile.android.heartbeat.model.comment.Comment comment = mComment;

        // 0x3 covers a comment change (0x1) and full invalidation (0x2).
        if ((dirtyFlags & 0x3L) != 0) {
            // A null comment leaves visibility at 0, which is View.VISIBLE, and the text null, so
            // the view shows empty.
            if (comment != null) {
                // read comment.getTimestampVisibility()
                visibility = comment.getTimestampVisibility();
                // read comment.getPrettyDate()
                dateString = comment.getPrettyDate();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.streamTimestamp.setVisibility(visibility);
            // setting textView's text to be dateString
            android.databinding.adapters.TextViewBindingAdapter.setText(this.streamTimestamp, dateString);
        }
    }


    /**
     * Inflates the layout without a parent, using the default binding component.
     */
    public static CommentTimestampSeparatorBinding inflate(final android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates the layout without a parent and binds it with the given binding component.
     */
    public static CommentTimestampSeparatorBinding inflate(final android.view.LayoutInflater inflater, final DataBindingComponent component) {
        // Inflates with no parent and checks the tag through bind.
        return bind(inflater.inflate(R.layout.comment_timestamp_separator, null, false), component);
    }

    /**
     * Inflates the layout for the given parent, using the default binding component.
     */
    public static CommentTimestampSeparatorBinding inflate(final android.view.LayoutInflater inflater,
            final android.view.ViewGroup parent, final boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates the layout for the given parent with the given binding component.
     */
    public static CommentTimestampSeparatorBinding inflate(final android.view.LayoutInflater inflater,
            final android.view.ViewGroup parent, final boolean attachToParent, final DataBindingComponent bindingComponent) {
        return (CommentTimestampSeparatorBinding) DataBindingUtil.inflate(inflater, R.layout.comment_timestamp_separator, parent, attachToParent, bindingComponent);
    }

    // Bind view with the default databinding component
    public static CommentTimestampSeparatorBinding bind(final android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    // Bind view with a databinding component; the view must carry this layout's tag
    public static CommentTimestampSeparatorBinding bind(final android.view.View view, final DataBindingComponent bindingComponent) {
        // A mismatched or null tag throws, and the message shows the tag it found.
        if (!"layout/comment_timestamp_separator_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CommentTimestampSeparatorBinding(bindingComponent, view);
    }

}

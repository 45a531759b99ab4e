/*
 * Binds a Comment and a ShowMoreOptionsHandler to the comment row: its own name, timestamp and
 * avatar views plus two included layouts, a timestamp separator and the inner content. Setters and
 * observed Comment changes never touch views; they OR bits into mDirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits under the lock, reads the Comment once, and
 * updates only the views whose bits are set. Clicks on the avatar and on the name both go through
 * _internalCallbackOnClick to Comment.onUserClick. Instances come from the static inflate and bind
 * factories, which require the root view to carry this layout's tag.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.binding.ImageBindingAdapter;
import com.yahoo.mobile.android.heartbeat.handler.ShowMoreOptionsHandler;
import com.yahoo.mobile.android.heartbeat.viewmodel.comment.Comment;

/**
 * Implements OnClickListener.Listener so that both per-view click callbacks share one dispatch
 * method, keyed by a source id.
 */
public class CommentItemBinding extends ViewDataBinding implements OnClickListener.Listener {
    /**
     * Describes 7 bound entries: the root at index 0 hosts the separator include, bound at index
     * 5, and the frame at index 4 hosts the inner content include, bound at index 6.
     */
    private static final IncludedLayouts sIncludes = new IncludedLayouts(7);
    private static final SparseIntArray sViewsWithIds;
    public final TextView timestampCategoryTextview;
    public final ImageView userImage;
    public final TextView userNameTextview;
    /**
     * Bits of pending work: 0x1 comment, 0x2 handler, 0x4 and 0x8 observed comment fields, 0x10
     * full rebind. Starts at -1, with every bit set, until the constructor's invalidateAll
     * replaces it with 0x10.
     */
    private long mDirtyFlags = -1;
    private Comment mComment;
    private ShowMoreOptionsHandler mShowMoreOptionsHand;
    private final LinearLayout mboundView0;
    private final FrameLayout mboundView4;
    private final CommentTimestampSeparatorBinding mboundView01;
    private final CommentItemInnerContentBinding mboundView41;
    private final android.view.View.OnClickListener mCallback19;
    private final android.view.View.OnClickListener mCallback18;

    static {
        sIncludes.setIncludes(0, new String[]{"comment_timestamp_separator"}, new int[]{5}, new int[]{R.layout.comment_timestamp_separator});
        sIncludes.setIncludes(4, new String[]{"comment_item_inner_content"}, new int[]{6}, new int[]{R.layout.comment_item_inner_content});
        // No view has to be found by id, so mapBindings receives null here.
        sViewsWithIds = null;
    }

    public CommentItemBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 is the number of observed slots; only slot 0, the Comment, is ever registered.
        super(bindingComponent, root, 1);
        // Fills the array by index: 0 root, 1 name, 2 timestamp, 3 avatar, 4 frame, 5 and 6 the
        // included bindings.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.mboundView01 = (CommentTimestampSeparatorBinding) bindings[5];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the tags that mapBindings used to locate these views.
        this.mboundView0.setTag(null);
        this.mboundView4 = (FrameLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView41 = (CommentItemInnerContentBinding) bindings[6];
        this.timestampCategoryTextview = (TextView) bindings[2];
        this.timestampCategoryTextview.setTag(null);
        this.userImage = (ImageView) bindings[3];
        this.userImage.setTag(null);
        this.userNameTextview = (TextView) bindings[1];
        this.userNameTextview.setTag(null);
        setRootTag(root);
        // listeners
        this.mCallback19 = new OnClickListener(this, 2);
        this.mCallback18 = new OnClickListener(this, 1);
        // Queues the first full bind, which also attaches the click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Assigns rather than ORs the full-rebind bit. Every mask in executeBindings
                // contains 0x10, so every view is refreshed on the next pass.
                mDirtyFlags = 0x10L;
        }
        // The includes are invalidated as well, so they redraw together with this row.
        mboundView01.invalidateAll();
        mboundView41.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either include counts as pending work for this row.
        if (mboundView01.hasPendingBindings()) {
            return true;
        }
        if (mboundView41.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // Any id other than 15 or 90 returns false, which tells the caller the variable is not
            // part of this layout.
            case 15 :
                setComment((Comment) variable);
                break;
            case 90 :
                setShowMoreOptionsHandler((ShowMoreOptionsHandler) variable);
                break;
            default :
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setShowMoreOptionsHandler(ShowMoreOptionsHandler ShowMoreOptionsHand) {
        // The handler is not observed, so this setter is the only place that sets bit 0x2. The
        // value reaches only the inner content include.
        this.mShowMoreOptionsHand = ShowMoreOptionsHand;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(90);
        super.requestRebind();
    }

    public ShowMoreOptionsHandler getShowMoreOptionsHandler() {
        return mShowMoreOptionsHand;
    }

    public void setComment(Comment Comment) {
        // Moves the change listener in slot 0 from the previous Comment to the new one before
        // storing it, so later property changes reach onFieldChange.
        updateRegistration(0, Comment);
        this.mComment = Comment;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    public Comment getComment() {
        return mComment;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeComment((Comment) object, fieldId);
        }
        return false;
    }

    /**
     * fieldId 0 means the whole object changed and sets the same bit as setComment. Ids 119 and 41
     * set 0x4 and 0x8, which only cause the avatar to load again. Any other id returns false, and
     * no rebind is requested.
     */
    private boolean onChangeComment(Comment Comment, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 119) {
            synchronized (this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 41) {
            synchronized (this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and clearing the flags under the lock means a change that arrives while views
            // are being updated sets new bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String androidStringParamtimestampCategoryTextviewAndroidStringTimestampWithSeparatorStringComment = null;
        int timestampSeparatorTimestampPlaceholderTimestampAvatarImagePlaceholderAvatarImageVISIBLEGONE = 0;
        ShowMoreOptionsHandler showMoreOptionsHand = mShowMoreOptionsHand;
        java.lang.String androidStringParamtimestampCategoryTextviewAndroidStringTimestampWithSeparatorStringComment1 = null;
        java.lang.String imageUrl = null;
        int timestampSeparatorTimestampPlaceholderTimestampAvatarImagePlaceholderAvatarImage1 = 0;
        java.lang.String userNameTextviewCommentGetFullName = null;
        Comment comment = mComment;
        int commentTimestampSeparator = 0;
        java.lang.String commentTimestampEpochUtilTimestampSeparator = null;

        // 0x1d is 0x10|0x8|0x4|0x1, that is, any comment-related change or a full rebind. Example:
        // with only 0x4 set, 0x4 & 0x1d = 0x4, so the avatar is read again, while 0x4 & 0x11 = 0
        // skips reading the text.
        if ((dirtyFlags & 0x1dL) != 0) {
            if ((dirtyFlags & 0x11L) != 0) {
                // With a null comment, the timestamp text and name stay null and the visibility
                // stays 0 (View.VISIBLE); they are still applied below, which clears the row.
                if (comment != null) {
                    // read comment.getTimestampText()
                    commentTimestampEpochUtilTimestampSeparator = comment.getTimestampText();
                    // read comment.getHeaderVisibility()
                    commentTimestampSeparator = comment.getHeaderVisibility();
                    // read comment.getFullName()
                    userNameTextviewCommentGetFullName = comment.getFullName();
                }
                    // read @string/timestamp_with_separator
                    androidStringParamtimestampCategoryTextviewAndroidStringTimestampWithSeparatorStringComment1 = timestampCategoryTextview.getResources().getString(R.string.timestamp_with_separator, commentTimestampEpochUtilTimestampSeparator);
            }


                // The avatar fields are read on any 0x1d change, not only on 0x11, because bits
                // 0x4 and 0x8 also feed loadImage.
                if (comment != null) {
                    // read comment.getAvatarImage()
                    imageUrl = comment.getAvatarImage();
                    // read comment.getPlaceholderAvatarImage()
                    timestampSeparatorTimestampPlaceholderTimestampAvatarImagePlaceholderAvatarImage1 = comment.getPlaceholderAvatarImage();
                }
        }
        if ((dirtyFlags & 0x11L) != 0) {

                // read @string/timestamp_with_separator(comment.getTimestampText())
                androidStringParamtimestampCategoryTextviewAndroidStringTimestampWithSeparatorStringComment = androidStringParamtimestampCategoryTextviewAndroidStringTimestampWithSeparatorStringComment1;
        }
        if ((dirtyFlags & 0x11L) != 0) {

                // the comment supplies the visibility value directly
                timestampSeparatorTimestampPlaceholderTimestampAvatarImagePlaceholderAvatarImageVISIBLEGONE = commentTimestampSeparator;
        }


            // 0x11 is the comment bit plus the full-rebind bit. The same Comment is passed to both
            // includes, and the header visibility is applied to both the timestamp and the name.
            if ((dirtyFlags & 0x11L) != 0) {
                this.mboundView01.setComment(comment);
                this.mboundView41.setComment(comment);
                TextViewBindingAdapter.setText(this.timestampCategoryTextview, androidStringParamtimestampCategoryTextviewAndroidStringTimestampWithSeparatorStringComment);
                this.timestampCategoryTextview.setVisibility(timestampSeparatorTimestampPlaceholderTimestampAvatarImagePlaceholderAvatarImageVISIBLEGONE);
                TextViewBindingAdapter.setText(this.userNameTextview, userNameTextviewCommentGetFullName);
                this.userNameTextview.setVisibility(timestampSeparatorTimestampPlaceholderTimestampAvatarImagePlaceholderAvatarImageVISIBLEGONE);
            }
            // 0x12 means the handler changed or a full rebind is running.
            if ((dirtyFlags & 0x12L) != 0) {
                this.mboundView41.setShowMoreOptionsHandler(showMoreOptionsHand);
            }
            // The click callbacks are final, so they are attached only on a full rebind.
            if ((dirtyFlags & 0x10L) != 0) {
                this.userImage.setOnClickListener(mCallback19);
                this.userNameTextview.setOnClickListener(mCallback18);
            }
            if ((dirtyFlags & 0x1dL) != 0) {
                // The corner radius comes from an integer resource and the placeholder from the
                // comment. With a null comment, the URL is null and the placeholder is 0.
                ImageBindingAdapter.loadImage(this.userImage, imageUrl, this.userImage.getResources().getInteger(R.integer.hb_circle_radius), timestampSeparatorTimestampPlaceholderTimestampAvatarImagePlaceholderAvatarImage1);
            }
            // Runs the includes' pending bindings now, so the whole row is updated in the same
            // pass.
            mboundView01.executePendingBindings();
            mboundView41.executePendingBindings();
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        boolean viewModelNotNull19 = false;
        boolean viewModelNotNull18 = false;
        // mComment is read at click time, so a click after setComment(null) does nothing, and a
        // click after a newer setComment uses the newer comment even before the views refresh.
        switch(sourceId) {
            case 2: {
                Comment comment = mComment;
                viewModelNotNull19 = (comment) != (null);
                if (viewModelNotNull19) {
                    comment.onUserClick(callbackArg_0);
                }
                break;
            }
            case 1: {
                Comment comment = mComment;
                viewModelNotNull18 = (comment) != (null);
                if (viewModelNotNull18) {
                    comment.onUserClick(callbackArg_0);
                }
                break;
            }
        }
    }

    /**
     * Overloads without a component use DataBindingUtil's default component.
     */
    public static CommentItemBinding inflate(LayoutInflater inflater,         ViewGroup root,  boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static CommentItemBinding inflate(LayoutInflater inflater,         ViewGroup root,  boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (CommentItemBinding)DataBindingUtil.<CommentItemBinding>inflate(inflater, R.layout.comment_item, root, attachToRoot, bindingComponent);
    }
    public static CommentItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static CommentItemBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent, so no container layout params are applied, then relies on bind
        // to check the root's tag.
        return bind(inflater.inflate(R.layout.comment_item, null, false), bindingComponent);
    }
    public static CommentItemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static CommentItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root tag shows that the view was inflated from this layout. Any other view,
        // including one with no tag, causes a RuntimeException.
        if (!"layout/comment_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CommentItemBinding(bindingComponent, view);
    }
}

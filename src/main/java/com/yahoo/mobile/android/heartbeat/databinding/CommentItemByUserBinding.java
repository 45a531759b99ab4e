/*
 * Binds a Comment and a ShowMoreOptionsHandler to the comment_item_by_user row: name, timestamp
 * and avatar views plus the timestamp separator and inner content includes. It uses the same
 * dirty-bit scheme as CommentItemBinding: setters and observed Comment changes set bits and
 * request a rebind, and executeBindings applies only the parts those bits select. It attaches no
 * click listeners of its own, so bit 0x10 here only forces a full refresh. Instances come from the
 * static inflate and bind factories, which check the root's layout tag.
 */
package com.yahoo.mobile.android.heartbeat.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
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

public class CommentItemByUserBinding extends ViewDataBinding {
    /**
     * The root at index 0 hosts the separator, bound at 5, and the frame at index 3 hosts the
     * inner content, bound at 6. In this layout the avatar is index 4, after the frame.
     */
    private static final IncludedLayouts sIncludes = new IncludedLayouts(7);
    private static final SparseIntArray sViewsWithIds;
    public final TextView timestampCategoryTextview;
    public final ImageView userImage;
    public final TextView userNameTextview;
    /**
     * 0x1 comment, 0x2 handler, 0x4 and 0x8 observed comment fields, 0x10 full rebind. The value
     * is -1 until invalidateAll replaces it with 0x10.
     */
    private long mDirtyFlags = -1;
    private Comment mComment;
    private ShowMoreOptionsHandler mShowMoreOptionsHand;
    private final LinearLayout mboundView0;
    private final FrameLayout mboundView3;
    private final CommentTimestampSeparatorBinding mboundView01;
    private final CommentItemInnerContentBinding mboundView31;

    static {
        sIncludes.setIncludes(3, new String[]{"comment_item_inner_content"}, new int[]{6}, new int[]{R.layout.comment_item_inner_content});
        sIncludes.setIncludes(0, new String[]{"comment_timestamp_separator"}, new int[]{5}, new int[]{R.layout.comment_timestamp_separator});
        sViewsWithIds = null;
    }

    public CommentItemByUserBinding(DataBindingComponent bindingComponent, View root) {
        // One observed slot, slot 0, which holds the Comment.
        super(bindingComponent, root, 1);
        // Array indexes: 0 root, 1 name, 2 timestamp, 3 frame, 4 avatar, 5 and 6 the included
        // bindings.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.mboundView01 = (CommentTimestampSeparatorBinding) bindings[5];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (FrameLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView31 = (CommentItemInnerContentBinding) bindings[6];
        this.timestampCategoryTextview = (TextView) bindings[2];
        this.timestampCategoryTextview.setTag(null);
        this.userImage = (ImageView) bindings[4];
        this.userImage.setTag(null);
        this.userNameTextview = (TextView) bindings[1];
        this.userNameTextview.setTag(null);
        setRootTag(root);
        // Requests the first bind; without it the views would stay empty until a setter requested
        // a rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Every mask in executeBindings includes 0x10, so this bit alone refreshes every
                // view and include.
                mDirtyFlags = 0x10L;
        }
        mboundView01.invalidateAll();
        mboundView31.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The row reports pending work while either include still has some.
        if (mboundView01.hasPendingBindings()) {
            return true;
        }
        if (mboundView31.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true only for ids 15 and 90.
        boolean variableSet = true;
        switch (variableId) {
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
        // Only this setter sets 0x2, because the handler is not observed. It is passed only to the
        // inner content include.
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
        // Registering the new Comment in slot 0 first routes its later property changes to
        // onFieldChange with localFieldId 0.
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
     * Id 0 repeats setComment's bit 0x1. Ids 119 and 41 set 0x4 and 0x8, which lead only to the
     * avatar reload. Unknown ids return false.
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
            // The flags are cleared under the lock, so updates made during this pass set bits for
            // the next pass.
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

        // Example: a change with fieldId 41 sets 0x8; 0x8 & 0x1d = 0x8 enters this block, but 0x8
        // & 0x11 = 0 skips the text reads, so only the avatar is reloaded.
        if ((dirtyFlags & 0x1dL) != 0) {
            if ((dirtyFlags & 0x11L) != 0) {
                // A null comment leaves the text and name null and the visibility 0; these are
                // still written to the views, which blanks the row.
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


                // These reads run on every 0x1d change, because loadImage below uses the same
                // mask.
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


            // Runs on the comment bit or a full rebind. One header visibility value controls both
            // the timestamp and the name.
            if ((dirtyFlags & 0x11L) != 0) {
                this.mboundView01.setComment(comment);
                this.mboundView31.setComment(comment);
                TextViewBindingAdapter.setText(this.timestampCategoryTextview, androidStringParamtimestampCategoryTextviewAndroidStringTimestampWithSeparatorStringComment);
                this.timestampCategoryTextview.setVisibility(timestampSeparatorTimestampPlaceholderTimestampAvatarImagePlaceholderAvatarImageVISIBLEGONE);
                TextViewBindingAdapter.setText(this.userNameTextview, userNameTextviewCommentGetFullName);
                this.userNameTextview.setVisibility(timestampSeparatorTimestampPlaceholderTimestampAvatarImagePlaceholderAvatarImageVISIBLEGONE);
            }
            // 0x12: the handler changed or a full rebind is running.
            if ((dirtyFlags & 0x12L) != 0) {
                this.mboundView31.setShowMoreOptionsHandler(showMoreOptionsHand);
            }
            // A handler change alone does not reload the image: 0x2 & 0x1d = 0.
            if ((dirtyFlags & 0x1dL) != 0) {
                ImageBindingAdapter.loadImage(this.userImage, imageUrl, this.userImage.getResources().getInteger(R.integer.hb_circle_radius), timestampSeparatorTimestampPlaceholderTimestampAvatarImagePlaceholderAvatarImage1);
            }
            // The includes bind in this same pass instead of waiting for their own scheduled
            // rebind.
            mboundView01.executePendingBindings();
            mboundView31.executePendingBindings();
    }

    /**
     * These overloads fill in DataBindingUtil's default component.
     */
    public static CommentItemByUserBinding inflate(LayoutInflater inflater,         ViewGroup root,  boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static CommentItemByUserBinding inflate(LayoutInflater inflater,         ViewGroup root,  boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (CommentItemByUserBinding)DataBindingUtil.<CommentItemByUserBinding>inflate(inflater, R.layout.comment_item_by_user, root, attachToRoot, bindingComponent);
    }
    public static CommentItemByUserBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static CommentItemByUserBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflated without a parent and not attached, then checked by bind.
        return bind(inflater.inflate(R.layout.comment_item_by_user, null, false), bindingComponent);
    }
    public static CommentItemByUserBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static CommentItemByUserBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged as this layout is accepted; any other tag, or no tag, throws.
        if (!"layout/comment_item_by_user_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CommentItemByUserBinding(bindingComponent, view);
    }
}

/*
 * Binds a Comment to a framed row that holds its text, an inline image and a more-options icon,
 * and sends taps on the image and the icon back to the model. Setters and observable callbacks
 * only set bits in mDirtyFlags under the object lock and then request a rebind. executeBindings
 * later copies and clears those bits and pushes only the affected values into the views. The
 * comment is observed in slot 1 and its image model in slot 0, which is re-registered on every
 * pass that touches the image. Click listeners, the 400-character limit and the larger touch area
 * are set only on a full invalidation, which the constructor triggers.
 */
package com.yahoo.mobile.android.heartbeat.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.yahoo.mobile.android.heartbeat.R;

public class CommentItemInnerContentBinding extends ViewDataBinding
        implements android.databinding.generated.callback.OnClickListener.Listener {

    /**
     * Both are null because the layout has no included layouts and no views mapped by id alone, so
     * mapBindings finds the views only through their binding tags.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    // views
    public final TextView commentText;
    public final ImageView inlineImageItem;

    public final ImageView showMoreMenuImageview;
    private final FrameLayout mboundView0;

    private com.yahoo.mobile.android.heartbeat.model.comment.Comment mComment;
    private com.yahoo.mobile.android.heartbeat.handler.ShowMoreOptionsHandler mShowMoreOptionsHand;

    /**
     * Bit meanings: 0x1 is any change on the image model, 0x2 is the comment, 0x4 is the handler,
     * 0x8 is image-model field 43 and 0x10 is full invalidation. The field starts at -1 with every
     * bit set until the constructor's invalidateAll narrows it to 0x10.
     */
    private long mDirtyFlags = -1L;

    /**
     * mCallback29 carries source id 1 and handles image taps. mCallback30 carries source id 2 and
     * handles menu taps. Both land in _internalCallbackOnClick.
     */
    private final View.OnClickListener mCallback29;
    private final View.OnClickListener mCallback30;


    public CommentItemInnerContentBinding(final DataBindingComponent bindingComponent, final View root) {
        // The 2 is the number of observed slots: slot 0 is the image model and slot 1 is the
        // comment.
        super(bindingComponent, root, 2);

        // The 4 views sit at these indices: 0 is the root FrameLayout, 1 the text, 2 the image and
        // 3 the menu icon.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.commentText = (TextView) bindings[1];
        this.commentText.setTag(null);
        this.inlineImageItem = (ImageView) bindings[2];
        this.inlineImageItem.setTag(null);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.showMoreMenuImageview = (ImageView) bindings[3];
        this.showMoreMenuImageview.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // listeners
        mCallback30 = new android.databinding.generated.callback.OnClickListener(this, 2);
        mCallback29 = new android.databinding.generated.callback.OnClickListener(this, 1);
        // This runs last so the first pass sees every view field and listener already assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The value is assigned rather than ORed. 0x10 falls inside every mask in
            // executeBindings, so the next pass runs all branches, including the one-time setup.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // This stays true for any set bit, even the handler-only bit 0x4 that changes no view.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Ids other than 90 and 15 return false, which tells the caller that this layout has no
        // such variable.
        switch (variableId) {
            case 90:
                setShowMoreOptionsHandler((com.yahoo.mobile.android.heartbeat.handler.ShowMoreOptionsHandler) variable);
                return true;
            case 15:
                setComment((com.yahoo.mobile.android.heartbeat.model.comment.Comment) variable);
                return true;
            default:
                return false;
        }
    }

    public void setShowMoreOptionsHandler(com.yahoo.mobile.android.heartbeat.handler.ShowMoreOptionsHandler ShowMoreOptionsHandler) {
        this.mShowMoreOptionsHand = ShowMoreOptionsHandler;
        // The handler is read only when a click arrives. Bit 0x4 is in none of executeBindings'
        // masks, so a new handler rebinds no view.
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(90);
        super.requestRebind();
    }

    public com.yahoo.mobile.android.heartbeat.handler.ShowMoreOptionsHandler getShowMoreOptionsHandler() {
        return mShowMoreOptionsHand;
    }

    public void setComment(com.yahoo.mobile.android.heartbeat.model.comment.Comment Comment) {
        // updateRegistration runs before the field is assigned. It moves the slot 1 listener from
        // the old comment to the new one, or drops it for null, so later changes arrive as
        // onFieldChange(1, ...).
        updateRegistration(1, Comment);
        this.mComment = Comment;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    public com.yahoo.mobile.android.heartbeat.model.comment.Comment getComment() {
        return mComment;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // localFieldId is the slot given to updateRegistration. Unknown slots return false and
        // cause no rebind.
        switch (localFieldId) {
            case 0:
                return onChangeImageViewmod((com.yahoo.mobile.android.heartbeat.model.media.ImageViewModel) object, fieldId);
            case 1:
                return onChangeComment((com.yahoo.mobile.android.heartbeat.model.comment.Comment) object, fieldId);
        }
        return false;
    }

    private boolean onChangeImageViewmod(final com.yahoo.mobile.android.heartbeat.model.media.ImageViewModel ImageViewmod, final int fieldId) {
        // Field 0 sets 0x1 and field 43 sets 0x8. Both fall inside mask 0x1b, so either one
        // reloads the image URL. Other field ids return false.
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            case 43:
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeComment(final com.yahoo.mobile.android.heartbeat.model.comment.Comment Comment, final int fieldId) {
        // Only field id 0 counts. It sets 0x2, which re-reads every comment value on the next
        // pass.
        switch (fieldId) {
            case 0: {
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
        // The flags are copied and cleared under the lock. A change that arrives during the pass
        // sets fresh bits and schedules another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final com.yahoo.mobile.android.heartbeat.handler.ShowMoreOptionsHandler showMoreOptionsHandler = mShowMoreOptionsHand;

        com.yahoo.mobile.android.heartbeat.model.media.ImageViewModel ImageViewmod = null;
        int showHideTextViewVisibility = 0;
        int showHideImageViewVisibility = 0;
        int commentTextColor = 0;
        com.yahoo.mobile.android.heartbeat.model.comment.Comment comment = mComment;
        boolean commentHasText = false;
        String imageViewmodImageUrl = null;
        boolean commentIsHighlighted = false;
        java.lang.CharSequence commentTextValue = null;

        // 0x1b is 0x1|0x2|0x8|0x10. It leaves out the handler bit 0x4.
        if ((dirtyFlags & 0x1bL) != 0) {
            // 0x12 is the comment bit 0x2 or full invalidation 0x10.
            if ((dirtyFlags & 0x12L) != 0) {
                // With a null comment the defaults remain. The text is null and hasText is false,
                // so the text view is GONE. Highlighted is false, so the colour is grey. The image
                // visibility stays 0, which equals View.VISIBLE.
                if (comment != null) {
                    showHideImageViewVisibility = comment.getImageVisibility();
                    commentTextValue = comment.getText();
                    commentHasText = comment.hasText();
                    commentIsHighlighted = comment.isHighlighted();
                }
                if ((dirtyFlags & 0x12L) != 0) {
                    if (commentHasText) {
                        dirtyFlags |= 0x100;
                    } else {
                        dirtyFlags |= 0x80;
                    }
                }
                if ((dirtyFlags & 0x12L) != 0) {
                    if (commentIsHighlighted) {
                        dirtyFlags |= 0x40;
                    } else {
                        dirtyFlags |= 0x20;
                    }
                }
                // Example: hasText true and highlighted false give VISIBLE text coloured
                // hb_11_grey. Highlighted true gives white instead.
                showHideTextViewVisibility = (commentHasText) ? android.view.View.VISIBLE : android.view.View.GONE;
                commentTextColor = (commentIsHighlighted)
                        ? DynamicUtil.getColorFromResource(commentText, android.R.color.white)
                        : DynamicUtil.getColorFromResource(commentText, R.color.hb_11_grey);
            }
        }
        if ((dirtyFlags & 0x1bL) != 0) {
            // Slot 0 is pointed at the comment's current image model, or cleared when there is
            // none. Later field changes on that model then set 0x1 or 0x8.
            ImageViewmod = (comment != null) ? comment.getImageViewModel() : null;
            updateRegistration(0, ImageViewmod);
            imageViewmodImageUrl = (ImageViewmod != null) ? ImageViewmod.getImageUrl() : null;
        }
        // Text, its visibility, its colour and the image visibility are written only when the
        // comment changed or on full invalidation.
        if ((dirtyFlags & 0x12L) != 0) {
            TextViewBindingAdapter.setText(this.commentText, commentTextValue);
            this.commentText.setVisibility(showHideTextViewVisibility);
            this.commentText.setTextColor(commentTextColor);
            this.inlineImageItem.setVisibility(showHideImageViewVisibility);
        }
        // This setup runs only on full invalidation, since nothing else sets 0x10.
        if ((dirtyFlags & 0x10L) != 0) {
            com.yahoo.mobile.android.heartbeat.bindingadapter.TextBindingAdapter.setMaxLength(this.commentText, 400);
            com.yahoo.mobile.android.heartbeat.bindingadapter.ViewBindingAdapter.setLinksClickable(commentText, Boolean.TRUE);
            this.inlineImageItem.setOnClickListener(mCallback29);
            this.showMoreMenuImageview.setOnClickListener(mCallback30);
            com.yahoo.mobile.android.heartbeat.bindingadapter.TouchAreaBindingAdapter
                    .expandTouchArea(this.showMoreMenuImageview, showMoreMenuImageview.getResources().getInteger(R.integer.hb_expand_touch_area));

        }
        if ((dirtyFlags & 0x1bL) != 0) {
            // The URL is null when the comment or its image model is null.
            com.yahoo.mobile.android.heartbeat.bindingadapter.ImageBindingAdapter.loadImage(this.inlineImageItem, imageViewmodImageUrl);
        }
    }

    @Override
    public final void _internalCallbackOnClick(final int sourceId, final android.view.View callbackArg_0) {
        switch (sourceId) {
            case 2: {
                // Both fields are read at tap time, so the latest comment and handler are used. A
                // null handler is passed on as is.
                final com.yahoo.mobile.android.heartbeat.handler.ShowMoreOptionsHandler rowMoreOptionsHandler = mShowMoreOptionsHand;
                final com.yahoo.mobile.android.heartbeat.model.comment.Comment rowComment = mComment;
                boolean isRowCommentNull = (rowComment == null) ? false : true;
                // The tap is dropped when no comment is bound.
                if (isRowCommentNull) {
                    rowComment.onShowMoreOptionsClick(callbackArg_0, rowMoreOptionsHandler);
                }
                break;
            }
            case 1: {
                final com.yahoo.mobile.android.heartbeat.model.comment.Comment Comment = mComment;
                boolean isCommentNull = (Comment == null) ? false : true;
                if (isCommentNull) {

                    final com.yahoo.mobile.android.heartbeat.model.media.ImageViewModel ImageViewmod = Comment.getImageViewModel();
                    boolean isImageViewmodNull = (ImageViewmod == null) ? false : true;
                    // An image tap is forwarded only when both the comment and its image model
                    // exist.
                    if (isImageViewmodNull) {
                        ImageViewmod.onClick(callbackArg_0);
                    }
                }
                break;
            }
        }
    }


    /**
     * Inflates the layout without a parent, using the default binding component.
     */
    public static CommentItemInnerContentBinding inflate(final android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates the layout without a parent and binds it with the given binding component.
     */
    public static CommentItemInnerContentBinding inflate(final android.view.LayoutInflater inflater, final DataBindingComponent component) {
        // Inflates an unattached view, then bind checks its tag before wrapping it.
        return bind(inflater.inflate(R.layout.comment_item_inner_content, null, false), component);
    }

    /**
     * Inflates the layout for the given parent, using the default binding component.
     */
    public static CommentItemInnerContentBinding inflate(final android.view.LayoutInflater inflater,
            final android.view.ViewGroup parent, final boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates the layout for the given parent with the given binding component.
     */
    public static CommentItemInnerContentBinding inflate(final android.view.LayoutInflater inflater,
            final android.view.ViewGroup parent, final boolean attachToParent, final DataBindingComponent bindingComponent) {
        return (CommentItemInnerContentBinding) DataBindingUtil.inflate(inflater, R.layout.comment_item_inner_content, parent,
                attachToParent, bindingComponent);
    }

    // Bind view with the default databinding component
    public static CommentItemInnerContentBinding bind(final android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    // Bind view with a databinding component; the view must carry this layout's tag
    public static CommentItemInnerContentBinding bind(final android.view.View view, final DataBindingComponent bindingComponent) {
        // A null tag or any other tag throws, and the message shows the tag it found.
        if (!"layout/comment_item_inner_content_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CommentItemInnerContentBinding(bindingComponent, view);
    }

}

/*
 * Binds a comment's body: description text, a created-time title, an image shown in the
 * delete-button view, and a like button. Two objects are observed: the CommentViewModel in slot 1
 * and the view model's content ImageViewModel in slot 0. executeBindings re-fetches the content
 * and re-registers it on each qualifying pass. Dirty bits are 1 for a content change, 2 for the
 * view model, 4 for the handler, 8 for content field 39 and 16 for full invalidation;
 * executeBindings applies only the groups whose bits are set. Clicks on the two image views come
 * back through _internalCallbackOnClick, with source id 1 for the delete view and 2 for the like
 * view.
 */
package com.yahoo.mobile.android.heartbeat.binding2;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.binding.ImageBindingAdapters;
import com.yahoo.mobile.android.heartbeat.binding.TextViewTouchBinder;
import com.yahoo.mobile.android.heartbeat.binding.TouchTargetExpander;
import com.yahoo.mobile.android.heartbeat.binding.ViewBindingAdapters;
import com.yahoo.mobile.android.heartbeat.actions.PostOptionsHandler;
import com.yahoo.mobile.android.heartbeat.viewmodel.post.CommentViewModel;
import com.yahoo.mobile.android.heartbeat.viewmodel.content.ImageViewModel;

public class CommentItemInnerContentBinding extends ViewDataBinding implements OnClickListener.Listener
{
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final TextView mDescription;
    public final ImageView mDeleteButton;
    public final ImageView mLikeButton;
    private final FrameLayout mContainer;
    private final TextView mTitle;
    /**
     * Both listeners route to _internalCallbackOnClick; this one carries source id 2 and the
     * delete listener below carries id 1.
     */
    private final View.OnClickListener mOnLikeClickListener;
    private final View.OnClickListener mOnDeleteClickListener;
    private long mDirtyFlags;
    private PostOptionsHandler answer;
    private CommentViewModel viewModel;

    public CommentItemInnerContentBinding(final DataBindingComponent bindingComponent, final View root)
    {
        // Two observable slots: 0 for the content ImageViewModel and 1 for the CommentViewModel.
        super(bindingComponent, root, 2);
        this.mDirtyFlags = -1L;
        // Fills 5 entries: 0 container, 1 description, 2 delete view, 3 title, 4 like view.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, CommentItemInnerContentBinding.sIncludes, CommentItemInnerContentBinding.sViewsWithIds);
        this.mDescription = (TextView)bindings[1];
        this.mDescription.setTag((Object)null);
        this.mDeleteButton = (ImageView)bindings[2];
        this.mDeleteButton.setTag((Object)null);
        this.mContainer = (FrameLayout)bindings[0];
        this.mContainer.setTag((Object)null);
        this.mTitle = (TextView)bindings[3];
        this.mTitle.setTag((Object)null);
        this.mLikeButton = (ImageView)bindings[4];
        this.mLikeButton.setTag((Object)null);
        this.setRootTag(root);
        this.mOnLikeClickListener = (View.OnClickListener)new OnClickListener(this, 2);
        this.mOnDeleteClickListener = (View.OnClickListener)new OnClickListener(this, 1);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll()
    {
        synchronized (this)
        {
            // 16 alone is full invalidation; it is part of the 0x1B, 0x12 and 0x10 masks, so every
            // block runs, including the one-time listener setup.
            this.mDirtyFlags = 16L;
        }
        // With no included layouts, only this binding needs scheduling.
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings()
    {
        synchronized (this)
        {
            return this.mDirtyFlags != 0L;
        }
    }

    /**
     * The handler is read only when the like view is clicked, and no block in executeBindings
     * tests bit 4, so calling this changes no view.
     */
    public void setAnswer(final PostOptionsHandler answer)
    {
        this.answer = answer;
        synchronized (this)
        {
            this.mDirtyFlags |= 0x4L;
        }
        this.notifyPropertyChanged(74);
        super.requestRebind();
    }

    public void setViewModel(final CommentViewModel viewModel)
    {
        // Slot 1 observes the view model; slot 0 is kept for its content object.
        this.updateRegistration(1, viewModel);
        this.viewModel = viewModel;
        synchronized (this)
        {
            this.mDirtyFlags |= 0x2L;
        }
        this.notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId)
    {
        switch (localFieldId)
        {
            case 1:
                return this.onChangeViewModel((CommentViewModel)object, fieldId);
            case 0:
                return this.onChangeItem((ImageViewModel)object, fieldId);
            default:
                return false;
        }
    }

    /**
     * A change on the content object sets bit 1 (field id 0) or bit 8 (field id 39); both fall
     * inside 0x1B, so the image URL is read again and reloaded.
     */
    private boolean onChangeItem(final ImageViewModel item, final int fieldId)
    {
        switch (fieldId)
        {
            case 0:
                synchronized (this)
                {
                    this.mDirtyFlags |= 0x1L;
                }
                return true;
            case 39:
                synchronized (this)
                {
                    this.mDirtyFlags |= 0x8L;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeViewModel(final CommentViewModel object, final int fieldId)
    {
        switch (fieldId)
        {
            case 0:
                synchronized (this)
                {
                    this.mDirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings()
    {
        long dirtyFlags = 0L;
        // Defaults to false, so with a null view model the description is hidden.
        boolean hasBodyText = false;
        synchronized (this)
        {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final PostOptionsHandler answer2 = this.answer;
        String viewModelDrawableUriString = null;
        int viewModelImageVisibility = 0;
        CharSequence viewModelBodyTextTrimmed = null;
        final CommentViewModel viewModel2 = this.viewModel;
        String viewModelCreatedTimeString = null;
        int n = 0;
        // 0x1B = bits 1, 2, 8 and 16: every change that can alter the content image URL.
        if ((dirtyFlags & 0x1BL) != 0x0L)
        {
            // 0x12 means view model or full invalidation; content-only changes (bits 1 or 8) skip
            // the text and visibility reads.
            if ((dirtyFlags & 0x12L) != 0x0L)
            {
                if (viewModel2 != null)
                {
                    viewModelCreatedTimeString = viewModel2.getCreatedTime();
                    viewModelImageVisibility = viewModel2.getImageVisibility();
                    viewModelBodyTextTrimmed = viewModel2.getBodyText();
                    hasBodyText = viewModel2.hasBodyText();
                }
                if ((dirtyFlags & 0x12L) != 0x0L)
                {
                    if (hasBodyText)
                    {
                        dirtyFlags |= 64L;
                    }
                    else
                    {
                        dirtyFlags |= 32L;
                    }
                }

                // 0 and 8 are View.VISIBLE and View.GONE. For example, if hasBodyText() returns
                // false, n is 8 and the description is removed from the layout.
                n = (hasBodyText ? 0 : 8);
            }
            // The content is looked up on every pass inside 0x1B, even when only the content
            // object itself changed.
            ImageViewModel viewModelContentViewModel = null;
            if (viewModel2 != null)
            {
                viewModelContentViewModel = viewModel2.getContent();
            }
            // Re-registering on each pass moves the slot-0 observer to the current content object,
            // or clears it when the content is null.
            this.updateRegistration(0, viewModelContentViewModel);
            if (viewModelContentViewModel != null)
            {
                viewModelDrawableUriString = viewModelContentViewModel.getImageUrl();
            }
        }
        if ((dirtyFlags & 0x12L) != 0x0L)
        {

            TextViewBindingAdapter.setText(this.mDescription, viewModelBodyTextTrimmed);
            this.mDescription.setVisibility(n);
            // The delete view's visibility follows the view model's image visibility, taken in the
            // same 0x12 block as the texts.
            this.mDeleteButton.setVisibility(viewModelImageVisibility);
            TextViewBindingAdapter.setText(this.mTitle, viewModelCreatedTimeString);
        }
        // Bit 16 is set only by invalidateAll, so the touch listener, font, click listeners and
        // touch-area expansion are applied only on a full rebind.
        if ((dirtyFlags & 0x10L) != 0x0L)
        {
            TextViewTouchBinder.enableTouchListener(this.mDescription, Boolean.TRUE);
            // Passes the literal font name and the style value 300 to the font adapter.
            ViewBindingAdapters.setFontByNameAndStyle(this.mDescription, "Kreon", 300);
            this.mDeleteButton.setOnClickListener(this.mOnDeleteClickListener);
            this.mLikeButton.setOnClickListener(this.mOnLikeClickListener);
            // The extra touch area comes from the hb_expand_touch_area integer resource.
            TouchTargetExpander.expandTouchArea(this.mLikeButton, this.mLikeButton.getResources().getInteger(R.integer.hb_expand_touch_area));
        }
        if ((dirtyFlags & 0x1BL) != 0x0L)
        {

            // The URL is null when the view model or its content is null, and it is passed to
            // loadNonEmptyImage as is.
            ImageBindingAdapters.loadNonEmptyImage(this.mDeleteButton, viewModelDrawableUriString);
        }
    }

    /**
     * Dispatches by source id. For id 2 (like) it calls openComment with the current handler,
     * which may be null. For id 1 (delete view) it calls onImageClick on the content. Fields are
     * read at click time, so setter calls take effect without waiting for a rebind, and nothing
     * happens when the view model or content is null.
     */
    @Override
    public final void _internalCallbackOnClick(final int sourceId, final View callbackArg_0)
    {
        switch (sourceId)
        {
            case 2:
            {
                final PostOptionsHandler answer = this.answer;
                final CommentViewModel viewModel = this.viewModel;
                if (viewModel != null)
                {
                    viewModel.openComment(callbackArg_0, answer);
                }
                break;
            }
            case 1:
            {
                final CommentViewModel viewModel2 = this.viewModel;
                if (viewModel2 != null)
                {
                    final ImageViewModel viewModelContentViewModel = viewModel2.getContent();
                    if (viewModelContentViewModel != null)
                    {
                        viewModelContentViewModel.onImageClick(callbackArg_0);
                    }
                }
                break;
            }
        }
    }

    public static CommentItemInnerContentBinding bind(final View view, final DataBindingComponent bindingComponent)
    {
        // Only a root tagged as the comment_item_inner_content layout can be bound; other views
        // throw.
        if (!"layout/comment_item_inner_content_0".equals(view.getTag()))
        {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CommentItemInnerContentBinding(bindingComponent, view);
    }

    static
    {
        // There are no included layouts and no views found by id; every view is reached through
        // binding tags.
        sIncludes = null;
        sViewsWithIds = null;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 74 goes to setAnswer and id 16 to setViewModel; other ids return false.
        switch (variableId) {
            case 74:
                setAnswer((PostOptionsHandler) variable);
                return true;
            case 16:
                setViewModel((CommentViewModel) variable);
                return true;
        }
        return false;
    }
}

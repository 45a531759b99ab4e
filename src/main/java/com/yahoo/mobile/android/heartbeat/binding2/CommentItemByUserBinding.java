/*
 * Binds a comment row for the by-user layout variant: an avatar and an author name on the outer
 * layout, plus an included inner-content binding for the body. setViewModel and setAnswer save
 * their value, set a bit in mDirtyFlags and request a rebind. executeBindings takes the bits,
 * refreshes the avatar and name, passes both values down to the inner binding and flushes it. The
 * view model is observed in slot 0, so a whole-object change re-marks bit 1. Bit 1 is the view
 * model, bit 2 the handler and bit 4 full invalidation.
 */
package com.yahoo.mobile.android.heartbeat.binding2;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.binding.ImageBindingAdapters;
import com.yahoo.mobile.android.heartbeat.actions.PostOptionsHandler;
import com.yahoo.mobile.android.heartbeat.viewmodel.post.CommentViewModel;

public class CommentItemByUserBinding extends ViewDataBinding
{
    /**
     * Holds the single inclusion: the frame at binding index 3 contains the inner-content layout,
     * whose binding is stored at index 4.
     */
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final ImageView mAvatar;
    private final CommentItemInnerContentBinding mInnerContent;
    private final FrameLayout mInnerContainer;
    private final RelativeLayout mRootView;
    public final TextView mTitle;
    /**
     * Dirty bits (1 view model, 2 handler, 4 full invalidation), guarded by synchronizing on this
     * binding.
     */
    private long mDirtyFlags;
    private PostOptionsHandler answer;
    private CommentViewModel viewModel;

    public CommentItemByUserBinding(final DataBindingComponent bindingComponent, final View root)
    {
        // One observable slot, used for the view model as slot 0.
        super(bindingComponent, root, 1);
        mDirtyFlags = -1L;
        // Yields 5 entries in binding-index order; entry 4 is the nested binding, not a view.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, CommentItemByUserBinding.sIncludes, CommentItemByUserBinding.sViewsWithIds);
        mRootView = (RelativeLayout)bindings[0];
        // Drops the marker tag once the view is held; setRootTag then attaches this binding to the
        // root.
        mRootView.setTag((Object)null);
        mInnerContainer = (FrameLayout)bindings[3];
        mInnerContainer.setTag((Object)null);
        mInnerContent = (CommentItemInnerContentBinding)bindings[4];
        mAvatar = (ImageView)bindings[2];
        mAvatar.setTag((Object)null);
        mTitle = (TextView)bindings[1];
        mTitle.setTag((Object)null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll()
    {
        synchronized (this)
        {
            // Only the full-invalidation bit is set, and it satisfies both the 0x5 and 0x6 masks,
            // so the next pass redoes every block.
            mDirtyFlags = 4L;
        }
        // Also invalidates the inner binding, so the flush at the end of executeBindings fully
        // rebinds it.
        mInnerContent.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings()
    {
        synchronized (this)
        {
            // True while either this binding or the nested one has dirty bits.
            if (mDirtyFlags != 0L)
            {
                return true;
            }
        }
        if (mInnerContent.hasPendingBindings())
            return true;
        return false;
    }

    public void setAnswer(final PostOptionsHandler newAnswer)
    {
        answer = newAnswer;
        synchronized (this)
        {
            mDirtyFlags |= 2L;
        }
        // 74 matches the id that setVariable maps to setAnswer.
        notifyPropertyChanged(74);
        super.requestRebind();
    }

    public void setViewModel(final CommentViewModel newViewModel)
    {
        // Replaces the observer in slot 0, so only the new view model's changes trigger
        // onFieldChange.
        updateRegistration(0, newViewModel);
        viewModel = newViewModel;
        synchronized (this)
        {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    public CommentViewModel getViewModel()
    {
        return viewModel;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId)
    {
        switch (localFieldId)
        {
            case 0:
                return onChangeViewModel((CommentViewModel)object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModel(final CommentViewModel object, final int fieldId)
    {
        // A whole-object change (field id 0) sets the view-model bit and returns true to request a
        // rebind; other field ids return false.
        switch (fieldId)
        {
            case 0:
                synchronized (this)
                {
                    mDirtyFlags |= 1L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings()
    {
        long dirtyFlags = 0L;
        synchronized (this)
        {
            // The snapshot and reset happen together under the lock, so changes made mid-bind
            // leave bits for the following pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        final PostOptionsHandler answer2 = answer;
        String viewModelAuthorNameString = null;
        CommentViewModel viewModel2 = viewModel;
        String viewModelAuthorImageUrlString = null;
        // 0x5 means view model or full invalidation. For example, flags 3 (both setters called): 3
        // & 5 = 1 updates the avatar and name, and 3 & 6 = 2 forwards the handler too.
        if ((dirtyFlags & 0x5L) != 0L)
        {
            // A null view model leaves both strings null, and those nulls reach the avatar loader
            // and the title unchanged.
            if (viewModel2 != null)
            {
                viewModelAuthorImageUrlString = viewModel2.getAuthorImageUrl();
                viewModelAuthorNameString = viewModel2.getAuthorName();

            }
        }
        if ((dirtyFlags & 0x5L) != 0L)
        {

            mInnerContent.setViewModel(viewModel2);
            // The avatar is rounded using the hb_circle_radius integer resource.
            ImageBindingAdapters.loadImageWithPlaceholder(mAvatar, viewModelAuthorImageUrlString, mAvatar.getResources().getInteger(R.integer.hb_circle_radius));
            TextViewBindingAdapter.setText(mTitle, viewModelAuthorNameString);
        }
        if ((dirtyFlags & 0x6L) != 0L)
        {

            mInnerContent.setAnswer(answer2);
        }
        // Runs the nested binding now, so its views update in step with this row's views.
        mInnerContent.executePendingBindings();
    }

    public static CommentItemByUserBinding bind(final View view, final DataBindingComponent bindingComponent)
    {
        // Only a root tagged as the comment_item_by_user layout is accepted; anything else throws.
        if (!"layout/comment_item_by_user_0".equals(view.getTag()))
        {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CommentItemByUserBinding(bindingComponent, view);
    }

    static
    {
        // Capacity 5 matches the array size passed to mapBindings.
        sIncludes = new IncludedLayouts(5);
        CommentItemByUserBinding.sIncludes.setIncludes(3, new String[] { "comment_item_inner_content" }, new int[] { 4 }, new int[] { R.layout.comment_item_inner_content });
        sViewsWithIds = null;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 74 sets the handler and id 16 sets the view model; unknown ids return false, and a
        // value of the wrong type fails the cast.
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

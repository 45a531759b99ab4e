/*
 * Binds one comment row: the outer layout shows the author's avatar and name, and the comment body
 * is handed to an included inner-content binding. setViewModel and setAnswer store their value, OR
 * a bit into mDirtyFlags and schedule a rebind. executeBindings later takes a snapshot of those
 * bits, updates the avatar and title, forwards both values to the inner binding and then flushes
 * it. The view model is observed in slot 0, so a whole-object change on it marks bit 1 again. Bit
 * 1 stands for the view model, bit 2 for the handler and bit 4 for full invalidation.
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

public class CommentItemBinding extends ViewDataBinding
{
    /**
     * Declares one inclusion: the container at binding index 3 hosts the inner-content layout,
     * whose binding object lands at index 4.
     */
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final ImageView mAvatar;
    private final CommentItemInnerContentBinding mInnerContent;
    private final FrameLayout mInnerContainer;
    private final RelativeLayout mRootView;
    public final TextView mTitle;
    /**
     * Pending-work bits (1 view model, 2 handler, 4 full invalidation), always read and written
     * while holding this binding's lock.
     */
    private long mDirtyFlags;
    private PostOptionsHandler answer;
    private CommentViewModel viewModel;

    public CommentItemBinding(final DataBindingComponent bindingComponent, final View root)
    {
        // The 1 reserves a single observable-registration slot, which setViewModel uses as slot 0.
        super(bindingComponent, root, 1);
        mDirtyFlags = -1L;
        // Fills a 5-entry array by binding index; entry 4 is the inner binding object rather than
        // a view.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, CommentItemBinding.sIncludes, CommentItemBinding.sViewsWithIds);
        mRootView = (RelativeLayout)bindings[0];
        // The marker tag has served its purpose once the view is captured, so it is cleared;
        // setRootTag below re-tags the root with this binding.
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
            // Assigned rather than OR-ed, so only the full-invalidation bit is set; 4 passes both
            // the 0x5 and 0x6 tests in executeBindings, so every block runs.
            mDirtyFlags = 4L;
        }
        // The inner binding is invalidated as well, so the executePendingBindings call at the end
        // of the next pass rebinds all of its views.
        mInnerContent.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings()
    {
        synchronized (this)
        {
            // Reports pending work if either this binding or the inner binding still has dirty
            // bits.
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
        // 74 is the same id that setVariable routes to this setter.
        notifyPropertyChanged(74);
        super.requestRebind();
    }

    public void setViewModel(final CommentViewModel newViewModel)
    {
        // Moves the slot-0 observer from the previous view model to the new one, so changes on the
        // old object no longer reach onFieldChange.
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
        // Only field id 0 (a whole-object change) marks the view model dirty; returning true tells
        // the base class to rebind, and other ids are ignored.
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
            // The flags are copied and cleared under the lock, so a setter that runs during the
            // bind sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        final PostOptionsHandler answer2 = answer;
        String viewModelAuthorNameString = null;
        CommentViewModel viewModel2 = viewModel;
        String viewModelAuthorImageUrlString = null;
        // 0x5 means view model or full invalidation. For example, after only setAnswer the flags
        // are 2: 2 & 5 = 0 leaves the avatar and title alone, while 2 & 6 = 2 forwards just the
        // handler.
        if ((dirtyFlags & 0x5L) != 0L)
        {
            // With a null view model both strings stay null, and those nulls are passed to the
            // image loader and the title.
            if (viewModel2 != null)
            {
                viewModelAuthorImageUrlString = viewModel2.getAuthorImageUrl();
                viewModelAuthorNameString = viewModel2.getAuthorName();

            }
        }
        if ((dirtyFlags & 0x5L) != 0L)
        {

            mInnerContent.setViewModel(viewModel2);
            // The circle radius comes from the hb_circle_radius integer resource and is passed to
            // the placeholder-aware loader.
            ImageBindingAdapters.loadImageWithPlaceholder(mAvatar, viewModelAuthorImageUrlString, mAvatar.getResources().getInteger(R.integer.hb_circle_radius));
            TextViewBindingAdapter.setText(mTitle, viewModelAuthorNameString);
        }
        if ((dirtyFlags & 0x6L) != 0L)
        {

            mInnerContent.setAnswer(answer2);
        }
        // Flushes the inner binding in the same pass, so its views change together with the avatar
        // and title.
        mInnerContent.executePendingBindings();
    }

    public static CommentItemBinding bind(final View view, final DataBindingComponent bindingComponent)
    {
        // Accepts only a root tagged as the comment_item layout; any other view makes bind throw.
        if (!"layout/comment_item_0".equals(view.getTag()))
        {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CommentItemBinding(bindingComponent, view);
    }

    static
    {
        // Sized to match the 5 binding slots that mapBindings fills.
        sIncludes = new IncludedLayouts(5);
        CommentItemBinding.sIncludes.setIncludes(3, new String[] { "comment_item_inner_content" }, new int[] { 4 }, new int[] { R.layout.comment_item_inner_content });
        sViewsWithIds = null;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Routes id 74 to the handler and id 16 to the view model and returns false for any other
        // id; an argument of the wrong type fails on the cast.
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

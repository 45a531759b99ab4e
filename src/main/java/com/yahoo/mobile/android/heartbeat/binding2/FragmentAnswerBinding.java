/*
 * Binds the answer stream screen: a coordinator holding an included app bar and a swipe-refresh
 * layout around a recycler view. The AnswerStreamViewModel is observed in slot 1. Its loading
 * ObservableBoolean is picked up in executeBindings and observed in slot 2, so toggling it shows
 * or hides the refresh spinner. Dirty bits are 2 for the view model, 4 for the loading flag and 8
 * for full invalidation. A pull-to-refresh gesture reaches _internalCallbackOnRefresh, which asks
 * the current view model to refresh.
 */
package com.yahoo.mobile.android.heartbeat.binding2;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnRefreshListener;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.SparseIntArray;
import android.view.View;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.viewmodel.AnswerStreamViewModel;
import com.yahoo.mobile.android.heartbeat.views.YANRecyclerView;

public class FragmentAnswerBinding extends ViewDataBinding implements OnRefreshListener.Listener
{
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final BasicAppbarLayoutBinding mAppBar;
    public final CoordinatorLayout mCoordinator;
    public final YANRecyclerView mRecyclerView;
    public final SwipeRefreshLayout mRefreshLayout;
    private final SwipeRefreshLayout.OnRefreshListener mOnRefreshListener;
    private long mDirtyFlags;
    private AnswerStreamViewModel viewModel;

    public FragmentAnswerBinding(final DataBindingComponent bindingComponent, final View root)
    {
        // Three observable slots: 0 app bar, 1 view model, 2 loading flag.
        super(bindingComponent, root, 3);
        this.mDirtyFlags = -1L;
        // Four entries: 0 coordinator, 1 refresh layout, 2 app-bar binding, 3 recycler view (found
        // by id).
        final Object[] bindings = mapBindings(bindingComponent, root, 4, FragmentAnswerBinding.sIncludes, FragmentAnswerBinding.sViewsWithIds);
        this.mAppBar = (BasicAppbarLayoutBinding)bindings[2];
        this.mCoordinator = (CoordinatorLayout)bindings[0];
        this.mCoordinator.setTag((Object)null);
        this.mRecyclerView = (YANRecyclerView)bindings[3];
        this.mRefreshLayout = (SwipeRefreshLayout)bindings[1];
        this.mRefreshLayout.setTag((Object)null);
        this.setRootTag(root);
        // Source id 1 is passed in, but the refresh callback does not look at it.
        this.mOnRefreshListener = (SwipeRefreshLayout.OnRefreshListener)new OnRefreshListener(this, 1);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll()
    {
        synchronized (this)
        {
            // 8 is full invalidation, covered by both the 0xE and 0x8 masks, so the spinner state
            // and the refresh listener are both set.
            this.mDirtyFlags = 8L;
        }
        // The app bar is invalidated as well, and it is flushed at the end of executeBindings.
        this.mAppBar.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings()
    {
        synchronized (this)
        {
            if (this.mDirtyFlags != 0L)
            {
                return true;
            }
        }
        if (this.mAppBar.hasPendingBindings())
        {
            return true;
        }
        return false;
    }

    public void setViewModel(final AnswerStreamViewModel viewModel)
    {
        // Slot 1 now follows the new view model only.
        this.updateRegistration(1, viewModel);
        this.viewModel = viewModel;
        synchronized (this)
        {
            this.mDirtyFlags |= 0x2L;
        }
        // 7 is the id that setVariable routes here.
        this.notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId)
    {
        switch (localFieldId)
        {
            case 1:
                return this.onChangeViewModel((AnswerStreamViewModel)object, fieldId);
            case 0:
                return this.onChangeAppBar((BasicAppbarLayoutBinding)object, fieldId);
            case 2:
                return this.onChangeLoading((ObservableBoolean)object, fieldId);
            default:
                return false;
        }
    }

    /**
     * A change reported for slot 0 sets bit 1, which none of the masks in executeBindings test.
     */
    private boolean onChangeAppBar(final BasicAppbarLayoutBinding appBar, final int fieldId)
    {
        switch (fieldId)
        {
            case 0:
                synchronized (this)
                {
                    this.mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeViewModel(final AnswerStreamViewModel object, final int fieldId)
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

    /**
     * A change in the loading flag sets bit 4, which is inside 0xE, so the next pass re-reads the
     * flag and updates the spinner.
     */
    private boolean onChangeLoading(final ObservableBoolean object, final int fieldId)
    {
        switch (fieldId)
        {
            case 0:
                synchronized (this)
                {
                    this.mDirtyFlags |= 0x4L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings()
    {
        long dirtyFlags = 0L;
        // Defaults to false, so the spinner is turned off when the view model or its loading flag
        // is null.
        boolean loadingGet = false;
        synchronized (this)
        {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final AnswerStreamViewModel viewModel2 = this.viewModel;
        ObservableBoolean observableBoolean = null;
        // 0xE = bits 2, 4 and 8. For example, loading.set(true) sets bit 4 through
        // onChangeLoading; 4 & 0xE = 4, so the flag is read and setRefreshing(true) follows.
        if ((dirtyFlags & 0xEL) != 0x0L)
        {
            if (viewModel2 != null)
            {
                observableBoolean = viewModel2.loading;
            }
            // Re-registered on each such pass, so replacing the view model moves observation to
            // its own loading flag, or clears it when the flag is null.
            this.updateRegistration(2, observableBoolean);
            if (observableBoolean != null)
            {
                loadingGet = observableBoolean.get();
            }
        }
        if ((dirtyFlags & 0xEL) != 0x0L)
        {

            this.mRefreshLayout.setRefreshing(loadingGet);
        }
        // The refresh listener is installed only on a full rebind.
        if ((dirtyFlags & 0x8L) != 0x0L)
        {

            this.mRefreshLayout.setOnRefreshListener(this.mOnRefreshListener);
        }
        // Brings the included app bar up to date in the same pass.
        this.mAppBar.executePendingBindings();
    }

    @Override
    public final void _internalCallbackOnRefresh(final int sourceId)
    {
        // Read when the gesture fires; with no view model set, a pull does nothing.
        final AnswerStreamViewModel viewModel = this.viewModel;
        if (viewModel != null)
        {
            viewModel.refresh(true);
        }
    }

    public static FragmentAnswerBinding bind(final View view, final DataBindingComponent bindingComponent)
    {
        // Requires the root to carry the fragment_answer layout tag; otherwise bind throws.
        if (!"layout/fragment_answer_0".equals(view.getTag()))
        {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentAnswerBinding(bindingComponent, view);
    }

    static
    {
        // The app bar is included directly under the coordinator (index 0) and stored at binding
        // index 2.
        sIncludes = new IncludedLayouts(4);
        // The recycler view has no binding tag and is found through the home_recyclerview id,
        // mapped to index 3.
        FragmentAnswerBinding.sIncludes.setIncludes(0, new String[] { "basic_appbar_layout" }, new int[] { 2 }, new int[] { R.layout.basic_appbar_layout });
        (sViewsWithIds = new SparseIntArray()).put(R.id.home_recyclerview, 3);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 7 is accepted; other ids return false.
        switch (variableId) {
            case 7:
                setViewModel((AnswerStreamViewModel) variable);
                return true;
        }
        return false;
    }
}

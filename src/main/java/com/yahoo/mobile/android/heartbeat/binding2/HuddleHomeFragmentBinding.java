/*
 * Binds the home screen layout. A DiscoverViewModel drives the swipe-refresh spinner, handles
 * pull-to-refresh and the floating action button, and is passed to the included app bar as its
 * profile view model, while a CategoryDetailViewModel is passed as the app bar's presenter. Dirty
 * bits: 0x1 refreshing observable, 0x2 app bar, 0x4 view model, 0x8 app bar model, 0x10 full
 * rebind. executeBindings sets the app bar's variables and then flushes it, so parent and child
 * update in one pass.
 */
package com.yahoo.mobile.android.heartbeat.binding2;

import android.databinding.ObservableBoolean;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.SparseIntArray;
import android.view.View;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.viewmodel.DiscoverViewModel;
import com.yahoo.mobile.android.heartbeat.category.CategoryDetailViewModel;
import com.yahoo.mobile.android.heartbeat.views.CustomFloatingActionButton;
import com.yahoo.mobile.android.heartbeat.views.YANRecyclerView;

public class HuddleHomeFragmentBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener, android.databinding.generated.callback.OnRefreshListener.Listener {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Five view slots; the app bar layout is included under the root, view 0, in slot 3.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, new String[] {"home_appbar_layout"}, new int[] {3}, new int[] {R.layout.home_appbar_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.home_recyclerview, 4);
    }

    public final CoordinatorLayout coordinatorLayout;
    public final CustomFloatingActionButton fab;
    public final HomeAppbarLayoutBinding appBar;
    public final YANRecyclerView recyclerView;
    public final SwipeRefreshLayout swipeRefresh;
    private final android.view.View.OnClickListener fabClickListener;
    private final SwipeRefreshLayout.OnRefreshListener refreshListener;
    private DiscoverViewModel viewModel;
    private CategoryDetailViewModel appBarModel;
    private long mDirtyFlags = -1L;

    public HuddleHomeFragmentBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // 4 observable slots: 0 refreshing, 1 app bar, 2 view model, 3 app bar model.
        super(bindingComponent, root, 4);
        Object[] binding = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.coordinatorLayout = (CoordinatorLayout) binding[0];
        this.coordinatorLayout.setTag(null);
        this.fab = (CustomFloatingActionButton) binding[2];
        this.fab.setTag(null);
        this.appBar = (HomeAppbarLayoutBinding) binding[3];
        this.recyclerView = (YANRecyclerView) binding[4];
        this.swipeRefresh = (SwipeRefreshLayout) binding[1];
        this.swipeRefresh.setTag(null);
        setRootTag(root);
        // The ids 2 and 1 go to different listener interfaces, each with one listener, so neither
        // callback needs to check sourceId.
        this.fabClickListener = new android.databinding.generated.callback.OnClickListener(this, 2);
        this.refreshListener = new android.databinding.generated.callback.OnRefreshListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x10L;
        }
        // The included app bar is invalidated too, so it rebinds in full with this binding.
        appBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (appBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public void setViewModel(DiscoverViewModel viewModel) {
        // Slot 2 makes view model notifications set 0x4.
        updateRegistration(2, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(46);
        super.requestRebind();
    }

    public void setAppBarModel(CategoryDetailViewModel appBarModel) {
        updateRegistration(3, appBarModel);
        this.appBarModel = appBarModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeRefreshing((android.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeAppBar((HomeAppbarLayoutBinding) object, fieldId);
            case 2 :
                return onChangeViewModel((DiscoverViewModel) object, fieldId);
            case 3 :
                return onChangeAppBarModel((CategoryDetailViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeRefreshing(ObservableBoolean Refreshing, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeAppBar(HomeAppbarLayoutBinding AppBar, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewModel(DiscoverViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeAppBarModel(CategoryDetailViewModel AppBarModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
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
        android.databinding.ObservableBoolean viewModelRefreshing2 = null;
        com.yahoo.mobile.android.heartbeat.viewmodel.DiscoverViewModel viewModel = this.viewModel;
        boolean viewModelRefreshingB3 = false;
        com.yahoo.mobile.android.heartbeat.category.CategoryDetailViewModel appBarModel = this.appBarModel;

        // 0x15 is full, view model or refreshing. For example, when the refreshing observable
        // toggles, onChangeRefreshing sets 0x1, this mask hits, and the spinner below follows the
        // new value.
        if ((dirtyFlags & 0x15L) != 0) {
                if (viewModel != null) {
                    // read viewModel.refreshing
                    viewModelRefreshing2 = viewModel.refreshing;
                }
            // Re-points slot 0 at the current view model's refreshing observable, or clears it
            // when the view model is null.
            updateRegistration(0, viewModelRefreshing2);


                if (viewModelRefreshing2 != null) {
                    // read viewModel.refreshing.get()
                    viewModelRefreshingB3 = viewModelRefreshing2.get();
                }

        }
        // Both listeners are attached only on a full rebind.
        if ((dirtyFlags & 0x10L) != 0) {

            this.fab.setOnClickListener(this.fabClickListener);
            this.swipeRefresh.setOnRefreshListener(this.refreshListener);
        }
        // 0x14 is full or view model: a new view model reaches the app bar as its profile view
        // model.
        if ((dirtyFlags & 0x14L) != 0) {

            this.appBar.setProfileViewModel(viewModel);
        }
        // 0x18 is full or app bar model.
        if ((dirtyFlags & (0x18L )) != 0) {

            this.appBar.setAppbarPresenter(appBarModel);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            this.swipeRefresh.setRefreshing(viewModelRefreshingB3);
        }
        // Flushed last, so the variables set above are applied in this same pass.
        this.appBar.executePendingBindings();
    }

    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {

        // The only click listener is the FAB's, which leads to onAskQuestionClick; nothing happens
        // without a view model.
        com.yahoo.mobile.android.heartbeat.viewmodel.DiscoverViewModel viewModel = this.viewModel;
        boolean viewModelIsNotNull = viewModel != null;

        if (viewModelIsNotNull) {
            viewModel.onAskQuestionClick(callbackArg_0);
        }
    }

    @Override
    public final void _internalCallbackOnRefresh(int sourceId) {

        com.yahoo.mobile.android.heartbeat.viewmodel.DiscoverViewModel viewModel = this.viewModel;
        boolean viewModelIsNotNull = viewModel != null;

        if (viewModelIsNotNull) {
            // A pull-to-refresh calls refresh with true on the current view model, if one is set.
            viewModel.refresh(true);
        }
    }

    public static HuddleHomeFragmentBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's inflation tag, otherwise a RuntimeException is thrown.
        if (!"layout/fragment_huddle_home_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HuddleHomeFragmentBinding(bindingComponent, view);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Ids 46 and 14 match the setters' notifyPropertyChanged calls; any other id returns
        // false.
        switch (variableId) {
            case 46:
                setViewModel((DiscoverViewModel) variable);
                return true;
            case 14:
                setAppBarModel((CategoryDetailViewModel) variable);
                return true;
        }
        return false;
    }
}

/*
 * Binds the home fragment layout to a main view model and a category view model. The layout holds
 * a coordinator, a swipe-refresh container, a floating text view, a recycler view and an included
 * app bar. Setters and observed-field callbacks only OR bits into mDirtyFlags and request a
 * rebind. executeBindings later snapshots those bits, updates only the views each bit covers,
 * forwards the view models to the included app bar binding and runs it. Click and swipe events
 * return through the two internal callbacks and reach the main view model when one is set.
 */
package com.yahoo.mobile.android.heartbeat.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.databinding.generated.callback.OnRefreshListener;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.binding.TextBindingAdapter;
import com.yahoo.mobile.android.heartbeat.viewmodel.HuddleHomeViewModel;
import com.yahoo.mobile.android.heartbeat.viewmodel.category.CategoryViewModel;
import com.yahoo.mobile.android.heartbeat.views.ShrinkingTextView;
import com.yahoo.mobile.android.heartbeat.views.YANRecyclerView;

public class FragmentHuddleHomeBinding extends ViewDataBinding implements OnClickListener.Listener, OnRefreshListener.Listener {
    /**
     * Five views are mapped; the root at index 0 hosts the one included layout, which is placed at
     * index 3.
     */
    private static final IncludedLayouts sIncludes = new IncludedLayouts(5);
    /**
     * The recycler view has an id but no binding expression, so it is only looked up, at index 4.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final CoordinatorLayout coordinatorLayoutContainer;
    public final ShrinkingTextView fab;
    public final HomeAppbarLayoutBinding homeAppBarLayout;
    private final View.OnClickListener mCallback43;
    private final SwipeRefreshLayout.OnRefreshListener mCallback42;
    private CategoryViewModel mCategoryViewModel;
    /**
     * Bit meanings: 1 refreshing flag, 2 included app bar binding, 4 main view model, 8 category
     * view model, 16 full rebind. It starts with every bit set, and the constructor's
     * invalidateAll narrows it to 16.
     */
    private long mDirtyFlags = -1;
    public final YANRecyclerView homeRecyclerview;
    private HuddleHomeViewModel mMainViewModel;
    public final SwipeRefreshLayout swipeRefreshContainer;

    static {
        sIncludes.setIncludes(0, new String[]{"home_appbar_layout"}, new int[]{3}, new int[]{R.layout.home_appbar_layout});
        sViewsWithIds.put(R.id.home_recyclerview, 4);
    }

    public FragmentHuddleHomeBinding(DataBindingComponent bindingComponent, View root) {
        // Four observable slots, matching the local field ids 0 to 3 handled in onFieldChange.
        super(bindingComponent, root, 4);
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.coordinatorLayoutContainer = (CoordinatorLayout) bindings[0];
        // Bound views carry a tag in the inflated layout; it is cleared once the view has been
        // captured.
        this.coordinatorLayoutContainer.setTag(null);
        this.fab = (ShrinkingTextView) bindings[2];
        this.fab.setTag(null);
        this.homeAppBarLayout = (HomeAppbarLayoutBinding) bindings[3];
        this.homeRecyclerview = (YANRecyclerView) bindings[4];
        this.swipeRefreshContainer = (SwipeRefreshLayout) bindings[1];
        this.swipeRefreshContainer.setTag(null);
        setRootTag(root);
        // The numbers are source ids passed back to the internal callbacks; both callbacks here
        // ignore them.
        this.mCallback43 = new OnClickListener(this, 2);
        this.mCallback42 = new OnRefreshListener(this, 1);
        // Schedules the first full bind, which attaches the listeners and pushes both view models.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigning 16 rather than OR-ing drops any finer bits, because a full rebind covers all
        // of them.
        synchronized (this) {
            this.mDirtyFlags = 16;
        }
        this.homeAppBarLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included app bar counts as pending here, because executeBindings
        // runs that binding.
        if (this.homeAppBarLayout.hasPendingBindings()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Ids other than 13 and 52 are left to the caller: the method returns false and changes
        // nothing.
        switch (variableId) {
            case 13:
                setCategoryViewModel((CategoryViewModel) variable);
                break;
            case 52:
                setMainViewModel((HuddleHomeViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setMainViewModel(HuddleHomeViewModel MainViewModel) {
        // Observing the view model in slot 2 means its later change notifications reach
        // onChangeMainViewMode and set bit 4 again.
        updateRegistration(2, MainViewModel);
        this.mMainViewModel = MainViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        // Tells observers of this binding that variable 52 changed, then schedules
        // executeBindings; the view work itself is deferred until then.
        notifyPropertyChanged(52);
        super.requestRebind();
    }

    public HuddleHomeViewModel getMainViewModel() {
        return this.mMainViewModel;
    }

    public void setCategoryViewModel(CategoryViewModel CategoryViewModel) {
        updateRegistration(3, CategoryViewModel);
        this.mCategoryViewModel = CategoryViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    public CategoryViewModel getCategoryViewModel() {
        return this.mCategoryViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each observed slot maps to one handler; a true return tells the base class that the
        // change needs a rebind.
        switch (localFieldId) {
            case 0:
                return onChangeRefreshing((ObservableBoolean) object, fieldId);
            case 1:
                return onChangeHomeAppBarLayout((HomeAppbarLayoutBinding) object, fieldId);
            case 2:
                return onChangeMainViewMode((HuddleHomeViewModel) object, fieldId);
            case 3:
                return onChangeCategoryView((CategoryViewModel) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeRefreshing(ObservableBoolean Refreshing, int fieldId) {
        switch (fieldId) {
            // Only field id 0 marks the binding dirty; any other field id is ignored and returns
            // false, and the same holds for the three handlers below.
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onChangeHomeAppBarLayout(HomeAppbarLayoutBinding HomeAppBarLayout, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 2;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onChangeMainViewMode(HuddleHomeViewModel MainViewModel, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 4;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onChangeCategoryView(CategoryViewModel CategoryViewModel, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 8;
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        boolean refreshingValue = false;
        // Snapshot and clear under the lock, so a change arriving during binding sets fresh bits
        // for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        ObservableBoolean refreshing = null;
        HuddleHomeViewModel MainViewModel = this.mMainViewModel;
        CategoryViewModel CategoryViewModel = this.mCategoryViewModel;
        // Mask 21 is bits 16, 4 and 1. For example, if only the refreshing flag flipped,
        // dirtyFlags is 1: this block and the setRefreshing call run, while the 16, 20 and 24
        // blocks are skipped.
        if ((dirtyFlags & 21) != 0) {
            if (MainViewModel != null) {
                refreshing = MainViewModel.refreshing;
            }
            // Observe the refreshing flag so later changes rebind the swipe indicator
            updateRegistration(0, refreshing);
            // With no main view model, refreshing stays null and refreshingValue stays false, so
            // the refresh indicator is switched off.
            if (refreshing != null) {
                refreshingValue = refreshing.get();
            }
        }
        // The listeners and the setDelay value of 700 are applied only on a full rebind; the
        // listener objects are created once, in the constructor.
        if ((dirtyFlags & 16) != 0) {
            this.fab.setOnClickListener(this.mCallback43);
            TextBindingAdapter.setDelay(this.fab, 700);
            this.swipeRefreshContainer.setOnRefreshListener(this.mCallback42);
        }
        // Mask 20 covers a new main view model or a full rebind; mask 24 below does the same for
        // the category view model.
        if ((dirtyFlags & 20) != 0) {
            this.homeAppBarLayout.setMainViewModel(MainViewModel);
        }
        if ((dirtyFlags & 24) != 0) {
            this.homeAppBarLayout.setCategoryViewModel(CategoryViewModel);
        }
        if ((dirtyFlags & 21) != 0) {
            this.swipeRefreshContainer.setRefreshing(refreshingValue);
        }
        // Runs the included binding now, so it reflects the view models just set within this same
        // pass.
        this.homeAppBarLayout.executePendingBindings();
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // Reads the current field at click time; with no view model set, the click is dropped.
        HuddleHomeViewModel MainViewModel = this.mMainViewModel;
        if (MainViewModel != null) {
            MainViewModel.onFabClick(callbackArg_0);
        }
    }

    @Override
    public final void _internalCallbackOnRefresh(int sourceId) {
        HuddleHomeViewModel MainViewModel = this.mMainViewModel;
        if (MainViewModel != null) {
            // A swipe gesture calls refresh with true; with no view model set, nothing happens.
            MainViewModel.refresh(true);
        }
    }

    public static FragmentHuddleHomeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentHuddleHomeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // With a parent, the layout is inflated and bound through DataBindingUtil using the given
        // component.
        return (FragmentHuddleHomeBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_huddle_home, root, attachToRoot, bindingComponent);
    }

    public static FragmentHuddleHomeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentHuddleHomeBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Without a parent, the layout is inflated detached and then checked and bound through
        // bind.
        return bind(inflater.inflate(R.layout.fragment_huddle_home, null, false), bindingComponent);
    }

    public static FragmentHuddleHomeBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentHuddleHomeBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root of this layout carries this tag; any other view, including one with a null tag,
        // throws.
        if ("layout/fragment_huddle_home_0".equals(view.getTag())) {
            return new FragmentHuddleHomeBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}

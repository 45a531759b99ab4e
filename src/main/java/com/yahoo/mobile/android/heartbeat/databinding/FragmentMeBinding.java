/*
 * Binds the profile fragment layout to one MeViewModel and feeds three of its child view models,
 * header, stats and follow button, into three included bindings. Setting the view model, or a
 * change from any observed object, only ORs a bit into mDirtyFlags and requests a rebind.
 * executeBindings snapshots the bits and re-reads and re-observes just the child view models whose
 * bits are set. It then toggles visibility of the private-profile notice, the child container, the
 * second collapsing toolbar and the toolbar follow button, and finally runs the three included
 * bindings.
 */
package com.yahoo.mobile.android.heartbeat.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.viewmodel.profile.FollowButtonViewModel;
import com.yahoo.mobile.android.heartbeat.viewmodel.profile.HeaderViewModel;
import com.yahoo.mobile.android.heartbeat.viewmodel.profile.MeViewModel;
import com.yahoo.mobile.android.heartbeat.viewmodel.profile.StatsViewModel;

public class FragmentMeBinding extends ViewDataBinding {
    /**
     * Thirteen views are mapped; views 1, 2 and 3 each host one included layout, placed at indexes
     * 6, 7 and 8.
     */
    private static final IncludedLayouts sIncludes = new IncludedLayouts(13);
    /**
     * These four views have ids but no binding expressions, so they are only looked up, at indexes
     * 9 to 12.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final CollapsingToolbarLayout collapsingToolbar;
    public final CollapsingToolbarLayout collapsingToolbar2;
    public final CoordinatorLayout coordinatorLayoutContainer2;
    public final FrameLayout fragmentChildContainer;
    public final AppBarLayout headerAppBarLayout;
    public final MeHeaderBinding meHeader;
    public final MeHeaderTabLayoutBinding meHeaderTabLayout;
    /**
     * Bits: 1 view model, 2 header view model, 4 me header binding, 8 stats view model, 16 tab
     * layout binding, 32 follow button binding, 64 follow button view model, 128 full rebind. It
     * starts fully set, and invalidateAll narrows it to 128.
     */
    private long mDirtyFlags = -1;
    private MeViewModel mViewModel;
    public final TextView privateProfileTv;
    public final ProfileFollowButtonBinding profileFollowButton;
    public final View snackbarBehaviorView;
    public final SwipeRefreshLayout swipeRefreshContainer;
    public final Toolbar toolbar;
    public final FrameLayout toolbarFollowButton;

    static {
        sIncludes.setIncludes(1, new String[]{"me_header"}, new int[]{6}, new int[]{R.layout.me_header});
        sIncludes.setIncludes(2, new String[]{"profile_follow_button"}, new int[]{7}, new int[]{R.layout.profile_follow_button});
        sIncludes.setIncludes(3, new String[]{"me_header_tab_layout"}, new int[]{8}, new int[]{R.layout.me_header_tab_layout});
        sViewsWithIds.put(R.id.coordinator_layout_container2, 9);
        sViewsWithIds.put(R.id.snackbar_behavior_view, 10);
        sViewsWithIds.put(R.id.header_app_bar_layout, 11);
        sViewsWithIds.put(R.id.toolbar, 12);
    }

    public FragmentMeBinding(DataBindingComponent bindingComponent, View root) {
        // Seven observable slots, matching local field ids 0 to 6 in onFieldChange.
        super(bindingComponent, root, 7);
        Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.collapsingToolbar = (CollapsingToolbarLayout) bindings[1];
        this.collapsingToolbar.setTag(null);
        this.collapsingToolbar2 = (CollapsingToolbarLayout) bindings[3];
        this.collapsingToolbar2.setTag(null);
        this.coordinatorLayoutContainer2 = (CoordinatorLayout) bindings[9];
        this.fragmentChildContainer = (FrameLayout) bindings[5];
        this.fragmentChildContainer.setTag(null);
        this.headerAppBarLayout = (AppBarLayout) bindings[11];
        this.meHeader = (MeHeaderBinding) bindings[6];
        this.meHeaderTabLayout = (MeHeaderTabLayoutBinding) bindings[8];
        this.privateProfileTv = (TextView) bindings[4];
        this.privateProfileTv.setTag(null);
        this.profileFollowButton = (ProfileFollowButtonBinding) bindings[7];
        this.snackbarBehaviorView = (View) bindings[10];
        this.swipeRefreshContainer = (SwipeRefreshLayout) bindings[0];
        this.swipeRefreshContainer.setTag(null);
        this.toolbar = (Toolbar) bindings[12];
        this.toolbarFollowButton = (FrameLayout) bindings[2];
        this.toolbarFollowButton.setTag(null);
        setRootTag(root);
        // Schedules the first full bind, which computes every visibility and pushes every child
        // view model.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 128 replaces any finer bits, since a full rebind re-reads every child view
            // model.
            this.mDirtyFlags = 128;
        }
        this.meHeader.invalidateAll();
        this.profileFollowButton.invalidateAll();
        this.meHeaderTabLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Work pending in any of the three included bindings counts, because executeBindings runs
        // them.
        if (this.meHeader.hasPendingBindings() || this.profileFollowButton.hasPendingBindings() || this.meHeaderTabLayout.hasPendingBindings()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 128 is accepted; any other id returns false without changes.
        switch (variableId) {
            case 128:
                setViewModel((MeViewModel) variable);
                return true;
            default:
                return false;
        }
    }

    public void setViewModel(MeViewModel ViewModel) {
        // Observing slot 0 routes the view model's change notifications to onChangeViewModel.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(128);
        super.requestRebind();
    }

    public MeViewModel getViewModel() {
        return this.mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((MeViewModel) object, fieldId);
            case 1:
                return onChangeMeHeaderView((HeaderViewModel) object, fieldId);
            case 2:
                return onChangeMeHeader((MeHeaderBinding) object, fieldId);
            case 3:
                return onChangeStatsViewModel((StatsViewModel) object, fieldId);
            case 4:
                return onChangeMeHeaderTabLayout((MeHeaderTabLayoutBinding) object, fieldId);
            case 5:
                return onChangeProfileFollowButton((ProfileFollowButtonBinding) object, fieldId);
            case 6:
                return onChangeFollowButton((FollowButtonViewModel) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeViewModel(MeViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1;
                }
                return true;
            // Field id 31 on the view model marks only the follow button view model (bit 64) for
            // re-reading, not the whole view model.
            case 31:
                synchronized (this) {
                    this.mDirtyFlags |= 64;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onChangeMeHeaderView(HeaderViewModel me, int fieldId) {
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

    private boolean onChangeMeHeader(MeHeaderBinding MeHeader, int fieldId) {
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

    private boolean onChangeStatsViewModel(StatsViewModel StatsViewModel, int fieldId) {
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

    private boolean onChangeMeHeaderTabLayout(MeHeaderTabLayoutBinding MeHeaderTabLayout, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 16;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onChangeProfileFollowButton(ProfileFollowButtonBinding ProfileFollowButton, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 32;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onChangeFollowButton(FollowButtonViewModel followButton, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 64;
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        boolean isPrivate = false;
        long dirtyFlags = 0;
        boolean isPublic = false;
        boolean followButtonVisible = false;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        MeViewModel ViewModel = this.mViewModel;
        StatsViewModel StatsViewModel1 = null;
        HeaderViewModel ViewModelHeader = null;
        FollowButtonViewModel ViewModelFollowButton = null;
        // Mask 203 is bits 128, 64, 8, 2 and 1, so this block runs whenever any child view model
        // may need re-reading.
        if ((dirtyFlags & 203) != 0) {
            // Mask 131 (bits 128, 2 and 1): the header view model is re-read and re-observed when
            // the view model is replaced, when the header reports a change, or on a full rebind.
            if ((dirtyFlags & 131) != 0) {
                if (ViewModel != null) {
                    ViewModelHeader = ViewModel.getHeaderViewModel();
                }
                // Registering slot 1 with the current header, possibly null, moves observation off
                // any previous header.
                updateRegistration(1, ViewModelHeader);
                if (ViewModelHeader != null) {
                    // With no view model or no header, followButtonVisible stays false.
                    followButtonVisible = ViewModelHeader.isFollowButtonVisible();
                }
                if ((dirtyFlags & 131) != 0) {
                    if (followButtonVisible) {
                        dirtyFlags |= 2048;
                    } else {
                        dirtyFlags |= 1024;
                    }
                }
            }
            // Mask 129 (bits 128 and 1): privacy is re-read only when the view model itself
            // changes or on a full rebind, not on child changes.
            if ((dirtyFlags & 129) != 0) {
                if (ViewModel != null) {
                    isPrivate = ViewModel.isPrivate();
                }
                if ((dirtyFlags & 129) != 0) {
                    if (isPrivate) {
                        dirtyFlags |= 8192 | 32768;
                    } else {
                        dirtyFlags |= 4096 | 16384;
                    }
                }
                isPublic = !isPrivate;
                if ((dirtyFlags & 129) != 0) {
                    if (isPublic) {
                        dirtyFlags |= 512;
                    } else {
                        dirtyFlags |= 256;
                    }
                }
            }
            // Mask 137 adds the stats bit 8, so a stats change re-reads and re-observes the stats
            // view model.
            if ((dirtyFlags & 137) != 0) {
                if (ViewModel != null) {
                    StatsViewModel1 = ViewModel.getStatsViewModel();
                }
                updateRegistration(3, StatsViewModel1);
            }
            // Mask 193 adds bit 64, which both a follow button change and view model field 31 set.
            if ((dirtyFlags & 193) != 0) {
                if (ViewModel != null) {
                    ViewModelFollowButton = ViewModel.getFollowButtonViewModel();
                }
                updateRegistration(6, ViewModelFollowButton);
            }
        }
        int toolbarFollowButtonVisibility = 0;
        if ((dirtyFlags & 131) != 0) {
            // 0 and 8 are View.VISIBLE and View.GONE; the toolbar follow button is gone unless the
            // header reports it visible.
            toolbarFollowButtonVisibility = followButtonVisible ? 0 : 8;
        }
        // A private profile shows its notice in place of the child content
        int privateProfileVisibility = 0;
        if ((dirtyFlags & 129) != 0) {
            privateProfileVisibility = isPrivate ? 0 : 8;
        }
        // The zero defaults never reach the views, since each setVisibility below runs under the
        // same mask that computes its value.
        int childContainerVisibility = 0;
        if ((dirtyFlags & 129) != 0) {
            childContainerVisibility = isPrivate ? 8 : 0;
        }
        int collapsingToolbarVisibility = 0;
        if ((dirtyFlags & 129) != 0) {
            collapsingToolbarVisibility = isPublic ? 0 : 8;
        }
        // Worked example: isPrivate true gives the notice 0 (visible), the child container 8
        // (gone) and, since isPublic is false, the second collapsing toolbar 8 (gone). A null view
        // model reads as public and gives the opposite.
        if ((dirtyFlags & 129) != 0) {
            this.collapsingToolbar2.setVisibility(collapsingToolbarVisibility);
            this.fragmentChildContainer.setVisibility(childContainerVisibility);
            this.privateProfileTv.setVisibility(privateProfileVisibility);
        }
        if ((dirtyFlags & 193) != 0) {
            // The same follow button view model, possibly null, drives both the me header and the
            // toolbar's follow button binding.
            this.meHeader.setFollowButtonViewModel(ViewModelFollowButton);
            this.profileFollowButton.setViewModel(ViewModelFollowButton);
        }
        if ((dirtyFlags & 131) != 0) {
            this.meHeader.setHeaderViewModel(ViewModelHeader);
            this.toolbarFollowButton.setVisibility(toolbarFollowButtonVisibility);
        }
        if ((dirtyFlags & 137) != 0) {
            // The stats view model goes to the tab layout binding, not to the header.
            this.meHeaderTabLayout.setStatsViewModel(StatsViewModel1);
        }
        // The included bindings run now, so they reflect the child view models set above within
        // this same pass.
        this.meHeader.executePendingBindings();
        this.profileFollowButton.executePendingBindings();
        this.meHeaderTabLayout.executePendingBindings();
    }

    public static FragmentMeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentMeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // With a parent, inflation and binding go through DataBindingUtil with the given
        // component.
        return (FragmentMeBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_me, root, attachToRoot, bindingComponent);
    }

    public static FragmentMeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentMeBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Without a parent, the layout is inflated detached, then checked and bound by bind.
        return bind(inflater.inflate(R.layout.fragment_me, null, false), bindingComponent);
    }

    public static FragmentMeBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentMeBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root carrying this layout tag is accepted; any other view, including one with a
        // null tag, throws.
        if ("layout/fragment_me_0".equals(view.getTag())) {
            return new FragmentMeBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}

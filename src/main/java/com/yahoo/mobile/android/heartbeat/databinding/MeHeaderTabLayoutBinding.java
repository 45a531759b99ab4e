/*
 * Binds the me header's stats strip: five stat tabs, each a MeHeaderTabItemBinding, in a row, plus
 * a placeholder container that holds one of them. The one StatsViewModel set here is passed to all
 * five tabs, and on a full rebind each tab also gets its fixed title string and StatType. The
 * placeholder container's visibility follows the model's isHideStatsPlaceholder. Dirty bits work
 * as in a single tab, but invalidation, pending checks and executeBindings also cascade into the
 * five children, so one pass here updates the whole strip.
 */
package com.yahoo.mobile.android.heartbeat.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.presentation.viewmodels.StatsViewModel;

public class MeHeaderTabLayoutBinding extends
        ViewDataBinding {

    /**
     * Eight binding slots: 0 the root, 1 the stats row, 2 the placeholder container, and 3 to 7
     * for the included tabs as assigned in the constructor.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(
            8);
    private static final SparseIntArray sViewsWithIds =
            null;
    // views
    public final MeHeaderTabItemBinding youAreFollowing;
    public final MeHeaderTabItemBinding yourAnswers;
    private final android.widget.FrameLayout placeholderContainer;
    public final MeHeaderTabItemBinding yourFollowers;
    public final MeHeaderTabItemBinding yourQuestions;
    public final MeHeaderTabItemBinding yourStarredQuestions;
    public final android.widget.LinearLayout meHeaderTabs;
    private final android.widget.LinearLayout statsRow;
    // variables
    private StatsViewModel mStatsViewModel;
    // values
    private long mDirtyFlags = -1L;

    static {
        // The tab at index 5 (starred questions) sits inside index 2, the placeholder container,
        // while the other four (3, 4, 6, 7) sit in index 1, the stats row, so hiding the container
        // hides only the starred tab.
        sIncludes.setIncludes(2,
                new String[]{"me_header_tab_item"},
                new int[]{5},
                new int[]{R.layout.me_header_tab_item});
        sIncludes.setIncludes(1,
                new String[]{"me_header_tab_item",
                        "me_header_tab_item",
                        "me_header_tab_item",
                        "me_header_tab_item"},
                new int[]{3, 4, 6, 7},
                new int[]{R.layout.me_header_tab_item,
                        R.layout.me_header_tab_item,
                        R.layout.me_header_tab_item,
                        R.layout.me_header_tab_item});
    }

    public MeHeaderTabLayoutBinding(android.databinding.DataBindingComponent bindingComponent,
            View root) {
        // Six observable slots, 0 to 5, as dispatched in onFieldChange: slot 2 is the view model
        // and the others are the child tab bindings.
        super(bindingComponent, root, 6);
        final Object[] bindings =
                mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.statsRow = (android.widget.LinearLayout)bindings[1];
        this.statsRow.setTag(null);
        this.placeholderContainer = (android.widget.FrameLayout)bindings[2];
        this.placeholderContainer.setTag(null);
        this.meHeaderTabs = (android.widget.LinearLayout)bindings[0];
        this.meHeaderTabs.setTag(null);
        // Index-to-tab mapping: 3 answers, 4 questions, 5 starred, 6 followers, 7 following.
        this.youAreFollowing = (MeHeaderTabItemBinding)bindings[7];
        this.yourAnswers = (MeHeaderTabItemBinding)bindings[3];
        this.yourFollowers = (MeHeaderTabItemBinding)bindings[6];
        this.yourQuestions = (MeHeaderTabItemBinding)bindings[4];
        this.yourStarredQuestions = (MeHeaderTabItemBinding)bindings[5];
        setRootTag(root);
        // Also invalidates every child (see invalidateAll), so the first pass sets all titles and
        // types.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x40 is the full-rebind bit; bits 0x1 to 0x20 belong to the six observable slots,
            // 0x4 being the view model.
            mDirtyFlags = 0x40L;
        }
        // Each child is reset as well, so its listeners and text appearance are bound again along
        // with this layout.
        yourAnswers.invalidateAll();
        yourQuestions.invalidateAll();
        yourStarredQuestions.invalidateAll();
        yourFollowers.invalidateAll();
        youAreFollowing.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in any child counts as pending here, because executeBindings also runs the
        // children's passes.
        if (yourAnswers.hasPendingBindings()) {
            return true;
        }
        if (yourQuestions.hasPendingBindings()) {
            return true;
        }
        if (yourStarredQuestions.hasPendingBindings()) {
            return true;
        }
        if (yourFollowers.hasPendingBindings()) {
            return true;
        }
        if (youAreFollowing.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // The view model is the only variable, under id 97, the same id the tab binding uses
            // for its own view model.
            case 97 :
                setStatsViewModel((StatsViewModel) variable);
                break;
            default :
                variableSet = false;
        }
        return variableSet;
    }

    public void setStatsViewModel(StatsViewModel statsViewModel) {
        // Slot 2, so the model's change events reach onChangeStatsViewMod and set bit 0x4.
        updateRegistration(2, statsViewModel);
        this.mStatsViewModel = statsViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(97);
        super.requestRebind();
    }

    public StatsViewModel getStatsViewModel() {
        return mStatsViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Each handler sets bit 1 << slot, so slot numbers and dirty bits must stay in
                // step; for example slot 3 (youAreFollowing) sets 0x8.
                return onChangeYourQuestion((MeHeaderTabItemBinding) object,
                        fieldId);
            case 1:
                return onChangeYourFollower((MeHeaderTabItemBinding) object,
                        fieldId);
            case 2:
                return onChangeStatsViewMod((StatsViewModel) object,
                        fieldId);
            case 3:
                return onChangeYouAreFollow((MeHeaderTabItemBinding) object,
                        fieldId);
            case 4:
                return onChangeYourAnswers((MeHeaderTabItemBinding) object,
                        fieldId);
            case 5:
                return onChangeYourStarredQ((MeHeaderTabItemBinding) object,
                        fieldId);
        }
        return false;
    }

    private boolean onChangeYourQuestion(MeHeaderTabItemBinding meHeaderTabItem, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeYourFollower(MeHeaderTabItemBinding meHeaderTabItem, int fieldId) {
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

    private boolean onChangeStatsViewMod(StatsViewModel statsViewModel, int fieldId) {
        // Only field id 0 is handled; it sets the same bit as a new model, so visibility is
        // recomputed and the model is handed to the tabs again.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeYouAreFollow(MeHeaderTabItemBinding meHeaderTabItem, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeYourAnswers(MeHeaderTabItemBinding meHeaderTabItem, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeYourStarredQ(MeHeaderTabItemBinding meHeaderTabItem, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and clear under the lock, so changes made during the pass schedule another
            // one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean hideStatsPlaceholderViewModelIsHideStatsPlaceholder = false;
        int hideStatsPlaceholderViewModelIsHideStatsPlaceholderViewVisibleViewGone = 0;
        StatsViewModel statsViewModel = mStatsViewModel;

        // 0x44 is the view model bit (0x4) or a full rebind (0x40).
        if ((dirtyFlags & 0x44L) != 0) {


            // Without a model the flag stays false, so the container is shown.
            if (statsViewModel != null) {
                // read statsViewModel.isHideStatsPlaceholder()
                hideStatsPlaceholderViewModelIsHideStatsPlaceholder = statsViewModel.isHideStatsPlaceholder();
            }
            if ((dirtyFlags & 0x44L) != 0) {
                if (hideStatsPlaceholderViewModelIsHideStatsPlaceholder) {
                    dirtyFlags |= 0x100L;
                } else {
                    dirtyFlags |= 0x80L;
                }
            }


            // read statsViewModel.isHideStatsPlaceholder() ? View.GONE : View.VISIBLE
            hideStatsPlaceholderViewModelIsHideStatsPlaceholderViewVisibleViewGone = ((hideStatsPlaceholderViewModelIsHideStatsPlaceholder) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0x44L) != 0) {


            this.placeholderContainer.setVisibility(hideStatsPlaceholderViewModelIsHideStatsPlaceholderViewVisibleViewGone);
            // Every tab gets the same model; each tab then reads its own counter, color and
            // selection using the StatType it was given.
            this.youAreFollowing.setStatsViewModel(statsViewModel);
            this.yourAnswers.setStatsViewModel(statsViewModel);
            this.yourFollowers.setStatsViewModel(statsViewModel);
            this.yourQuestions.setStatsViewModel(statsViewModel);
            this.yourStarredQuestions.setStatsViewModel(statsViewModel);
        }
        // Titles and types are fixed per tab and don't depend on the model, so they are set only
        // on a full rebind.
        if ((dirtyFlags & 0x40L) != 0) {


            // Each title is looked up from the root view's resources at bind time.
            this.youAreFollowing.setStatTitle(getRoot().getResources().getString(R.string.hb_me_stats_you_are_following));
            this.youAreFollowing.setStatType(StatsViewModel.StatType.STAT_FOLLOWING);
            this.yourAnswers.setStatTitle(getRoot().getResources().getString(R.string.hb_me_stats_your_answers));
            this.yourAnswers.setStatType(StatsViewModel.StatType.STAT_ANSWERS);
            this.yourFollowers.setStatTitle(getRoot().getResources().getString(R.string.hb_me_stats_your_followers));
            this.yourFollowers.setStatType(StatsViewModel.StatType.STAT_FOLLOWERS);
            this.yourQuestions.setStatTitle(getRoot().getResources().getString(R.string.hb_me_stats_your_questions));
            this.yourQuestions.setStatType(StatsViewModel.StatType.STAT_QUESTIONS);
            this.yourStarredQuestions.setStatTitle(getRoot().getResources().getString(R.string.hb_me_stats_starred_question));
            this.yourStarredQuestions.setStatType(StatsViewModel.StatType.STAT_STARRED);
        }
        // Runs after the setters above, so each tab binds the model, title and type just set
        // within this same pass instead of waiting for its own scheduled rebind.
        yourAnswers.executePendingBindings();
        yourQuestions.executePendingBindings();
        yourStarredQuestions.executePendingBindings();
        yourFollowers.executePendingBindings();
        youAreFollowing.executePendingBindings();
    }

    public static MeHeaderTabLayoutBinding inflate(
            LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot) {
        // Inflates into a parent with the default binding component; see the four-argument
        // overload.
        return inflate(
                inflater, root,
                attachToRoot,
                android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static MeHeaderTabLayoutBinding inflate(
            LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot,
            android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and returns the binding for its root, which is cast
        // to this type.
        return (MeHeaderTabLayoutBinding) android.databinding.DataBindingUtil.inflate(
                inflater, R.layout.me_header_tab_layout,
                root, attachToRoot,
                bindingComponent);
    }

    public static MeHeaderTabLayoutBinding inflate(
            LayoutInflater inflater) {
        return inflate(inflater,
                android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static MeHeaderTabLayoutBinding inflate(
            LayoutInflater inflater,
            android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and binds the resulting view directly.
        return bind(inflater.inflate(
                R.layout.me_header_tab_layout, null, false),
                bindingComponent);
    }

    public static MeHeaderTabLayoutBinding bind(
            View view) {
        return bind(view,
                android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static MeHeaderTabLayoutBinding bind(
            View view,
            android.databinding.DataBindingComponent bindingComponent) {
        // Only a view tagged with this layout's root marker may be bound; any other tag, null
        // included, throws.
        if (!"layout/me_header_tab_layout_0".equals(
                view.getTag())) {
            throw new RuntimeException(
                    "view tag isn't correct on view:" +
                            view.getTag());
        }
        return new MeHeaderTabLayoutBinding(
                bindingComponent, view);
    }
}

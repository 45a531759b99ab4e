/*
 * Binds one stat tab of the me header: a clickable row with a circular background, a count and a
 * title. The values come from a StatsViewModel plus the StatType and title string assigned to this
 * tab. Each setter stores its value, sets its dirty bit in mDirtyFlags and requests a rebind.
 * executeBindings later snapshots and clears those bits and pushes only the affected values into
 * the views. The view model is observed in slot 0, so its change events also set its dirty bit,
 * and both click listeners forward to the model's onStatClick with this tab's StatType.
 */
package com.yahoo.mobile.android.heartbeat.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.bindings.TextBindingAdapter;
import com.yahoo.mobile.android.heartbeat.presentation.viewmodels.StatsViewModel;

/**
 * Implements the callback Listener so the two OnClickListener instances can report their source id
 * back to _internalCallbackOnClick.
 */
public class MeHeaderTabItemBinding extends
        ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    /**
     * Both tables are null: this layout includes no other layouts and maps no extra views by id,
     * so every view is taken from its binding index in the constructor.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds =
            null;
    // views
    private final android.widget.LinearLayout rootLayout;
    /**
     * The background and count are public so callers can reach them directly; the root row and the
     * title stay private and change only through bindings.
     */
    public final android.widget.FrameLayout meStatBackground;
    public final com.yahoo.mobile.android.heartbeat.views.ShrinkingTextView meStatCount;
    private final android.widget.TextView statTitleView;
    // variables
    private StatsViewModel mStatsViewModel;
    /**
     * With mStatsViewModel and mStatTitle this forms the bound variables; their dirty bits in
     * mDirtyFlags are 0x1 for the view model, 0x2 for this type and 0x4 for the title, and 0x8
     * stands for a full rebind.
     */
    private StatsViewModel.StatType mStatType;
    private String mStatTitle;
    // values
    private long mDirtyFlags = -1L;

    public MeHeaderTabItemBinding(android.databinding.DataBindingComponent bindingComponent,
            View root) {
        // The 1 reserves a single observable slot, used as local field id 0 for the view model by
        // setStatsViewModel and onFieldChange.
        super(bindingComponent, root, 1);
        final Object[] bindings =
                mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.LinearLayout)bindings[0];
        this.rootLayout.setTag(null);
        this.statTitleView = (android.widget.TextView)bindings[3];
        this.statTitleView.setTag(null);
        this.meStatBackground = (android.widget.FrameLayout)bindings[1];
        this.meStatBackground.setTag(null);
        this.meStatCount = (com.yahoo.mobile.android.heartbeat.views.ShrinkingTextView)bindings[2];
        this.meStatCount.setTag(null);
        setRootTag(root);
        // listeners
        mCallback4 = new android.databinding.generated.callback.OnClickListener(this, 2);
        mCallback3 = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Replaces the initial -1 mask with 0x8 and schedules the first pass, so listeners and
        // text appearance are set the first time bindings run.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 alone forces a full pass because every mask tested in executeBindings (0xb, 0xc,
            // 0x8) contains that bit.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Ids 97, 96 and 95 are the ones the matching setters pass to notifyPropertyChanged; any
        // other id changes nothing and returns false.
        boolean variableSet = true;
        switch (variableId) {
            case 97 :
                setStatsViewModel((StatsViewModel) variable);
                break;
            case 96 :
                setStatType((StatsViewModel.StatType) variable);
                break;
            case 95 :
                setStatTitle((String) variable);
                break;
            default :
                variableSet = false;
        }
        return variableSet;
    }

    public void setStatsViewModel(StatsViewModel statsViewModel) {
        // Registers the new model in observable slot 0 so its property changes arrive in
        // onFieldChange.
        updateRegistration(0, statsViewModel);
        this.mStatsViewModel = statsViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(97);
        // Only schedules the work; views change when executeBindings runs, so several setter calls
        // in a row can share one pass.
        super.requestRebind();
    }

    public StatsViewModel getStatsViewModel() {
        return mStatsViewModel;
    }

    public void setStatType(StatsViewModel.StatType statType) {
        // The type is not observed, so it changes only through this setter; its bit 0x2 is in mask
        // 0xb because counter, color and selection are all read per type.
        this.mStatType = statType;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(96);
        super.requestRebind();
    }

    public StatsViewModel.StatType getStatType() {
        return mStatType;
    }

    public void setStatTitle(String statTitle) {
        // The title bit 0x4 is only in mask 0xc, so a new title updates the title text without
        // re-reading the view model.
        this.mStatTitle = statTitle;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(95);
        super.requestRebind();
    }

    public String getStatTitle() {
        return mStatTitle;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Slot 0 is the only registered slot; any other local id returns false.
                return onChangeStatsViewMod((StatsViewModel) object,
                        fieldId);
        }
        return false;
    }

    private boolean onChangeStatsViewMod(StatsViewModel statsViewModel, int fieldId) {
        switch (fieldId) {
            // Only field id 0 is handled; it sets the same 0x1 bit as replacing the model, so
            // counter, color and selection are read again on the next pass.
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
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
            // Copying and clearing under the lock means a setter that runs during this pass sets a
            // fresh bit and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String statsViewModelStatCounter = null;
        int statsViewModelStatCounterColor = 0;
        boolean statsViewModelIsSelected = false;
        int statsViewModelIsSelectedCalculatedTextColorHbGreyStatsViewModelIsSelectedTextColorHbGrey40 = 0;
        android.graphics.drawable.Drawable statsViewModelIsSelectedCalculatedMeStatBackgroundDrawableMePageSelectedStatsCircleBgMeStatBackgroundDrawableMePageDefaultStatsCircleBg = null;
        // The fields are read into locals once, so the whole pass works on one consistent set of
        // values.
        StatsViewModel statsViewModel = mStatsViewModel;
        StatsViewModel.StatType statType = mStatType;
        String statTitle = mStatTitle;

        // 0xb covers the view model (0x1), the stat type (0x2) and a full rebind (0x8); for
        // example after only setStatTitle the mask is 0x4 and this block is skipped.
        if ((dirtyFlags & 0xbL) != 0) {


            // With no view model the defaults remain: null count text, color 0 and not selected,
            // so the unselected resources are chosen below.
            if (statsViewModel != null) {
                // read statsViewModel.statCounter
                statsViewModelStatCounter = statsViewModel.getStatCounter(statType);
                // read statsViewModel.statCounterColor
                statsViewModelStatCounterColor = statsViewModel.getStatCounterColor(statType);
                // read statsViewModel.isSelected
                statsViewModelIsSelected = statsViewModel.isSelected(statType);
            }
            if ((dirtyFlags & 0xbL) != 0) {
                if (statsViewModelIsSelected) {
                    dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x40L;
                }
            }


            // Selection picks between the two grey color resources for the title, and the next
            // step picks between the selected and default circle drawables in the same way.
            statsViewModelIsSelectedCalculatedTextColorHbGreyStatsViewModelIsSelectedTextColorHbGrey40 = statsViewModelIsSelected
                    ? android.databinding.f.a(statTitleView, R.color.hb_11_grey)
                    : android.databinding.f.a(statTitleView,
                            R.color.hb_11_grey_40);
            statsViewModelIsSelectedCalculatedMeStatBackgroundDrawableMePageSelectedStatsCircleBgMeStatBackgroundDrawableMePageDefaultStatsCircleBg = statsViewModelIsSelected
                    ? android.databinding.f.b(meStatBackground,
                            R.drawable.me_page_selected_stats_circle_bg)
                    : android.databinding.f.b(meStatBackground,
                            R.drawable.me_page_default_stats_circle_bg);
        }
        // Listeners and text appearance don't depend on any variable, so they are set only on a
        // full rebind.
        if ((dirtyFlags & 0x8L) != 0) {


            this.rootLayout.setOnClickListener(mCallback3);
            TextBindingAdapter.setTextAppearance(this.statTitleView, R.style.SmallTextAppearance);
            this.meStatCount.setOnClickListener(mCallback4);
        }
        // 0xc is the title bit (0x4) or a full rebind (0x8).
        if ((dirtyFlags & 0xcL) != 0) {


            android.databinding.adapters.TextViewBindingAdapter.setText(this.statTitleView, statTitle);
        }
        // Same mask as the read block above, so the values computed there are applied together; a
        // missing view model gives null count text and color 0.
        if ((dirtyFlags & 0xbL) != 0) {


            this.statTitleView.setTextColor(statsViewModelIsSelectedCalculatedTextColorHbGreyStatsViewModelIsSelectedTextColorHbGrey40);
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.meStatBackground, statsViewModelIsSelectedCalculatedMeStatBackgroundDrawableMePageSelectedStatsCircleBgMeStatBackgroundDrawableMePageDefaultStatsCircleBg);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.meStatCount, statsViewModelStatCounter);
            this.meStatCount.setTextColor(statsViewModelStatCounterColor);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg) {
        // Both ids act the same: tapping the row or just the count reports the click with this
        // tab's StatType, and nothing happens while no view model is set.
        switch (sourceId) {
            case 1: {
                StatsViewModel statsViewModel = mStatsViewModel;
                StatsViewModel.StatType statType = mStatType;

                boolean statsViewModelNonNull = (statsViewModel) != (null);

                if (statsViewModelNonNull) {

                    statsViewModel.onStatClick(callbackArg, statType);
                }
                break;
            }
            case 2: {
                StatsViewModel statsViewModel = mStatsViewModel;
                StatsViewModel.StatType statType = mStatType;

                boolean statsViewModelNonNull = (statsViewModel) != (null);

                if (statsViewModelNonNull) {

                    statsViewModel.onStatClick(callbackArg, statType);
                }
                break;
            }
        }
    }
    // Listeners
    private final View.OnClickListener mCallback4;
    private final View.OnClickListener mCallback3;

    /**
     * Inflates into a parent with the default binding component; see the four-argument overload.
     */
    public static MeHeaderTabItemBinding inflate(
            LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot) {
        return inflate(
                inflater, root,
                attachToRoot,
                android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static MeHeaderTabItemBinding inflate(
            LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot,
            android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and returns the binding for its root, which is cast
        // to this type.
        return (MeHeaderTabItemBinding) android.databinding.DataBindingUtil.inflate(
                inflater, R.layout.me_header_tab_item,
                root, attachToRoot,
                bindingComponent);
    }

    public static MeHeaderTabItemBinding inflate(
            LayoutInflater inflater) {
        return inflate(inflater,
                android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static MeHeaderTabItemBinding inflate(
            LayoutInflater inflater,
            android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and binds the resulting view directly.
        return bind(inflater.inflate(
                R.layout.me_header_tab_item, null, false),
                bindingComponent);
    }

    public static MeHeaderTabItemBinding bind(
            View view) {
        return bind(view,
                android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static MeHeaderTabItemBinding bind(
            View view,
            android.databinding.DataBindingComponent bindingComponent) {
        // Only a view tagged with this layout's root marker may be bound; any other tag, null
        // included, throws.
        if (!"layout/me_header_tab_item_0".equals(
                view.getTag())) {
            throw new RuntimeException(
                    "view tag isn't correct on view:" +
                            view.getTag());
        }
        return new MeHeaderTabItemBinding(
                bindingComponent, view);
    }
}

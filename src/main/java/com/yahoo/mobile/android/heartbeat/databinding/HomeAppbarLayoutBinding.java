/*
 * Binds the views of the home_appbar_layout layout to two view models: a HuddleHomeViewModel that
 * supplies two ObservableInt visibilities and a header click handler, and a CategoryViewModel that
 * supplies a title, follow text and a follow click handler. Setters and change callbacks only set
 * bits in mDirtyFlags and request a rebind. executeBindings later takes a snapshot of those bits
 * and updates only the views whose masks overlap them. Bit 0x40 is part of every mask, so
 * invalidateAll, which the constructor calls, pushes every value and attaches the click listeners.
 * Clicks go through _internalCallbackOnClick by source id to whichever model is set at click time.
 */
package com.yahoo.mobile.android.heartbeat.databinding;

import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.bindingadapters.TextBindingAdapter;
import com.yahoo.mobile.android.heartbeat.bindingadapters.TouchAreaBindingAdapter;
import com.yahoo.mobile.android.heartbeat.viewmodel.HuddleHomeViewModel;
import com.yahoo.mobile.android.heartbeat.viewmodel.category.CategoryViewModel;
import com.yahoo.mobile.android.heartbeat.views.SnowView;

public class HomeAppbarLayoutBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps views that have ids but no bound expressions to binding slots 7 to 10, so mapBindings
     * can find them by id; slots 0 to 6 hold the views that are bound.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.collapsing_toolbar, 7);
        sViewsWithIds.put(R.id.headerImageview, 8);
        sViewsWithIds.put(R.id.toolbar, 9);
        sViewsWithIds.put(R.id.home_snowview, 10);
    }
    // views
    public final AppBarLayout appBarLayout;
    public final RelativeLayout categoryTitleContainer;
    public final CollapsingToolbarLayout collapsingToolbar;
    public final ImageView hbCategoryBackgroundImageview;
    public final TextSwitcher hbCategoryFollow;
    public final TextView hbCategoryTitle;
    public final LinearLayout hbHeaderLogoContainer;
    public final ImageView headerImageview;
    public final SnowView homeSnowview;
    private final ImageView headerClickView;
    public final Toolbar toolbar;
    private HuddleHomeViewModel mMainViewModel;
    private final View.OnClickListener mCallback35;
    private final View.OnClickListener mCallback36;
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces this with 0x40. Bit
     * meanings: 1 is the header category ObservableInt, 2 the main model, 4 the header logo
     * ObservableInt, 8 the category model, 0x10 and 0x20 category property changes, and 0x40 a
     * full refresh.
     */
    private long mDirtyFlags = -1L;
    private CategoryViewModel mCategoryViewModel;

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of ORing, but no bits are lost, because every mask tested in
            // executeBindings includes 0x40.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any bit is set, whether from a setter, a field change or invalidateAll.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // Any other id returns false, so the caller can tell that this binding has no such
            // variable.
            case 52:
                setMainViewModel((HuddleHomeViewModel) variable);
                break;
            case 13:
                setCategoryViewModel((CategoryViewModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setMainViewModel(HuddleHomeViewModel MainViewModel) {
        // Slot 1 makes a later change reported on the model with field id 0 reach
        // onChangeMainViewMode and set bit 2 again. Passing null drops the old registration.
        updateRegistration(1, MainViewModel);
        this.mMainViewModel = MainViewModel;
        synchronized (this) {
            // Bit 2 is in masks 0x43 and 0x46, so both visibility ObservableInts are read again
            // from the new model and registered again.
            mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(52);
        super.requestRebind();
    }

    public HuddleHomeViewModel getMainViewModel() {
        return mMainViewModel;
    }

    public void setCategoryViewModel(CategoryViewModel CategoryViewModel) {
        // Slot 3 routes the category model's change notifications to onChangeCategoryView.
        updateRegistration(3, CategoryViewModel);
        this.mCategoryViewModel = CategoryViewModel;
        synchronized (this) {
            // Bit 8 is in both 0x58 and 0x68, so a new category model refreshes the title, the
            // content description and the follow text together.
            mDirtyFlags |= 8L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    public CategoryViewModel getCategoryViewModel() {
        return mCategoryViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the updateRegistration calls: 0 and 2 are the ObservableInts read in
        // executeBindings, 1 and 3 are the models. Unknown slots report no change.
        switch (localFieldId) {
            case 0 :
                return onChangeMHeaderCateg((ObservableInt) object, fieldId);
            case 1 :
                return onChangeMainViewMode((HuddleHomeViewModel) object, fieldId);
            case 2 :
                return onChangeMHeaderLogoV((ObservableInt) object, fieldId);
            case 3 :
                return onChangeCategoryView((CategoryViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeMHeaderCateg(ObservableInt MHeaderCateg, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 1L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeMainViewMode(HuddleHomeViewModel MainViewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 2L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeMHeaderLogoV(ObservableInt MHeaderLogoV, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 4L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeCategoryView(CategoryViewModel CategoryView, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 8L;
                }
                return true;
            }
            // Bit 0x10 only meets mask 0x58. A change with this id re-reads the title but leaves
            // the follow text alone, since 0x10 & 0x68 is 0.
            case 89: {
                synchronized (this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
            // Bit 0x20 only meets mask 0x68, so just the follow text is re-read and set.
            case 11: {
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
            // Copying and clearing under the lock means a change that arrives while views are
            // updated sets fresh bits for the next pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableInt MHeaderCateg = null;
        // These defaults stay when no main model is set, so the containers get visibility 0, which
        // is View.VISIBLE.
        int mainViewModelHeaderCategoryVisibility = 0;
        String categoryViewModelFollowText = null;
        ObservableInt MHeaderLogoV = null;
        HuddleHomeViewModel mainViewModel = mMainViewModel;
        int mainViewModelHeaderLogoVisibility = 0;
        CategoryViewModel categoryViewModel = mCategoryViewModel;
        String heartbeat_intermediateLayerBindingAdaptersCategoryTitleCategoryViewModelTitle = null;

        // 0x47 is bits 1, 2, 4 and 0x40. It skips both ObservableInt reads when only category bits
        // are dirty.
        if ((dirtyFlags & 0x47L) != 0) {
            if ((dirtyFlags & 0x43L) != 0) {

                if (mainViewModel != null) {
                    // read MainViewModel.headerCategoryVisibility
                    MHeaderCateg = mainViewModel.headerCategoryVisibility;
                }
                // Registers the current ObservableInt, or unregisters it when null, so after a
                // model swap only the new model's field notifies this binding.
                updateRegistration(0, MHeaderCateg);

                if (MHeaderCateg != null) {
                    // Example: the category visibility int changes, and onFieldChange(0, ...) sets
                    // bit 1. Then 1 & 0x43 is nonzero, so the value is read here, while 1 & 0x46
                    // is 0 and the logo container is left alone.
                    mainViewModelHeaderCategoryVisibility = MHeaderCateg.get();
                }
            }
            if ((dirtyFlags & 0x46L) != 0) {

                if (mainViewModel != null) {
                    // read MainViewModel.headerLogoVisibility
                    MHeaderLogoV = mainViewModel.headerLogoVisibility;
                }
                updateRegistration(2, MHeaderLogoV);

                if (MHeaderLogoV != null) {
                    mainViewModelHeaderLogoVisibility = MHeaderLogoV.get();
                }
            }
        }
        // 0x78 is bits 8, 0x10, 0x20 and 0x40. A null category model leaves both strings null,
        // which clears the title text and the follow text.
        if ((dirtyFlags & 0x78L) != 0) {

            if ((dirtyFlags & 0x68L) != 0 && categoryViewModel != null) {
                // read CategoryViewModel.followText
                categoryViewModelFollowText = categoryViewModel.getFollowText();
            }
            if ((dirtyFlags & 0x58L) != 0 && categoryViewModel != null) {
                // read CategoryViewModel.title
                heartbeat_intermediateLayerBindingAdaptersCategoryTitleCategoryViewModelTitle = categoryViewModel.getTitle();
            }
        }

        if ((dirtyFlags & 0x43L) != 0) {

            this.categoryTitleContainer.setVisibility(mainViewModelHeaderCategoryVisibility);
        }
        if ((dirtyFlags & 0x58L) != 0) {

            // setContentDescription is only called when the build SDK level is at least 4.
            if (getBuildSdkInt() >= 4) {
                this.hbCategoryBackgroundImageview.setContentDescription(heartbeat_intermediateLayerBindingAdaptersCategoryTitleCategoryViewModelTitle);
            }
            android.databinding.adapters.TextViewBindingAdapter.setText(this.hbCategoryTitle, heartbeat_intermediateLayerBindingAdaptersCategoryTitleCategoryViewModelTitle);
        }
        // Only a full refresh sets this bit, so the touch area, the animation duration and the two
        // click listeners are applied once and not on each data change.
        if ((dirtyFlags & 0x40L) != 0) {

            // The touch area comes from the hb_follow_text_touch_area integer resource of the
            // follow switcher.
            TouchAreaBindingAdapter.setTouchArea(this.hbCategoryFollow, this.hbCategoryFollow.getResources().getInteger(R.integer.hb_follow_text_touch_area));

            TextBindingAdapter.setTextAnimationDuration(this.hbCategoryTitle, 500);
            this.hbCategoryFollow.setOnClickListener(mCallback35);
            this.headerClickView.setOnClickListener(mCallback36);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            // setCurrentText changes the shown text without running the switcher's animation.
            this.hbCategoryFollow.setCurrentText(categoryViewModelFollowText);
        }
        if ((dirtyFlags & 0x46L) != 0) {

            this.hbHeaderLogoContainer.setVisibility(mainViewModelHeaderLogoVisibility);
        }
    }
    // Listener Stub Implementations

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Source ids are the ones given to the listeners in the constructor: 1 for the follow
        // switcher, 2 for the header click view. A model that is null at click time makes the
        // click do nothing.
        switch(sourceId) {
            case 1: {
                boolean categoryViewModelNotNull = false;
                CategoryViewModel categoryViewModel = mCategoryViewModel;

                categoryViewModelNotNull = (categoryViewModel) != (null);
                if (categoryViewModelNotNull) {
                    categoryViewModel.onFollowClick(callbackArg_0);
                }
                break;
            }
            case 2: {
                boolean mainViewModelNotNull = false;
                HuddleHomeViewModel mainViewModel1 = mMainViewModel;

                mainViewModelNotNull = (mainViewModel1) != (null);
                if (mainViewModelNotNull) {
                    mainViewModel1.onHeaderClick(callbackArg_0);
                }
                break;
            }
        }
    }
    /**
     * Uses the default DataBindingComponent; the layout is attached to root only when attachToRoot
     * is true.
     */
    public static HomeAppbarLayoutBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static HomeAppbarLayoutBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (HomeAppbarLayoutBinding)android.databinding.DataBindingUtil.inflate(inflater, com.yahoo.mobile.android.heartbeat.R.layout.home_appbar_layout, root, attachToRoot, bindingComponent);
    }
    public static HomeAppbarLayoutBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static HomeAppbarLayoutBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and checks the root tag through bind, so an unexpected root view
        // throws instead of binding.
        return bind(inflater.inflate(com.yahoo.mobile.android.heartbeat.R.layout.home_appbar_layout, null, false), bindingComponent);
    }
    public static HomeAppbarLayoutBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static HomeAppbarLayoutBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // A view whose tag is null also fails this check and throws, with "null" in the message.
        if (!"layout/home_appbar_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HomeAppbarLayoutBinding(bindingComponent, view);
    }
    public HomeAppbarLayoutBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 4 is the number of observable slots, matching localFieldId 0 to 3 in onFieldChange.
        super(bindingComponent, root, 4);
        // Gets 11 views from the root. Tags are cleared on the bound views after lookup, and the
        // id-only views in slots 7 to 10 keep their tags.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.appBarLayout = (android.support.design.widget.AppBarLayout) bindings[0];
        this.appBarLayout.setTag(null);
        this.categoryTitleContainer = (android.widget.RelativeLayout) bindings[1];
        this.categoryTitleContainer.setTag(null);
        this.collapsingToolbar = (android.support.design.widget.CollapsingToolbarLayout) bindings[7];
        this.hbCategoryBackgroundImageview = (android.widget.ImageView) bindings[2];
        this.hbCategoryBackgroundImageview.setTag(null);
        this.hbCategoryFollow = (android.widget.TextSwitcher) bindings[4];
        this.hbCategoryFollow.setTag(null);
        this.hbCategoryTitle = (android.widget.TextView) bindings[3];
        this.hbCategoryTitle.setTag(null);
        this.hbHeaderLogoContainer = (android.widget.LinearLayout) bindings[5];
        this.hbHeaderLogoContainer.setTag(null);
        this.headerImageview = (android.widget.ImageView) bindings[8];
        this.homeSnowview = (com.yahoo.mobile.android.heartbeat.views.SnowView) bindings[10];
        this.headerClickView = (android.widget.ImageView) bindings[6];
        this.headerClickView.setTag(null);
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[9];
        setRootTag(root);
        // listeners
        mCallback35 = new android.databinding.generated.callback.OnClickListener(this, 1);
        mCallback36 = new android.databinding.generated.callback.OnClickListener(this, 2);
        // Sets bit 0x40 so the first executeBindings pushes every value and attaches the
        // listeners.
        invalidateAll();
    }

}

/*
 * Binds the home app bar views to two sources. A discover view model supplies two observable ints
 * that set the visibility of the profile and actions layouts. A category presenter supplies the
 * follow button text and a name, used both as a label and as the avatar's description. Setters and
 * change callbacks set bits in dirtyFlags and request a rebind, and executeBindings takes and
 * clears those bits under the lock, then reads and writes only the values whose mask matches.
 * Clicks on the follow switcher reach the presenter through one listener created in the
 * constructor.
 */
package com.yahoo.mobile.android.heartbeat.binding2;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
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

public class HomeAppbarLayoutBinding extends ViewDataBinding implements OnClickListener.Listener  {
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray viewsWithIds;
    public final AppBarLayout appBarLayout;
    public final RelativeLayout profileLayout;
    public final CollapsingToolbarLayout collapsingToolbar;
    public final ImageView avatarView;
    private final View.OnClickListener followClickListener;
    public final TextSwitcher followSwitcher;
    public final TextView followText;
    public final LinearLayout actionsLayout;
    public final Toolbar toolbar;
    private com.yahoo.mobile.android.heartbeat.viewmodel.DiscoverViewModel profileModel;
    /**
     * The click callback also reads this field at click time, so a click goes to whichever
     * presenter is set at that moment.
     */
    private com.yahoo.mobile.android.heartbeat.category.CategoryDetailViewModel appbarPresenter;
    // bit set of the bindings that still have to be executed
    private long dirtyFlags = -1;

    static {
        includedLayouts = null;
        viewsWithIds = new SparseIntArray();
        // These two views carry no binding tag, so they are found by ID at indices 6 and 7, and
        // their tags are left untouched.
        viewsWithIds.put(R.id.collapsing_toolbar, 6);
        viewsWithIds.put(R.id.toolbar, 7);
    }
    public HomeAppbarLayoutBinding(DataBindingComponent bindingComponent, View root) {
        // There are four observable slots: 0 is the category visibility int, 1 the profile view
        // model, 2 the home visibility int and 3 the presenter, matching the cases in
        // onFieldChange.
        super(bindingComponent, root, 4);
        final Object[] bindings = mapBindings(bindingComponent, root, 8, includedLayouts, viewsWithIds);
        this.appBarLayout = (AppBarLayout) bindings[0];
        this.appBarLayout.setTag(null);
        this.profileLayout = (RelativeLayout) bindings[1];
        this.profileLayout.setTag(null);
        this.collapsingToolbar = (CollapsingToolbarLayout) bindings[6];
        this.avatarView = (ImageView) bindings[2];
        this.avatarView.setTag(null);
        this.followSwitcher = (TextSwitcher) bindings[4];
        this.followSwitcher.setTag(null);
        this.followText = (TextView) bindings[3];
        this.followText.setTag(null);
        this.actionsLayout = (LinearLayout) bindings[5];
        this.actionsLayout.setTag(null);
        this.toolbar = (Toolbar) bindings[7];
        setRootTag(root);
        // listeners
        this.followClickListener = new OnClickListener(this, 1);
        invalidateAll();
    }
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 forces every block in executeBindings() to run, including the one-time listener and
                // touch-area setup.
                dirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void setProfileViewModel(com.yahoo.mobile.android.heartbeat.viewmodel.DiscoverViewModel profileViewModel) {
        // Slot 1 moves to the new model so its notifications arrive through onFieldChange, and bit
        // 0x2 makes the next pass re-read both visibility ints from it.
        updateRegistration(1, profileViewModel);
        this.profileModel = profileViewModel;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        // Reports variable id 46, the same id that setVariable maps to this setter.
        notifyPropertyChanged(46);
        super.requestRebind();
    }
    public void setAppbarPresenter(com.yahoo.mobile.android.heartbeat.category.CategoryDetailViewModel appbarPresenter) {
        // Slot 3 watches the presenter, and its field ids 13 and 73 map to the narrower bits 0x20
        // and 0x10.
        updateRegistration(3, appbarPresenter);
        this.appbarPresenter = appbarPresenter;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns true only when a dirty bit was set; an unknown slot or field id leaves the
        // binding clean.
        switch (localFieldId) {
        case 0 :
            return onChangeProfileViewModelProfileIndex((ObservableInt) object, fieldId);
        case 1 :
            return onChangeProfileViewModel((com.yahoo.mobile.android.heartbeat.viewmodel.DiscoverViewModel) object, fieldId);
        case 2 :
            return onChangeProfileViewModelFollowCount((ObservableInt) object, fieldId);
        case 3 :
            return onChangeAppbarPresenter((com.yahoo.mobile.android.heartbeat.category.CategoryDetailViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeProfileViewModelProfileIndex(ObservableInt profileIndex, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeProfileViewModel(com.yahoo.mobile.android.heartbeat.viewmodel.DiscoverViewModel profileViewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeProfileViewModelFollowCount(ObservableInt followCount, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeAppbarPresenter(com.yahoo.mobile.android.heartbeat.category.CategoryDetailViewModel appbarPresenter, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x8L;
                }
                return true;
            }
            // Field 13 sets 0x20, which only the 0x68 mask contains, so only the follow button
            // text is re-read and re-set.
            case 13: {
                synchronized(this) {
                        dirtyFlags |= 0x20L;
                }
                return true;
            }
            // Field 73 sets 0x10, which only the 0x58 mask contains, so only the name label and
            // the avatar description refresh.
            case 73: {
                synchronized(this) {
                        dirtyFlags |= 0x10L;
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
            // Copying and zeroing under the lock means a change that arrives during the rest of
            // this method sets fresh bits for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ObservableInt profileViewModelProfileIndex = null;
        int profileViewModelProfileIndexGet = 0;
        com.yahoo.mobile.android.heartbeat.viewmodel.DiscoverViewModel profileViewModel = this.profileModel;
        ObservableInt profileViewModelFollowCount = null;
        int profileViewModelFollowCountInt0 = 0;
        com.yahoo.mobile.android.heartbeat.category.CategoryDetailViewModel appbarPresenter = this.appbarPresenter;
        java.lang.String appbarPresenterFollowButtonText = null;
        java.lang.String appbarPresenterName = null;

        // The bits mean: 0x1 category visibility changed, 0x2 profile model, 0x4 home visibility,
        // 0x8 presenter, 0x10 presenter name field, 0x20 follow text field, and 0x40 full
        // invalidation. The mask 0x47 covers every input from the profile model.
        if ((dirtyFlags & 0x47L) != 0) {


                if ((dirtyFlags & 0x43L) != 0) {

                        if (profileViewModel != null) {
                            // read profileViewModel.categoryViewVisibility
                            profileViewModelProfileIndex = profileViewModel.categoryViewVisibility;
                    }
                    // Each pass points slot 0 at the current model's categoryViewVisibility, so
                    // replacing the model moves the listener to the new ObservableInt.
                    updateRegistration(0, profileViewModelProfileIndex);


                    if (profileViewModelProfileIndex != null) {
                        // read profileViewModel.categoryViewVisibility.get()
                        profileViewModelProfileIndexGet = profileViewModelProfileIndex.get();
                    }
            }
                if ((dirtyFlags & 0x46L) != 0) {

                        if (profileViewModel != null) {
                            // read profileViewModel.homeViewVisibility
                            profileViewModelFollowCount = profileViewModel.homeViewVisibility;
                    }
                    // Slot 2 is re-pointed the same way, using homeViewVisibility.
                    updateRegistration(2, profileViewModelFollowCount);


                    if (profileViewModelFollowCount != null) {
                        // read profileViewModel.homeViewVisibility.get()
                        profileViewModelFollowCountInt0 = profileViewModelFollowCount.get();
                    }
            }
        }
        // The mask 0x78 covers every presenter input. With a null presenter, both strings stay
        // null and are still written to the views.
        if ((dirtyFlags & 0x78L) != 0) {


                if ((dirtyFlags & 0x68L) != 0) {

                        if (appbarPresenter != null) {
                            // read appbarPresenter.getFollowButtonText()
                            appbarPresenterFollowButtonText = appbarPresenter.getFollowButtonText();
                    }
            }
                if ((dirtyFlags & 0x58L) != 0) {

                        if (appbarPresenter != null) {
                            // read appbarPresenter.getName()
                            appbarPresenterName = appbarPresenter.getName();
                    }
            }
        }
        if ((dirtyFlags & 0x43L) != 0) {

            // The value is a View visibility constant. With no model it stays 0, which is
            // View.VISIBLE, so the layout is shown.
            this.profileLayout.setVisibility(profileViewModelProfileIndexGet);
        }
        if ((dirtyFlags & 0x58L) != 0) {
                // The content description is set only when the build SDK level is 4 or higher.
                if(this.getBuildSdkInt() >= 4) {
                    this.avatarView.setContentDescription(appbarPresenterName);
                }
            // The same name feeds both followText and the avatar's content description.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.followText, appbarPresenterName);
        }
        if ((dirtyFlags & 0x40L) != 0) {

            // The size of the widened touch area comes from an integer resource, read again on
            // each full pass.
            com.yahoo.mobile.android.heartbeat.binding.TouchTargetExpander.expandTouchArea(this.followSwitcher, this.followSwitcher.getResources().getInteger(R.integer.hb_follow_text_touch_area));
            this.followSwitcher.setOnClickListener(this.followClickListener);
            com.yahoo.mobile.android.heartbeat.binding.ViewBindingAdapters.setFontStyle(this.followText, 500);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            // setCurrentText replaces the text without running the switcher's animation.
            this.followSwitcher.setCurrentText(appbarPresenterFollowButtonText);
        }
        if ((dirtyFlags & 0x46L) != 0) {

            // homeViewVisibility drives actionsLayout and categoryViewVisibility drives
            // profileLayout, whatever the local variable names suggest.
            this.actionsLayout.setVisibility(profileViewModelFollowCountInt0);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceViewId, View callbackArg0) {
        // appbarPresenter
        com.yahoo.mobile.android.heartbeat.category.CategoryDetailViewModel appbarPresenter = this.appbarPresenter;
        // appbarPresenter != null
        boolean appbarPresenterJavaLangObjectNull = false;



        // The presenter is read when the click happens, not from the last rebind, so a null
        // presenter makes the click do nothing.
        appbarPresenterJavaLangObjectNull = (appbarPresenter) != (null);
        if (appbarPresenterJavaLangObjectNull) {

            appbarPresenter.onFollowClick(callbackArg0);
        }

    }
    public static HomeAppbarLayoutBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any view whose tag is not this layout's marker is rejected with a RuntimeException that
        // includes the actual tag.
        if (!"layout/home_appbar_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HomeAppbarLayoutBinding(bindingComponent, view);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Ids 46 and 14 route to the two setters; any other id returns false and changes nothing.
        switch (variableId) {
            case 46:
                setProfileViewModel((com.yahoo.mobile.android.heartbeat.viewmodel.DiscoverViewModel) variable);
                return true;
            case 14:
                setAppbarPresenter((com.yahoo.mobile.android.heartbeat.category.CategoryDetailViewModel) variable);
                return true;
        }
        return false;
    }
}

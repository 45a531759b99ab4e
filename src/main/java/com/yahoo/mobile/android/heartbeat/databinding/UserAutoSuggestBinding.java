/*
 * Connects a UserSuggestionViewModel to a search bar layout. The layout holds an EditText for the
 * query, a cancel TextView, a container whose visibility follows the model, and a YANRecyclerView
 * exposed to callers. setAutoSuggestViewModel and change notifications from the registered model
 * set bits in mDirtyFlags. executeBindings then reads and clears those bits under the lock and
 * reapplies only the listeners, visibility or search text whose bits are set. The static inflate
 * and bind methods build an instance from the user_auto_suggest layout.
 */
package com.yahoo.mobile.android.heartbeat.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.bindingadapter.TextBindingAdapter;
import com.yahoo.mobile.android.heartbeat.callback.UserSelectListener;
import com.yahoo.mobile.android.heartbeat.viewmodel.search.UserSuggestionViewModel;
import com.yahoo.mobile.android.heartbeat.views.YANRecyclerView;

public class UserAutoSuggestBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps R.id.recyclerview to binding index 4, so the recycler view is found by its id rather
     * than a binding tag; for that reason the constructor does not clear its tag.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private UserSuggestionViewModel mAutoSuggestViewMode;
    /**
     * Pending change bits: 1 for a replaced model, 4 for visibility, 8 for search text, 16 for a
     * full rebind. The field starts with all bits set until invalidateAll assigns 16.
     */
    private long mDirtyFlags = -1;
    private final LinearLayout mboundView0;
    public final YANRecyclerView recyclerview;
    public final TextView searchCancel;
    public final LinearLayout searchContainer;
    public final EditText searchEdittext;

    static {
        sViewsWithIds.put(R.id.recyclerview, 4);
    }

    public UserAutoSuggestBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Index 0 is the root, 1 the search container, 2 the EditText and 3 the cancel TextView.
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.recyclerview = (YANRecyclerView) bindings[4];
        this.searchCancel = (TextView) bindings[3];
        this.searchCancel.setTag(null);
        this.searchContainer = (LinearLayout) bindings[1];
        this.searchContainer.setTag(null);
        this.searchEdittext = (EditText) bindings[2];
        this.searchEdittext.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 16;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        boolean z;
        synchronized (this) {
            z = this.mDirtyFlags != 0;
        }
        return z;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 7 /*7*/:
                setAutoSuggestViewModel((UserSuggestionViewModel) variable);
                break;
            case 123 /*123*/:
                // the user selected callback is accepted but not used by this layout
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setUserSelectedCallback(UserSelectListener UserSelectedCallback) {
    }

    public UserSelectListener getUserSelectedCallback() {
        return null;
    }

    public void setAutoSuggestViewModel(UserSuggestionViewModel AutoSuggestViewModel) {
        // Registers the model in observable slot 0 so its change notifications come through
        // onFieldChange.
        updateRegistration(0, AutoSuggestViewModel);
        this.mAutoSuggestViewMode = AutoSuggestViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    public UserSuggestionViewModel getAutoSuggestViewModel() {
        return this.mAutoSuggestViewMode;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeAutoSuggestV((UserSuggestionViewModel) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Each field id sets only the bit for what it affects. Id 0 sets bit 1 and refreshes
     * everything taken from the model, 70 sets bit 8 so only the search text is reapplied, and 87
     * sets bit 4 so only the container visibility is reapplied. Other ids return false and trigger
     * no rebind.
     */
    private boolean onChangeAutoSuggestV(UserSuggestionViewModel AutoSuggestV, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1;
                }
                return true;
            case 70:
                synchronized (this) {
                    this.mDirtyFlags |= 8;
                }
                return true;
            case 87:
                synchronized (this) {
                    this.mDirtyFlags |= 4;
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        UserSuggestionViewModel userSuggestionViewModel;
        String autoSuggestVGetSearchText;
        View.OnClickListener autoSuggestVGetOnClickCancelListener;
        rx.e_2<com.f.a.c.b_2> autoSuggestVGetSearchChangeShorthand;
        TextView.OnEditorActionListener autoSuggestVGetOnEditorActionListener;
        int autoSuggestVGetVisibility;
        String str;
        long dirtyFlags = 0;
        // Reading and clearing the flags together means a notification arriving during the update
        // is kept for the next pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        UserSuggestionViewModel AutoSuggestV = this.mAutoSuggestViewMode;
        // bit 1: view model, bit 4: visibility, bit 8: search text, bit 16: everything
        if ((29 & dirtyFlags) != 0) {
            // Example: after a notification with field id 70 the flags are 8; 8 & 29 enters this
            // block and 8 & 25 reads the search text, while 8 & 17 and 8 & 21 leave the listeners
            // and visibility untouched.
            if ((25 & dirtyFlags) != 0) {
                userSuggestionViewModel = AutoSuggestV;
                autoSuggestVGetSearchText = AutoSuggestV != null ? AutoSuggestV.getSearchText() : null;
            } else {
                userSuggestionViewModel = AutoSuggestV;
                autoSuggestVGetSearchText = null;
            }
            // Listeners are read only when the model itself was replaced or everything was
            // invalidated (mask 17 = 1 | 16); no field notification refreshes them.
            if ((17 & dirtyFlags) != 0) {
                autoSuggestVGetOnClickCancelListener = userSuggestionViewModel != null ? userSuggestionViewModel.getOnClickCancelListener() : null;
                autoSuggestVGetSearchChangeShorthand = userSuggestionViewModel != null ? userSuggestionViewModel.getSearchChanges() : null;
                autoSuggestVGetOnEditorActionListener = userSuggestionViewModel != null ? userSuggestionViewModel.getOnEditorActionListener() : null;
            } else {
                autoSuggestVGetOnClickCancelListener = null;
                autoSuggestVGetSearchChangeShorthand = null;
                autoSuggestVGetOnEditorActionListener = null;
            }
            if ((21 & dirtyFlags) != 0) {
                // With no model the visibility falls back to 0, which is View.VISIBLE.
                autoSuggestVGetVisibility = userSuggestionViewModel != null ? userSuggestionViewModel.getVisibility() : 0;
            } else {
                autoSuggestVGetVisibility = 0;
            }
            str = autoSuggestVGetSearchText;
        } else {
            str = null;
            autoSuggestVGetOnClickCancelListener = null;
            autoSuggestVGetSearchChangeShorthand = null;
            autoSuggestVGetOnEditorActionListener = null;
            autoSuggestVGetVisibility = 0;
        }
        if ((17 & dirtyFlags) != 0) {
            this.searchCancel.setOnClickListener(autoSuggestVGetOnClickCancelListener);
            // Whatever getSearchChanges returns is passed to TextBindingAdapter.bindTextChanges
            // for the EditText, and null is passed when there is no model.
            TextBindingAdapter.bindTextChanges(this.searchEdittext, autoSuggestVGetSearchChangeShorthand);
            this.searchEdittext.setOnEditorActionListener(autoSuggestVGetOnEditorActionListener);
        }
        if ((21 & dirtyFlags) != 0) {
            this.searchContainer.setVisibility(autoSuggestVGetVisibility);
        }
        if ((dirtyFlags & 25) != 0) {
            // Rewrites the EditText only when bit 1, 8 or 16 is set; with no model it passes null.
            TextViewBindingAdapter.setText(this.searchEdittext, str);
        }
    }

    /**
     * Inflates through DataBindingUtil with the default binding component, optionally attaching to
     * the given parent.
     */
    public static UserAutoSuggestBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static UserAutoSuggestBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (UserAutoSuggestBinding) DataBindingUtil.inflate(inflater, R.layout.user_auto_suggest, root, attachToRoot, bindingComponent);
    }

    public static UserAutoSuggestBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static UserAutoSuggestBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.user_auto_suggest, null, false), bindingComponent);
    }

    public static UserAutoSuggestBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static UserAutoSuggestBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a view tagged as the root of user_auto_suggest is accepted; otherwise a
        // RuntimeException reports the tag found.
        if ("layout/user_auto_suggest_0".equals(view.getTag())) {
            return new UserAutoSuggestBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}

/*
 * Binds the row that offers a web search for the current query. The row is a clickable
 * RelativeLayout showing the SearchWebViewModel's search key in one TextView, next to an icon and
 * a title that have ids but no bound values. The model is observed at local slot 0: a replacement
 * or a whole-object notification sets bit 0x1, and a full rebind sets 0x4. executeBindings
 * consumes these bits to refresh the text and, on a full rebind, install the click listener. A tap
 * on the root calls the model's onClick.
 */
package com.yahoo.mobile.android.heartbeat.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.bindingadapter.TextBindingAdapter;
import com.yahoo.mobile.android.heartbeat.launch.LaunchBase;
import com.yahoo.mobile.android.heartbeat.viewmodel.search.SearchWebViewModel;

public class ItemSearchWebBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Holds the views that have an id but no binding expression. The static block maps the icon
     * and title ids to indexes 2 and 3, so mapBindings places them in those slots.
     */
    private static final SparseIntArray sViewsWithIds;
    public final TextView searchWeb;
    public final ImageView searchWebIcon;
    public final TextView searchWebTitle;
    private SearchWebViewModel mSearchWebViewModel;
    // views
    private final RelativeLayout mboundView0;

    private long mDirtyFlags = -1;

    public ItemSearchWebBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Four slots: 0 is the root, 1 the bound search text, and 2 and 3 the id-only icon and
        // title.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.searchWeb = (TextView) bindings[1];
        this.searchWeb.setTag(null);
        // Located through sViewsWithIds by id rather than by a binding tag, so no tag is cleared
        // for the icon and title.
        this.searchWebIcon = (ImageView) bindings[2];
        this.searchWebTitle = (TextView) bindings[3];
        setRootTag(root);
        // listeners
        mCallback31 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 alone is enough: both masks in executeBindings include it (0x4 & 0x5 = 0x4), so
            // the text, the listener and the cap are all applied.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // Accepted so the id reports success, although nothing is stored for it.
            case 49:
                break;
            case 88:
                setSearchWebViewModel((SearchWebViewModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setLaunchBase(LaunchBase launchBase) {
    }

    public LaunchBase getLaunchBase() {
        return null;
    }

    public void setSearchWebViewModel(SearchWebViewModel searchWebViewModel) {
        // Moves observation to the new model at slot 0 before storing it, so its notifications
        // reach onFieldChange.
        updateRegistration(0, searchWebViewModel);
        this.mSearchWebViewModel = searchWebViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1l;
        }
        notifyPropertyChanged(88);
        super.requestRebind();
    }

    public SearchWebViewModel getSearchWebViewModel() {
        return mSearchWebViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeSearchWebVie((SearchWebViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeSearchWebVie(SearchWebViewModel SearchWebVie, int fieldId) {
        switch (fieldId) {
            // Field id 0 stands for a whole-object change and rereads the search key; other ids
            // return false.
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x1l;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and clears the bits under the lock, so changes that arrive during binding set
        // fresh bits and trigger another pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SearchWebViewModel searchWebViewModel = mSearchWebViewModel;
        CharSequence searchWebViewModelSearchKey = null;

        if ((dirtyFlags & 0x5l) != 0) {


            // A null model leaves the key null, which clears the text instead of keeping an older
            // query.
            if (searchWebViewModel != null) {
                searchWebViewModelSearchKey = searchWebViewModel.getSearchKey();
            }
        }

        // Depends on no variable, so the listener and the 400 cap are set only after
        // invalidateAll.
        if ((dirtyFlags & 0x4l) != 0) {
            this.mboundView0.setOnClickListener(this.mCallback31);
            TextBindingAdapter.setMaxLength(this.searchWeb, 400);
        }
        if ((dirtyFlags & 0x5l) != 0) {
            TextViewBindingAdapter.setText(this.searchWeb, searchWebViewModelSearchKey);
        }
    }

    @Override
    // Listener Stub Implementations
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // localize variables for thread safety
        // searchWebViewModel != null
        final boolean searchWebViewModelJavaLangObjectNull = (mSearchWebViewModel) != (null);
        // searchWebViewModel
        final SearchWebViewModel searchWebViewModel = mSearchWebViewModel;

        // Reads the field once so the check and the call use the same reference; with no model the
        // tap does nothing.
        if (searchWebViewModelJavaLangObjectNull) {
            searchWebViewModel.onClick(callbackArg_0);
        }

    }

    public static ItemSearchWebBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemSearchWebBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent, so no container layout params apply; bind then verifies the
        // root tag.
        return bind(inflater.inflate(R.layout.item_search_web, null, false), bindingComponent);
    }

    public static ItemSearchWebBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemSearchWebBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ItemSearchWebBinding>inflate(inflater, R.layout.item_search_web, root, attachToRoot, bindingComponent);
    }

    public static ItemSearchWebBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemSearchWebBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root tag names the inflated layout; any other view is rejected before the
        // constructor casts its children.
        if (!"layout/item_search_web_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemSearchWebBinding(bindingComponent, view);
    }

    static {
        // Runs at class load, so the table is filled before any constructor passes it to
        // mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.search_web_icon, 2);
        sViewsWithIds.put(R.id.search_web_title, 3);
    }

    /**
     * Declared last but assigned exactly once, in the constructor, as a final field must be.
     */
    private final View.OnClickListener mCallback31;

}

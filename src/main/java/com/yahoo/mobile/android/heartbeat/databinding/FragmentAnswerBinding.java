/*
 * Binds the answer fragment layout to an AnswerViewModel and keeps the swipe-refresh spinner in
 * step with the view model's refreshing flag. Setters and change callbacks only set bits in
 * mDirtyFlags and request a rebind. executeBindings later takes and clears those bits under the
 * object's lock and applies just the updates they call for. A pull-to-refresh gesture comes back
 * through _internalCallbackOnRefresh, which asks the current view model to refresh. The included
 * app bar binding is invalidated, checked and executed together with this one.
 */
package com.yahoo.mobile.android.heartbeat.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.viewmodel.AnswerViewModel;
import com.yahoo.mobile.android.heartbeat.views.YANRecyclerView;

public class FragmentAnswerBinding extends ViewDataBinding implements android.databinding.generated.callback.OnRefreshListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final BasicAppbarLayoutBinding appBarLayout;
    public final CoordinatorLayout coordinatorLayoutContainer;
    public final YANRecyclerView homeRecyclerview;
    private AnswerViewModel answerViewModel;
    public final SwipeRefreshLayout swipeRefreshContainer;
    /**
     * Local observable ids: updateRegistration files each observed object under one of these, and
     * onFieldChange receives it back to pick the handler.
     */
    private static final int ON_CHANGE_APP_BAR_LAYOUT = 0;
    private static final int ON_CHANGE_ANSWER_VIEW_MODEL = 1;
    private static final int ON_CHANGE_ANSWER_VIEW_MODEL_REFRESHING = 2;
    private final SwipeRefreshLayout.OnRefreshListener refreshListener;
    /**
     * Dirty bits: 0x1 app bar, 0x2 view model, 0x4 refreshing flag, 0x8 full rebind. The
     * constructor's invalidateAll replaces the initial -1.
     */
    private long mDirtyFlags = -1L;

    static {
        // Four binding slots; the layout root (slot 0) includes basic_appbar_layout, whose binding
        // lands in slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, new String[]{"basic_appbar_layout"},
                new int[]{2},
                new int[]{R.layout.basic_appbar_layout});
        sViewsWithIds = new SparseIntArray();
        // The recycler view is found by its id rather than by a binding tag, and goes into slot 3.
        sViewsWithIds.put(R.id.home_recyclerview, 3);
    }

    public FragmentAnswerBinding(DataBindingComponent bindingComponent, View root) {
        // 3 is the number of local observable ids (0 to 2) this binding can register.
        super(bindingComponent, root, 3);
        // Slots: 0 coordinator, 1 swipe-refresh container, 2 app bar binding, 3 recycler view.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.appBarLayout = (BasicAppbarLayoutBinding) bindings[2];
        this.coordinatorLayoutContainer = (CoordinatorLayout) bindings[0];
        this.coordinatorLayoutContainer.setTag(null);
        this.homeRecyclerview = (YANRecyclerView) bindings[3];
        this.swipeRefreshContainer = (SwipeRefreshLayout) bindings[1];
        this.swipeRefreshContainer.setTag(null);
        setRootTag(root);
        // listeners
        refreshListener = new android.databinding.generated.callback.OnRefreshListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting only 0x8 is enough: executeBindings tests masks 0xe and 0x8, so both the
            // refreshing update and the listener install run next pass.
            mDirtyFlags = 0x8L;
        }
        appBarLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included app bar also counts as pending here.
        if (appBarLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // 5 is the id for answerViewModel, also sent by notifyPropertyChanged. Other ids
            // return false, and an object of the wrong type fails the cast.
            case 5:
                setAnswerViewModel((AnswerViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setAnswerViewModel(AnswerViewModel AnswerViewModel) {
        // Observes the new model under local id 1, replacing whatever was registered there before.
        updateRegistration(1, AnswerViewModel);
        this.answerViewModel = AnswerViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    public AnswerViewModel getAnswerViewModel() {
        return answerViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case ON_CHANGE_APP_BAR_LAYOUT:
                return onChangeAppBarLayout((BasicAppbarLayoutBinding) object, fieldId);
            case ON_CHANGE_ANSWER_VIEW_MODEL:
                return onChangeAnswerViewModel((AnswerViewModel) object, fieldId);
            case ON_CHANGE_ANSWER_VIEW_MODEL_REFRESHING:
                return onChangeAnswerViewModelRefreshing((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    /**
     * Field id 0 stands for a change to the whole object; any other field id is ignored and
     * returns false, so it causes no rebind.
     */
    private boolean onChangeAppBarLayout(BasicAppbarLayoutBinding appBarLayout, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            default: {
                return false;
            }
        }
    }

    private boolean onChangeAnswerViewModel(AnswerViewModel answerViewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            default: {
                return false;
            }
        }
    }

    private boolean onChangeAnswerViewModelRefreshing(ObservableBoolean answerViewModelRefreshing, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
            default: {
                return false;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean answerViewModelRefreshing = false;
        AnswerViewModel answerViewModel = this.answerViewModel;
        ObservableBoolean answerViewModelRefreshing1 = null;

        // 0xe covers bits 0x2, 0x4 and 0x8. For example, a mask of 0x1 (only the app bar changed)
        // skips this block and only runs the app bar's own bindings.
        if ((dirtyFlags & 0xeL) != 0) {
            if (answerViewModel != null) {
                answerViewModelRefreshing1 = answerViewModel.refreshing;
            }
            // Re-registers under id 2 each time, so toggling the current ObservableBoolean later
            // reaches onChangeAnswerViewModelRefreshing and sets 0x4.
            updateRegistration(2, answerViewModelRefreshing1);

            // With no model or no refreshing field, the value stays false and the spinner is
            // turned off.
            if (answerViewModelRefreshing1 != null) {
                answerViewModelRefreshing = answerViewModelRefreshing1.get();
            }
        }
        if ((dirtyFlags & 0xeL) != 0) {
            this.swipeRefreshContainer.setRefreshing(answerViewModelRefreshing);
        }
        // Installed only on a full rebind. Changing the model does not require a new listener,
        // because the callback reads this.answerViewModel when it fires.
        if ((dirtyFlags & 0x8L) != 0) {
            this.swipeRefreshContainer.setOnRefreshListener(this.refreshListener);
        }
        appBarLayout.executePendingBindings();
    }

    public static FragmentAnswerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentAnswerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_answer, root, attachToRoot, bindingComponent);
    }

    public static FragmentAnswerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentAnswerBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_answer, null, false), bindingComponent);
    }

    public static FragmentAnswerBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentAnswerBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root view must carry this layout tag; otherwise a RuntimeException reports the tag
        // it actually found.
        if (!"layout/fragment_answer_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentAnswerBinding(bindingComponent, view);
    }

    @Override
    public final void _internalCallbackOnRefresh(int sourceId) {
        // localize variables for thread safety
        AnswerViewModel answerViewModel = this.answerViewModel;
        // The model is read once into a local, so a concurrent setAnswerViewModel cannot change it
        // between the null check and the call. Without a model the gesture is ignored, and
        // sourceId is not consulted.
        boolean answerViewModelJavaLangObjectNull = false;

        answerViewModelJavaLangObjectNull = (answerViewModel) != (null);
        if (answerViewModelJavaLangObjectNull) {
            answerViewModel.refresh(true);
        }
    }
    /* flag mapping
        flag 0 (0x1L): appBarLayout
        flag 1 (0x2L): answerViewModel
        flag 2 (0x4L): answerViewModel.refreshing
        flag 3 (0x8L): null
    flag mapping end*/
}

/*
 * Binds a question-detail layout. A QuestionDetailViewModel drives the swipe-refresh spinner
 * through its loading observable and handles pull-to-refresh, and a QuestionCategoryViewModel is
 * forwarded as presenter to the included follow-suggestion binding. Dirty bits: 0x1 suggestions
 * model, 0x2 refreshing observable, 0x4 follow suggestion, 0x8 view model, 0x10 full rebind.
 * invalidateAll, hasPendingBindings and executeBindings all cascade to the two included bindings,
 * the app bar and the follow suggestion, so the parent and its children are refreshed together.
 */
package com.yahoo.mobile.android.heartbeat.binding2;

import android.databinding.ObservableBoolean;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.viewmodel.QuestionCategoryViewModel;
import com.yahoo.mobile.android.heartbeat.viewmodel.QuestionDetailViewModel;
import com.yahoo.mobile.android.heartbeat.views.YANRecyclerView;

public class DetailQuestionFragmentBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnRefreshListener.Listener {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Six view slots. The app bar layout is included under view 0 in slot 3, and the
        // follow-suggestion layout is included under view 1, the body layout, in slot 4.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, new String[] {"basic_appbar_layout"}, new int[] {3}, new int[] {R.layout.basic_appbar_layout});
        sIncludes.setIncludes(1, new String[] {"question_detail_category_follow_suggestion"}, new int[] {4}, new int[] {R.layout.question_detail_category_follow_suggestion});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.detail_question_recyclerview, 5);
    }

    public final CoordinatorLayout coordinatorLayout;
    public final YANRecyclerView recyclerView;
    public final QuestionDetailCategoryFollowSuggestionBinding followSuggestion;
    public final LinearLayout bodyLayout;
    private final BasicAppbarLayoutBinding appBar;
    public final SwipeRefreshLayout swipeRefresh;
    private final SwipeRefreshLayout.OnRefreshListener refreshListener;
    private QuestionCategoryViewModel suggestionsModel;
    private QuestionDetailViewModel viewModel;
    private long mDirtyFlags = -1L;

    public DetailQuestionFragmentBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // 4 observable slots: 0 suggestions model, 1 refreshing, 2 follow suggestion, 3 view
        // model.
        super(bindingComponent, root, 4);
        Object[] binding = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.coordinatorLayout = (CoordinatorLayout) binding[0];
        this.coordinatorLayout.setTag(null);
        this.recyclerView = (YANRecyclerView) binding[5];
        this.followSuggestion = (QuestionDetailCategoryFollowSuggestionBinding) binding[4];
        this.bodyLayout = (LinearLayout) binding[1];
        this.bodyLayout.setTag(null);
        this.appBar = (BasicAppbarLayoutBinding) binding[3];
        this.swipeRefresh = (SwipeRefreshLayout) binding[2];
        this.swipeRefresh.setTag(null);
        setRootTag(root);
        this.refreshListener = new android.databinding.generated.callback.OnRefreshListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x10L;
        }
        // The included bindings are invalidated as well, so a full rebind redraws them too.
        appBar.invalidateAll();
        followSuggestion.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Work is pending if this binding or either included binding has unapplied changes.
        if (appBar.hasPendingBindings()) {
            return true;
        }
        if (followSuggestion.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public void setSuggestionsModel(QuestionCategoryViewModel suggestionsModel) {
        updateRegistration(0, suggestionsModel);
        this.suggestionsModel = suggestionsModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(81);
        super.requestRebind();
    }

    public void setViewModel(QuestionDetailViewModel viewModel) {
        // Slot 3 makes notifications from the view model set 0x8 through onChangeViewModel.
        updateRegistration(3, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(66);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeSuggestionsModel((com.yahoo.mobile.android.heartbeat.viewmodel.QuestionCategoryViewModel) object, fieldId);
            case 1 :
                return onChangeRefreshing((android.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeFollowSuggestion((QuestionDetailCategoryFollowSuggestionBinding) object, fieldId);
            case 3 :
                return onChangeViewModel((QuestionDetailViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeSuggestionsModel(QuestionCategoryViewModel SuggestionsModel, int fieldId) {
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

    private boolean onChangeRefreshing(ObservableBoolean Refreshing, int fieldId) {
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

    private boolean onChangeFollowSuggestion(QuestionDetailCategoryFollowSuggestionBinding FollowSuggestion, int fieldId) {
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

    private boolean onChangeViewModel(QuestionDetailViewModel ViewModel, int fieldId) {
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
        com.yahoo.mobile.android.heartbeat.viewmodel.QuestionCategoryViewModel suggestionsModel = this.suggestionsModel;
        android.databinding.ObservableBoolean viewModelRefreshing2 = null;
        com.yahoo.mobile.android.heartbeat.viewmodel.QuestionDetailViewModel viewModel = this.viewModel;
        boolean viewModelRefreshingB3 = false;


        // 0x1a is full, view model or refreshing. For example, a new view model sets 0x8, so its
        // loading observable is re-read and registered in slot 1, and later toggles then set 0x2.
        if ((dirtyFlags & 0x1aL) != 0) {
                if (viewModel != null) {
                    // read viewModel.refreshing
                    viewModelRefreshing2 = viewModel.loading;
                }
            updateRegistration(1, viewModelRefreshing2);


                if (viewModelRefreshing2 != null) {
                    // read viewModel.refreshing.get()
                    viewModelRefreshingB3 = viewModelRefreshing2.get();
                }
        }
        // 0x11 is full or suggestions model; the model is handed on and the child applies it in
        // its own pass.
        if ((dirtyFlags & 0x11L) != 0) {

            this.followSuggestion.setPresenter(suggestionsModel);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            this.swipeRefresh.setRefreshing(viewModelRefreshingB3);
        }
        // The refresh listener is attached only on a full rebind.
        if ((dirtyFlags & 0x10L) != 0) {

            this.swipeRefresh.setOnRefreshListener(this.refreshListener);
        }
        // The children are flushed at the end, so a presenter passed above shows in the same
        // frame.
        this.appBar.executePendingBindings();
        this.followSuggestion.executePendingBindings();
    }

    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnRefresh(int sourceId) {

        // Only one refresh listener exists, so sourceId is not checked; a pull without a view
        // model does nothing.
        com.yahoo.mobile.android.heartbeat.viewmodel.QuestionDetailViewModel viewModel = this.viewModel;
        boolean viewModelIsNotNull = viewModel != null;

        if (viewModelIsNotNull) {
            viewModel.refresh();
        }
    }

    public static DetailQuestionFragmentBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's inflation tag, otherwise a RuntimeException is thrown.
        if (!"layout/fragment_detail_question_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DetailQuestionFragmentBinding(bindingComponent, view);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // These ids match the ones the setters pass to notifyPropertyChanged; any other id returns
        // false.
        switch (variableId) {
            case 81:
                setSuggestionsModel((QuestionCategoryViewModel) variable);
                return true;
            case 66:
                setViewModel((QuestionDetailViewModel) variable);
                return true;
        }
        return false;
    }
}

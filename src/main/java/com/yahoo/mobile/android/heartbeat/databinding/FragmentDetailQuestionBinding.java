/*
 * Keeps the question-detail screen in step with a QuestionViewModel and a SuggestionViewModel,
 * driving a header button, a swipe-refresh container and an included follow-suggestion layout.
 * Setters and observable change callbacks each OR a bit into mDirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits under the lock and updates only the views
 * whose masks match. Header clicks and swipe refreshes come back through the two _internalCallback
 * methods, which forward them to the current view models. Instances come from the static inflate
 * and bind methods, which check the root view's tag before constructing.
 */
package com.yahoo.mobile.android.heartbeat.databinding;

import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.bindingadapter.TextBindingAdapter;
import com.yahoo.mobile.android.heartbeat.viewmodel.AnswerButtonViewModel;
import com.yahoo.mobile.android.heartbeat.viewmodel.QuestionViewModel;
import com.yahoo.mobile.android.heartbeat.viewmodel.SuggestionViewModel;
import com.yahoo.mobile.android.heartbeat.views.YANRecyclerView;

/**
 * Implementing both Listener interfaces lets the click and refresh callback objects built in the
 * constructor route events back into this binding.
 */
public class FragmentDetailQuestionBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener, android.databinding.generated.callback.OnRefreshListener.Listener {

    /**
     * Eight binding slots: indices 0 to 3 are tagged views, 4 is the included follow-suggestion
     * layout nested in slot 2, and 5 to 7 are views found only by id.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(8);
    private static final SparseIntArray sViewsWithIds;

    public final AppBarLayout appBarLayout;

    public final CoordinatorLayout coordinatorLayoutContainer;

    public final QuestionDetailCategoryFollowSuggestionBinding followCategorySuggestion;

    public final YANRecyclerView detailQuestionRecyclerview;
    public final LinearLayout llDetailQuestion;
    public final TextView questionDetailAnswerHeaderButton;
    public final SwipeRefreshLayout swipeRefreshContainer;

    public final Toolbar toolbar;

    private SuggestionViewModel mSuggestionViewModel;

    private QuestionViewModel mQuestionViewModel;
    private final SwipeRefreshLayout.OnRefreshListener mOnRefreshCallback;
    private final View.OnClickListener mOnClickCallback;
    /**
     * Bits: 0x1 suggestion model, 0x2 isFetchRequesting, 0x4 followCategorySuggestion, 0x8 answer
     * button model, 0x10 question model, 0x20 full invalidation. It starts at -1 until the
     * constructor's invalidateAll replaces it with 0x20.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes.setIncludes(2, new String[]{"question_detail_category_follow_suggestion"}, new int[]{4}, new int[]{R.layout.question_detail_category_follow_suggestion});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.app_bar_layout, 5);
        sViewsWithIds.put(R.id.toolbar, 6);
        sViewsWithIds.put(R.id.detail_question_recyclerview, 7);
    }

    public FragmentDetailQuestionBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 5 is the number of observable registration slots, 0 to 4, that updateRegistration
        // and onFieldChange index.
        super(bindingComponent, root, 5);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.appBarLayout = (AppBarLayout) bindings[5];
        this.coordinatorLayoutContainer = (CoordinatorLayout) bindings[0];
        // Clears the tag mapBindings used to find this view once it is held in a field.
        this.coordinatorLayoutContainer.setTag(null);
        this.detailQuestionRecyclerview = (YANRecyclerView) bindings[7];
        this.followCategorySuggestion = (QuestionDetailCategoryFollowSuggestionBinding) bindings[4];
        this.llDetailQuestion = (LinearLayout) bindings[2];
        this.llDetailQuestion.setTag(null);
        this.questionDetailAnswerHeaderButton = (TextView) bindings[1];
        this.questionDetailAnswerHeaderButton.setTag(null);
        this.swipeRefreshContainer = (SwipeRefreshLayout) bindings[3];
        this.swipeRefreshContainer.setTag(null);
        this.toolbar = (Toolbar) bindings[6];
        setRootTag(root);
        // listeners
        mOnRefreshCallback = new android.databinding.generated.callback.OnRefreshListener(this, 2);
        mOnClickCallback = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Schedules the first full binding pass, which installs the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: 0x20 is included in every mask in executeBindings, so this
            // single bit makes the next pass refresh everything.
            mDirtyFlags = 0x20L;
        }
        // The included layout keeps its own dirty flags, so it must be invalidated separately.
        followCategorySuggestion.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included layout counts as pending here, because executeBindings
        // finishes by running its bindings.
        if (followCategorySuggestion.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 98:
                setSuggestionViewModel((SuggestionViewModel) variable);
                break;
            case 75:
                setQuestionViewModel((QuestionViewModel) variable);
                break;
            // An id this layout does not use returns false, so the caller can tell the variable
            // was ignored.
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setSuggestionViewModel(SuggestionViewModel SuggestionViewModel) {
        // Moves the observer in slot 0 to the new model, so later changes on it arrive through
        // onFieldChange case 0.
        updateRegistration(0, SuggestionViewModel);
        this.mSuggestionViewModel = SuggestionViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(98);
        super.requestRebind();
    }
    public SuggestionViewModel getSuggestionViewModel() {
        return mSuggestionViewModel;
    }
    public void setQuestionViewModel(QuestionViewModel QuestionViewModel) {
        // Slot 4 watches the question model; its 0x10 bit feeds every question-dependent block in
        // executeBindings.
        updateRegistration(4, QuestionViewModel);
        this.mQuestionViewModel = QuestionViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(75);
        super.requestRebind();
    }
    public QuestionViewModel getQuestionViewModel() {
        return mQuestionViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the registration slot. The result is true only when a dirty bit was set,
        // and false for any other slot.
        switch (localFieldId) {
            case 0:
                return onChangeSuggestionViewModel((SuggestionViewModel) object, fieldId);
            case 1:
                return onChangeIsFetchRequesting((ObservableBoolean) object, fieldId);
            case 2:
                return onChangeFollowCategory((QuestionDetailCategoryFollowSuggestionBinding) object, fieldId);
            case 3:
                return onChangeAnswerButton((AnswerButtonViewModel) object, fieldId);
            case 4:
                return onChangeQuestionViewModel((QuestionViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSuggestionViewModel(SuggestionViewModel SuggestionViewModel, int fieldId) {
        // Only fieldId 0 marks the binding dirty; any other field id returns false and triggers
        // nothing.
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeIsFetchRequesting(ObservableBoolean isFetchRequesting, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeFollowCategory(QuestionDetailCategoryFollowSuggestionBinding followCategory, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeAnswerButton(AnswerButtonViewModel answerButton, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeQuestionViewModel(QuestionViewModel QuestionViewModel, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear happen under the lock, so a change arriving during the pass sets a
        // fresh bit and gets its own rebind.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int questionViewModelHeaderVisibility = 0;
        boolean questionViewModelIsRefreshEnabled = false;
        ObservableBoolean questionViewModelIsFetchRequesting = null;
        boolean isFetchRequestingGet = false;
        AnswerButtonViewModel answerButtonViewModel = null;
        QuestionViewModel questionViewModel = mQuestionViewModel;
        String answerHeaderButtonText = null;
        boolean answerButtonViewModelIsEditMode = false;
        // 0x3a is 0x20, 0x10, 0x8 and 0x2 together, the union of the blocks below. If only
        // isFetchRequesting changed (0x2), only the 0x32 block runs and only setRefreshing is
        // updated.
        if ((dirtyFlags & 0x3aL) != 0) {
            if ((dirtyFlags & 0x30L) != 0) {
                // With a null question model the defaults stand: visibility 0, refresh disabled,
                // refreshing false, and the answer-question header text.
                if (questionViewModel != null) {
                    questionViewModelHeaderVisibility = questionViewModel.getHeaderVisibility();
                    questionViewModelIsRefreshEnabled = questionViewModel.isRefreshEnabled();
                }
            }
            if ((dirtyFlags & 0x32L) != 0) {
                if (questionViewModel != null) {
                    questionViewModelIsFetchRequesting = questionViewModel.isFetchRequesting;
                }
                // Registration runs again on each pass so that slot 1 follows whichever
                // isFetchRequesting object the current model holds; a null model passes null.
                updateRegistration(1, questionViewModelIsFetchRequesting);
                if (questionViewModelIsFetchRequesting != null) {
                    isFetchRequestingGet = questionViewModelIsFetchRequesting.get();
                }
            }
            if ((dirtyFlags & 0x38L) != 0) {
                if (questionViewModel != null) {
                    answerButtonViewModel = questionViewModel.getAnswerButtonViewModel();
                }
                // Slot 3 is re-pointed at the current answer button model in the same way, so its
                // changes set bit 0x8.
                updateRegistration(3, answerButtonViewModel);

                if (answerButtonViewModel != null) {
                    answerButtonViewModelIsEditMode = answerButtonViewModel.isEditMode();
                }
                if ((dirtyFlags & 0x38L) != 0) {
                    if (answerButtonViewModelIsEditMode) {
                        dirtyFlags |= 0x80L;
                    } else {
                        dirtyFlags |= 0x40L;
                    }
                }

                android.content.res.Resources questionDetailAnswerHeaderButtonResources = this.questionDetailAnswerHeaderButton.getResources();
                // Edit mode chooses the edit-answer title and otherwise the answer-question title;
                // a null answer model counts as not in edit mode.
                answerHeaderButtonText = answerButtonViewModelIsEditMode ?
                    questionDetailAnswerHeaderButtonResources.getString(R.string.hb_title_activity_edit_answer) :
                    questionDetailAnswerHeaderButtonResources.getString(R.string.hb_title_activity_answer_question);
            }
        }
        // 0x21 means the suggestion model changed or everything was invalidated; the model is
        // handed on to the included binding.
        if ((dirtyFlags & 0x21L) != 0) {
            this.followCategorySuggestion.setViewModel(mSuggestionViewModel);
        }
        // The listeners and the 700 delay are applied only on a full invalidation, not on every
        // model change.
        if ((dirtyFlags & 0x20L) != 0) {
            this.questionDetailAnswerHeaderButton.setOnClickListener(mOnClickCallback);
            TextBindingAdapter.setDelay(this.questionDetailAnswerHeaderButton, 700);
            this.swipeRefreshContainer.setOnRefreshListener(mOnRefreshCallback);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.questionDetailAnswerHeaderButton, answerHeaderButtonText);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            this.questionDetailAnswerHeaderButton.setVisibility(questionViewModelHeaderVisibility);
            this.swipeRefreshContainer.setEnabled(questionViewModelIsRefreshEnabled);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            this.swipeRefreshContainer.setRefreshing(isFetchRequestingGet);
        }
        // Runs the included layout's pending bindings now, so the suggestion model set above takes
        // effect within this pass.
        followCategorySuggestion.executePendingBindings();
    }

    @Override
    public final void _internalCallbackOnRefresh(int sourceId) {

        // localize variables for thread safety
        // questionViewModel != null
        boolean questionViewModelJavaLangObjectNull = false;
        // questionViewModel
        QuestionViewModel questionViewModel = mQuestionViewModel;


        questionViewModelJavaLangObjectNull = (questionViewModel) != (null);
        if (questionViewModelJavaLangObjectNull) {

            questionViewModel.onRefresh();
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg0) {

        // localize variables for thread safety
        // answerButtonViewModel != null
        boolean answerButtonViewModelJavaLangObjectNull = false;
        // questionViewModel
        QuestionViewModel questionViewModel = mQuestionViewModel;
        // questionViewModel != null
        boolean questionViewModelJavaLangObjectNull = false;
        // questionViewModel.getAnswerButtonViewModel()
        AnswerButtonViewModel questionViewModelGetAnswerButtonViewModel = null;
        // questionViewModel.getAnswerButtonViewModel()
        AnswerButtonViewModel questionViewModelAnswerButtonViewModel = null;


        questionViewModelJavaLangObjectNull = (questionViewModel) != (null);
        if (questionViewModelJavaLangObjectNull) {


            questionViewModelGetAnswerButtonViewModel = questionViewModel.getAnswerButtonViewModel();

            questionViewModelAnswerButtonViewModel = questionViewModelGetAnswerButtonViewModel;
            answerButtonViewModelJavaLangObjectNull = (questionViewModelAnswerButtonViewModel) != (null);
            if (answerButtonViewModelJavaLangObjectNull) {


                questionViewModelAnswerButtonViewModel.onClick(callbackArg0);
            }
        }
    }
    public static FragmentDetailQuestionBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentDetailQuestionBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<FragmentDetailQuestionBinding>inflate(inflater, R.layout.fragment_detail_question, root, attachToRoot, bindingComponent);
    }
    public static FragmentDetailQuestionBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentDetailQuestionBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and then binds, so the root tag check in bind still applies.
        return bind(inflater.inflate(R.layout.fragment_detail_question, null, false), bindingComponent);
    }
    public static FragmentDetailQuestionBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentDetailQuestionBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The view must be the root of this layout, carrying the layout's tag. Any other view,
        // including an untagged one, raises a RuntimeException that reports the tag it found.
        if (!"layout/fragment_detail_question_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentDetailQuestionBinding(bindingComponent, view);
    }
}

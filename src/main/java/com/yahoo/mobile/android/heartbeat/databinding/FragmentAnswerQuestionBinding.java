/*
 * Binds the answer-question layout to a UserSuggestionViewModel, exposing its views as fields and
 * passing the view model to the UserAutoCompleteView. setUserSuggestionViewModel and the change
 * callback only set a dirty bit and request a rebind. executeBindings takes and clears the bits
 * under the object's lock, then hands the current model, possibly null, to the auto-complete view.
 * The static inflate and bind helpers all end in bind, which checks the root view's layout tag
 * before constructing.
 */
package com.yahoo.mobile.android.heartbeat.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.viewmodel.suggestion.UserSuggestionViewModel;
import com.yahoo.mobile.android.heartbeat.views.UserAutoCompleteView;

public class FragmentAnswerQuestionBinding extends ViewDataBinding {

    /**
     * No included layouts, so mapBindings gets null here.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    public final RelativeLayout answerComposeContainer;
    public final RecyclerView composeRecyclerview;

    public final CoordinatorLayout coordinatorLayoutContainer;
    public final View postAsContainer;
    public final TextView questionTv;
    public final UserAutoCompleteView userAutoCompleteView;
    private UserSuggestionViewModel userSuggestionViewModel;
    private static final int ON_CHANGE_USER_SUGGESTION_VIEW_MODEL = 0;
    private long mDirtyFlags = -1L;

    static {
        // Only these two views are found by id; the others are located by binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.question_tv, 3);
        sViewsWithIds.put(R.id.compose_recyclerview, 4);
    }

    public FragmentAnswerQuestionBinding(DataBindingComponent bindingComponent, View root) {
        // One local observable id (0), used for the view model.
        super(bindingComponent, root, 1);
        // Six slots: 0 coordinator, 1 compose container, 2 auto-complete view, 3 question text, 4
        // recycler view, 5 post-as container.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.answerComposeContainer = (RelativeLayout) bindings[1];
        this.answerComposeContainer.setTag(null);
        this.composeRecyclerview = (RecyclerView) bindings[4];
        this.coordinatorLayoutContainer = (CoordinatorLayout) bindings[0];
        this.coordinatorLayoutContainer.setTag(null);
        this.postAsContainer = (View) bindings[5];
        this.postAsContainer.setTag(null);
        this.questionTv = (TextView) bindings[3];
        this.userAutoCompleteView = (UserAutoCompleteView) bindings[2];
        this.userAutoCompleteView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the full-rebind bit. It falls inside executeBindings' 0x3 mask, so the first
            // pass hands the auto-complete view the model, or null if none is set yet.
            mDirtyFlags = 0x2L;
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
        boolean variableSet = true;
        switch (variableId) {
            // 124 is the id for userSuggestionViewModel, the same id that notifyPropertyChanged
            // sends. Any other id returns false.
            case 124:
                setUserSuggestionViewModel((UserSuggestionViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setUserSuggestionViewModel(UserSuggestionViewModel UserSuggestionViewModel) {
        // Observes the new model under local id 0, replacing any earlier registration, so its
        // later whole-object changes reach onFieldChange.
        updateRegistration(0, UserSuggestionViewModel);
        this.userSuggestionViewModel = UserSuggestionViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(124);
        super.requestRebind();
    }

    public UserSuggestionViewModel getUserSuggestionViewModel() {
        return userSuggestionViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case ON_CHANGE_USER_SUGGESTION_VIEW_MODEL:
                return onChangeUserSuggestionViewModel((UserSuggestionViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeUserSuggestionViewModel(UserSuggestionViewModel userSuggestionViewModel, int fieldId) {
        switch (fieldId) {
            // Only field id 0, a change to the whole object, marks the binding dirty. Changes to
            // single properties return false and do not hand the view model to the view again.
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

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        UserSuggestionViewModel userSuggestionViewModel = this.userSuggestionViewModel;

        // Either bit triggers the hand-off. For example, after a setter call the mask is 0x1, and
        // 0x1 & 0x3 is nonzero, so setUserSuggestViewModel runs with the new model.
        if ((dirtyFlags & 0x3L) != 0) {
            this.userAutoCompleteView.setUserSuggestViewModel(userSuggestionViewModel);
        }
    }

    public static FragmentAnswerQuestionBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentAnswerQuestionBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_answer_question, root, attachToRoot, bindingComponent);
    }

    public static FragmentAnswerQuestionBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentAnswerQuestionBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent and then goes through bind, which checks the layout tag.
        return bind(inflater.inflate(R.layout.fragment_answer_question, null, false), bindingComponent);
    }

    public static FragmentAnswerQuestionBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentAnswerQuestionBinding bind(View view, DataBindingComponent bindingComponent) {
        // Guards against binding a view from another layout; the exception message includes the
        // tag that was found.
        if (!"layout/fragment_answer_question_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentAnswerQuestionBinding(bindingComponent, view);
    }

    /* flag mapping
        flag 0 (0x1L): userSuggestionViewModel
        flag 1 (0x2L): null
    flag mapping end*/
}

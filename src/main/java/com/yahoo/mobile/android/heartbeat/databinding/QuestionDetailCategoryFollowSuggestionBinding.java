/*
 * Binds a follow suggestion for a category. It shows the category name from the observed
 * SuggestionViewModel and sends clicks on the yes and no buttons to that view model. Setting the
 * view model, or a notification from it, sets bit 0x1, and invalidateAll sets 0x2. executeBindings
 * refreshes the name on either bit but attaches the click listeners only on 0x2. Both listeners
 * are fixed objects built in the constructor that read mViewModel at click time, so replacing the
 * view model needs no new listeners.
 */
package com.yahoo.mobile.android.heartbeat.databinding;

import android.view.View;

import com.yahoo.mobile.android.heartbeat.R;

public class QuestionDetailCategoryFollowSuggestionBinding extends android.databinding.ViewDataBinding  implements android.databinding.generated.callback.OnClickListener.Listener {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Views that have ids but no bound expressions go to indices 4 to 7, after the bound views
        // at 0 to 3, so mapBindings can fill the public fields for them too.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.category_follow_suggestion_outer_container, 4);
        sViewsWithIds.put(R.id.thanks_text, 5);
        sViewsWithIds.put(R.id.question_category_follow_container, 6);
        sViewsWithIds.put(R.id.hb_category_see_more, 7);
    }
    // views
    public final android.widget.FrameLayout categoryFollowSuggestionOuterContainer;
    public final android.widget.TextView hbCategorySeeMore;
    private final android.widget.FrameLayout mboundView0;
    public final android.widget.LinearLayout questionCategoryFollowContainer;
    public final android.widget.TextView questionCategoryName;
    public final android.widget.TextView questionDetailCategoryFollowNoButton;
    public final android.widget.TextView questionDetailCategoryFollowYesButton;
    public final android.widget.TextView thanksText;
    // variables
    private com.yahoo.mobile.android.heartbeat.viewmodel.SuggestionViewModel mViewModel;
    // listeners
    private final android.view.View.OnClickListener mCallback51;
    private final android.view.View.OnClickListener mCallback52;
    // dirty flag
    private long mDirtyFlags = -1L;

    public QuestionDetailCategoryFollowSuggestionBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        // The id-only views at indices 4 to 7 keep their tags. Only the bound views at 0 to 3 have
        // their tags cleared below.
        this.categoryFollowSuggestionOuterContainer = (android.widget.FrameLayout) bindings[4];
        this.hbCategorySeeMore = (android.widget.TextView) bindings[7];
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.questionCategoryFollowContainer = (android.widget.LinearLayout) bindings[6];
        this.questionCategoryName = (android.widget.TextView) bindings[1];
        this.questionCategoryName.setTag(null);
        this.questionDetailCategoryFollowNoButton = (android.widget.TextView) bindings[3];
        this.questionDetailCategoryFollowNoButton.setTag(null);
        this.questionDetailCategoryFollowYesButton = (android.widget.TextView) bindings[2];
        this.questionDetailCategoryFollowYesButton.setTag(null);
        this.thanksText = (android.widget.TextView) bindings[5];
        setRootTag(root);
        // listeners
        mCallback51 = new android.databinding.generated.callback.OnClickListener(this, 1);
        mCallback52 = new android.databinding.generated.callback.OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-refresh bit. It also gates the click listeners, so they are
                // attached on the first pass and after each invalidateAll, but not on a plain view
                // model change.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            case 128 :
                setViewModel((com.yahoo.mobile.android.heartbeat.viewmodel.SuggestionViewModel) variable);
                return true;
        }
        return false;
    }

    public void setViewModel(com.yahoo.mobile.android.heartbeat.viewmodel.SuggestionViewModel ViewModel) {
        // Registers the view model as observed slot 0 in place of any earlier one, so its
        // notifications reach onChangeViewModel.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(128);
        super.requestRebind();
    }
    public com.yahoo.mobile.android.heartbeat.viewmodel.SuggestionViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.yahoo.mobile.android.heartbeat.viewmodel.SuggestionViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.yahoo.mobile.android.heartbeat.viewmodel.SuggestionViewModel ViewModel, int fieldId) {
        // Only fieldId 0 marks the view model dirty. Other field ids return false and cause no
        // rebind.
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

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags together means a change made during this pass sets a new
        // bit for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.yahoo.mobile.android.heartbeat.viewmodel.SuggestionViewModel viewModel = mViewModel;
        java.lang.String viewModelMTitle = null;

        // 0x3 covers both a changed view model and a full refresh. With a null view model, the
        // name stays null and null is what the TextView receives.
        if ((dirtyFlags & 0x3L) != 0) {



                if (viewModel != null) {
                    // read the category name shown in the suggestion
                    viewModelMTitle = viewModel.getCategoryName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.questionCategoryName, viewModelMTitle);
        }
        // Attaching once per full refresh is enough because each listener looks up mViewModel only
        // when clicked.
        if ((dirtyFlags & 0x2L) != 0) {

            this.questionDetailCategoryFollowNoButton.setOnClickListener(mCallback52);
            this.questionDetailCategoryFollowYesButton.setOnClickListener(mCallback51);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.yahoo.mobile.android.heartbeat.viewmodel.SuggestionViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // The source id picks the button: 1 is the yes button through mCallback51, and 2 is the no
        // button through mCallback52. A click while no view model is set does nothing.
        switch(sourceId) {
            case 1: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onFollowYesClick(callbackArg_0);
                }
                break;
            }
            case 2: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onFollowNoClick(callbackArg_0);
                }
                break;
            }
        }
    }
    /**
     * Uses the default binding component. The layout is inflated into root, and attachToRoot
     * decides whether it is added there.
     */
    public static QuestionDetailCategoryFollowSuggestionBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static QuestionDetailCategoryFollowSuggestionBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (QuestionDetailCategoryFollowSuggestionBinding)android.databinding.DataBindingUtil.<QuestionDetailCategoryFollowSuggestionBinding>inflate(inflater, com.yahoo.mobile.android.heartbeat.R.layout.question_detail_category_follow_suggestion, root, attachToRoot, bindingComponent);
    }
    public static QuestionDetailCategoryFollowSuggestionBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent, then goes through bind for the tag check.
     */
    public static QuestionDetailCategoryFollowSuggestionBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.yahoo.mobile.android.heartbeat.R.layout.question_detail_category_follow_suggestion, null, false), bindingComponent);
    }
    public static QuestionDetailCategoryFollowSuggestionBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static QuestionDetailCategoryFollowSuggestionBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag. Any other tag, null included, throws a
        // RuntimeException.
        if (!"layout/question_detail_category_follow_suggestion_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new QuestionDetailCategoryFollowSuggestionBinding(bindingComponent, view);
    }
}

/*
 * Connects the ask-question layout to four view models. Setters and property-change callbacks OR
 * bits into mDirtyFlags and request a rebind. executeBindings later takes and clears those bits
 * under the lock, reads only the values whose bits are set, and pushes them into the views. Text
 * typed into the two EditTexts flows back through inverse listeners into the AskQuestionViewModel,
 * while clicks on two views are routed by source id to the category view model. An included footer
 * binding is invalidated, queried and executed along with this one. Static inflate and bind
 * methods build an instance from the layout after checking the root view's tag.
 */
package com.yahoo.mobile.android.heartbeat.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.support.design.widget.CoordinatorLayout;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.yahoo.mobile.android.heartbeat.bindingadapter.TextBindingAdapter;
import com.yahoo.mobile.android.heartbeat.editor.SuggestionEditor;
import com.yahoo.mobile.android.heartbeat.photos.ImagePreviews;
import com.yahoo.mobile.android.heartbeat.viewmodel.AskQuestionViewModel;
import com.yahoo.mobile.android.heartbeat.viewmodel.SocialViewModel;
import com.yahoo.mobile.android.heartbeat.viewmodel.category.CategoryViewModel;
import com.yahoo.mobile.android.heartbeat.viewmodel.suggestion.UserSuggestionViewModel;
import com.yahoo.mobile.android.heartbeat.views.UserAutoCompleteView;

/**
 * Implements OnClickListener.Listener so the two click callbacks made in the constructor can call
 * back into _internalCallbackOnClick with their own source id.
 */
public class FragmentAskQuestionBinding extends ViewDataBinding implements OnClickListener.Listener  {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final LinearLayout categoriesSelector;
    public final RelativeLayout contentContainer;
    public final CoordinatorLayout coordinatorLayoutContainer;
    public final EditText detailsEdittext;
    public final BottomPostingContainerBinding footerContainer;
    public final ScrollView hbAddQuestionScrollview;
    public final ImagePreviews imagePreview;
    public final LinearLayout questionContainer;
    public final EditText questionEdittext;
    public final UserAutoCompleteView userAutoCompleteView;
    /**
     * Null until the matching setter runs; executeBindings then binds null or 0 in place of the
     * model's values.
     */
    private AskQuestionViewModel mViewModel;
    private SocialViewModel mSocialSharingViewModel;
    private UserSuggestionViewModel mUserSuggestionViewModel;
    private CategoryViewModel mCategoryViewModel;
    // 0x1 viewModel, 0x2 socialSharingViewModel, 0x4 userSuggestionViewModel, 0x8 footerContainer,
    // 0x10 categoryViewModel, 0x20 viewModel visibility, 0x40 viewModel question text,
    // 0x80 viewModel details text, 0x100 category topic name, 0x200 initial binding
    private long mDirtyFlags;
    /**
     * Two-way listeners, installed as text watchers on the first binding pass; each copies the
     * EditText's current text into the view model and does nothing while no view model is set.
     */
    private InverseBindingListener detailsEditTextListener;
    private InverseBindingListener questionEditTextListener;
    /**
     * Unnamed views from the layout: index 2 shows the topic name and takes the first click
     * callback, index 3 takes the second click callback, and index 4 gets the view model's
     * visibility.
     */
    private final TextView mboundView2;
    private final ImageView mboundView3;
    private final TextView mboundView4;
    /**
     * Source ids 2 and 1 let one method, _internalCallbackOnClick, tell the two click sources
     * apart.
     */
    private final View.OnClickListener mCallback50;
    private final View.OnClickListener mCallback49;

    static {
        // The slot count of 13 matches the mapBindings call and covers indexes 0 through 12; the
        // include puts the footer layout inside the view at index 1 and stores its binding at
        // index 8, which the constructor casts to BottomPostingContainerBinding.
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        sIncludes.setIncludes(1,
                new String[] { "bottom_posting_container" },
                new int[] { 8 },
                new int[] { com.yahoo.mobile.android.heartbeat.R.layout.bottom_posting_container });
        // Views that have ids but no binding expressions get fixed indexes 9 to 12 so mapBindings
        // can still find them.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.yahoo.mobile.android.heartbeat.R.id.categories_selector, 9);
        sViewsWithIds.put(com.yahoo.mobile.android.heartbeat.R.id.hb_add_question_scrollview, 10);
        sViewsWithIds.put(com.yahoo.mobile.android.heartbeat.R.id.question_container, 11);
        sViewsWithIds.put(com.yahoo.mobile.android.heartbeat.R.id.image_preview, 12);
    }

    public FragmentAskQuestionBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 5 sizes the table of observed objects, matching local field ids 0 through 4 in
        // onFieldChange.
        super(bindingComponent, root, 5);
        this.detailsEditTextListener = new InverseBindingListener() {
            @Override
            public void onChange() {
                String detailsEditTextJava_langStringGetTextString = TextViewBindingAdapter.getTextString(detailsEdittext);
                // The model is copied to a local so the null check and the setter call see the
                // same object.
                AskQuestionViewModel viewModel = mViewModel;
                boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.setDetailsText(detailsEditTextJava_langStringGetTextString);
                }
            }
        };
        this.questionEditTextListener = new InverseBindingListener() {
            @Override
            public void onChange() {
                String questionEditTextJava_langStringGetTextString = TextViewBindingAdapter.getTextString(questionEdittext);
                AskQuestionViewModel viewModel = mViewModel;
                boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.setQuestionText(questionEditTextJava_langStringGetTextString);
                }
            }
        };
        // Starts with every bit set until invalidateAll below replaces them with the single
        // initial-binding bit.
        this.mDirtyFlags = -1L;
        Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.categoriesSelector = (LinearLayout) bindings[9];
        this.contentContainer = (RelativeLayout) bindings[1];
        // Only views found through binding tags have their tag cleared; the views found by id
        // (indexes 9 to 12) and the included footer are left as they are.
        this.contentContainer.setTag(null);
        this.coordinatorLayoutContainer = (CoordinatorLayout) bindings[0];
        this.coordinatorLayoutContainer.setTag(null);
        this.detailsEdittext = (EditText) bindings[6];
        this.detailsEdittext.setTag(null);
        this.footerContainer = (BottomPostingContainerBinding) bindings[8];
        this.hbAddQuestionScrollview = (ScrollView) bindings[10];
        this.imagePreview = (ImagePreviews) bindings[12];
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.questionContainer = (LinearLayout) bindings[11];
        this.questionEdittext = (EditText) bindings[5];
        this.questionEdittext.setTag(null);
        this.userAutoCompleteView = (UserAutoCompleteView) bindings[7];
        this.userAutoCompleteView.setTag(null);
        // Stores this binding on the root view so it can be found again from that view.
        setRootTag(root);
        // listeners
        this.mCallback50 = new android.databinding.generated.callback.OnClickListener(this, 2);
        this.mCallback49 = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Schedules the first full binding pass; every view field is assigned by this point, which
        // executeBindings relies on.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending bits with 0x200 alone; every mask tested in executeBindings
                // includes 0x200, so the next pass rebinds every view and reinstalls the one-time
                // listeners.
                mDirtyFlags = 0x200L;
        }
        // The included footer keeps its own flags, so it must be invalidated separately.
        footerContainer.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the footer counts too, since executeBindings ends by running the
        // footer's pending bindings.
        if (footerContainer.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Returns false for an unknown id so the caller can tell the variable does not belong to
        // this layout; each known id is the same one its setter passes to notifyPropertyChanged,
        // and a value of the wrong type fails at the cast with ClassCastException.
        boolean variableSet = true;
        switch (variableId) {
            case 128 :
                setViewModel((AskQuestionViewModel) variable);
                break;
            case 92 :
                setSocialSharingViewModel((SocialViewModel) variable);
                break;
            case 124 :
                setUserSuggestionViewModel((UserSuggestionViewModel) variable);
                break;
            case 13 :
                setCategoryViewModel((CategoryViewModel) variable);
                break;
            default :
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setViewModel(AskQuestionViewModel viewModel) {
        // Observing the model under slot 0 makes its later property changes arrive in
        // onFieldChange as local field id 0; bit 0x1 then makes every block that depends on the
        // view model re-read it.
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(128);
        super.requestRebind();
    }

    public AskQuestionViewModel getViewModel() {
        return mViewModel;
    }

    public void setSocialSharingViewModel(SocialViewModel SocialSharingViewModel) {
        // Slot 1 and bit 0x2; the footer is the only consumer, receiving this model in
        // executeBindings.
        updateRegistration(1, SocialSharingViewModel);
        this.mSocialSharingViewModel = SocialSharingViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(92);
        super.requestRebind();
    }

    public SocialViewModel getSocialSharingViewModel() {
        return mSocialSharingViewModel;
    }

    public void setUserSuggestionViewModel(UserSuggestionViewModel userSuggestionViewModel) {
        // Slot 2 and bit 0x4; besides the auto-complete view, this bit also re-reads the
        // suggestion events and both editors, because the 0x205 mask pairs them.
        updateRegistration(2, userSuggestionViewModel);
        this.mUserSuggestionViewModel = userSuggestionViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(124);
        super.requestRebind();
    }

    public UserSuggestionViewModel getUserSuggestionViewModel() {
        return mUserSuggestionViewModel;
    }

    public void setCategoryViewModel(CategoryViewModel CategoryViewModel) {
        // Slot 4 and bit 0x10; slot 3 belongs to the footer binding, as the switch in
        // onFieldChange shows.
        updateRegistration(4, CategoryViewModel);
        this.mCategoryViewModel = CategoryViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    public CategoryViewModel getCategoryViewModel() {
        return mCategoryViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Maps a registration slot back to its handler; returning true tells the base class a
        // rebind is needed, while false means the change is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((AskQuestionViewModel) object, fieldId);
            case 1 :
                return onChangeSocialSharin((SocialViewModel) object, fieldId);
            case 2 :
                return onChangeUserSuggesti((UserSuggestionViewModel) object, fieldId);
            case 3 :
                return onChangeFooterContai((BottomPostingContainerBinding) object, fieldId);
            case 4 :
                return onChangeCategoryView((CategoryViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(AskQuestionViewModel ViewModel, int fieldId) {
        // Field id 0 means the whole model changed and sets the same bit as setViewModel; the
        // other ids set narrower bits so only one view is refreshed, e.g. id 74 sets 0x40, so only
        // the 0x241 blocks run and the question text is re-read.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // visibility
        else if (fieldId == 28) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        // question text
        else if (fieldId == 74) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        // details text
        else if (fieldId == 72) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSocialSharin(SocialViewModel SocialSharingViewModel, int fieldId) {
        // Only a whole-object change (field id 0) is tracked for this model; individual properties
        // are ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeUserSuggesti(UserSuggestionViewModel userSuggestionViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFooterContai(BottomPostingContainerBinding ViewBindingadapterListenerGeneration, int fieldId) {
        // Sets 0x8 when the footer binding reports a whole change.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCategoryView(CategoryViewModel CategoryViewModel, int fieldId) {
        // Id 89 sets 0x100, which the 0x310 mask picks up to refresh only the topic name text.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        // topic name
        else if (fieldId == 89) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are copied and cleared inside the lock, so a change that arrives while this
        // pass runs sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String categoryViewModelTopicName = null;
        rx.e_2<com.f.a.c.b_2> viewModelTextChangesJava_langObjectNull = null;
        rx.e_2<android.support.v4.f.h<SuggestionEditor, com.f.a.c.b_2>> userSuggestionViewModelSuggestionEvents = null;
        java.lang.CharSequence viewModelDetailsText = null;
        java.lang.CharSequence viewModelQuestionText = null;
        TextWatcher viewModelQuestionWatcherJava_langObjectNull = null;
        // Variables are copied into locals once so every block in this pass sees the same objects
        // even if a setter runs meanwhile.
        AskQuestionViewModel viewModel = mViewModel;
        SuggestionEditor viewModelQuestionEditor = null;
        int viewModelVisibility = 0;
        SocialViewModel socialSharingViewModel = mSocialSharingViewModel;
        UserSuggestionViewModel userSuggestionViewModel = mUserSuggestionViewModel;
        SuggestionEditor viewModelDetailsEditor = null;
        CategoryViewModel categoryViewModel = mCategoryViewModel;

        // 0x205 is initial, viewModel or userSuggestionViewModel; bindSuggestions needs these
        // events together with the view model's editors, so a change to either model re-reads
        // them.
        if ((dirtyFlags & 0x205L) != 0) {

                    if (userSuggestionViewModel != null) {
                        // read userSuggestionViewModel.suggestionEvents
                        userSuggestionViewModelSuggestionEvents = userSuggestionViewModel.getSuggestionEvents();
                    }
        }
        // 0x310 is initial, categoryViewModel replaced (0x10) or its topic name changed (0x100).
        if ((dirtyFlags & 0x310L) != 0) {

                    if (categoryViewModel != null) {
                        // read categoryViewModel.topicName
                        categoryViewModelTopicName = categoryViewModel.getTopicName();
                    }
        }
        // 0x2e5 is the union of the five inner masks, so the whole group is skipped when no
        // view-model-related bit is set.
        if ((dirtyFlags & 0x2e5L) != 0) {

                // The watcher and the text-change stream are read only when the view model object
                // itself is replaced, not on its property changes.
                if ((dirtyFlags & 0x201L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.questionWatcher
                            viewModelQuestionWatcherJava_langObjectNull = viewModel.getQuestionWatcher();
                            // read viewModel.textChanges
                            viewModelTextChangesJava_langObjectNull = viewModel.getTextChanges();
                        }
                }
                if ((dirtyFlags & 0x205L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.questionEditor
                            viewModelQuestionEditor = viewModel.questionEditor;
                            // read viewModel.detailsEditor
                            viewModelDetailsEditor = viewModel.detailsEditor;
                        }
                }
                if ((dirtyFlags & 0x281L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.detailsText
                            viewModelDetailsText = viewModel.getDetailsText();
                        }
                }
                if ((dirtyFlags & 0x221L) != 0) {

                        // With no view model, visibility stays 0, which is View.VISIBLE, so
                        // mboundView4 is shown.
                        if (viewModel != null) {
                            // read viewModel.visibility
                            viewModelVisibility = viewModel.getVisibility();
                        }
                }
                if ((dirtyFlags & 0x241L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.questionText
                            viewModelQuestionText = viewModel.getQuestionText();
                        }
                }
        }
        // batch finished
        if ((dirtyFlags & 0x281L) != 0) {

            // Pushes the model's details text into the EditText; the inverse listener installed
            // below carries user edits back the other way.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.detailsEdittext, viewModelDetailsText);
        }
        if ((dirtyFlags & 0x200L) != 0) {

            // This setup runs only on passes that include the initial bit: a 400-character limit
            // on both EditTexts, the inverse-binding watchers, the text appearance and both click
            // callbacks.
            TextBindingAdapter.setMaxLength(this.detailsEdittext, 400);
            // Only the InverseBindingListener is supplied; the before, on and after text callbacks
            // are null.
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.detailsEdittext, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, detailsEditTextListener);
            this.mboundView2.setOnClickListener(mCallback49);
            TextBindingAdapter.setTextAppearance(this.mboundView2, com.yahoo.mobile.android.heartbeat.R.style.BodyTextAppearance);
            this.mboundView3.setOnClickListener(mCallback50);
            TextBindingAdapter.setMaxLength(this.questionEdittext, 400);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.questionEdittext, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, questionEditTextListener);
        }
        if ((dirtyFlags & 0x201L) != 0) {

            // The same text-change stream from the view model is bound to both EditTexts, while
            // the question watcher goes only on the question field.
            TextBindingAdapter.bindTextChanges(this.detailsEdittext, viewModelTextChangesJava_langObjectNull);
            TextBindingAdapter.addTextWatcher(this.questionEdittext, viewModelQuestionWatcherJava_langObjectNull);
            TextBindingAdapter.bindTextChanges(this.questionEdittext, viewModelTextChangesJava_langObjectNull);
        }
        if ((dirtyFlags & 0x205L) != 0) {

            // Both fields share one suggestion event stream, but each is paired with its own
            // editor from the view model.
            TextBindingAdapter.bindSuggestions(this.detailsEdittext, userSuggestionViewModelSuggestionEvents, viewModelDetailsEditor);
            TextBindingAdapter.bindSuggestions(this.questionEdittext, userSuggestionViewModelSuggestionEvents, viewModelQuestionEditor);
        }
        if ((dirtyFlags & 0x202L) != 0) {

            // Hands the social model to the included footer binding, which binds it when its own
            // pass runs at the end of this method.
            this.footerContainer.setSocialViewModel(socialSharingViewModel);
        }
        if ((dirtyFlags & 0x310L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, categoryViewModelTopicName);
        }
        if ((dirtyFlags & 0x221L) != 0) {

            this.mboundView4.setVisibility(viewModelVisibility);
        }
        if ((dirtyFlags & 0x241L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.questionEdittext, viewModelQuestionText);
        }
        if ((dirtyFlags & 0x204L) != 0) {

            this.userAutoCompleteView.setUserSuggestViewModel(userSuggestionViewModel);
        }
        // Runs the footer's pending bindings last, so the social model set above is bound within
        // this same pass.
        footerContainer.executePendingBindings();
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Both source ids end in the same onClick call on the category view model, so clicks on
        // the topic text and on the image act alike; a click before a category model is set does
        // nothing.
        switch(sourceId) {
            case 2: {
                // localize variables for thread safety
                // viewModel
                CategoryViewModel viewModel = mCategoryViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                // viewModel != null
                if (viewModelJavaLangObjectNull) {
                    // viewModel.onClick(callbackArg_0)
                    viewModel.onClick(callbackArg_0);
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                // viewModel
                CategoryViewModel viewModel = mCategoryViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                // viewModel != null
                if (viewModelJavaLangObjectNull) {
                    // viewModel.onClick(callbackArg_0)
                    viewModel.onClick(callbackArg_0);
                }
                break;
            }
        }
    }
    /**
     * Overloads without a component use DataBindingUtil's default component.
     */
    public static FragmentAskQuestionBinding inflate(LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentAskQuestionBinding inflate(LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // With a parent, inflation goes through DataBindingUtil, which can attach the result to
        // root.
        return (FragmentAskQuestionBinding)android.databinding.DataBindingUtil.<FragmentAskQuestionBinding>inflate(inflater, com.yahoo.mobile.android.heartbeat.R.layout.fragment_ask_question, root, attachToRoot, bindingComponent);
    }
    public static FragmentAskQuestionBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentAskQuestionBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Without a parent, the layout is inflated unattached and passed to bind, so it goes
        // through the same tag check.
        return bind(inflater.inflate(com.yahoo.mobile.android.heartbeat.R.layout.fragment_ask_question, null, false), bindingComponent);
    }
    public static FragmentAskQuestionBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentAskQuestionBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root of this layout must carry exactly this tag; any other value, including a null
        // tag, raises a RuntimeException naming the tag found.
        if (!"layout/fragment_ask_question_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentAskQuestionBinding(bindingComponent, view);
    }
}

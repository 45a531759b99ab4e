/*
 * Binds the ask-question layout's views to an AskQuestionViewModel held in mViewModel and a
 * CategoryDetailViewModel held in mPresenter. Setters and property-change callbacks each OR a bit
 * into mDirtyFlags and request a rebind. executeBindings later takes and clears those bits under
 * the object lock, then pushes into the views only the values whose masks match. The two EditTexts
 * also carry data the other way, through inverse listeners that write typed text back into the
 * view model. Clicks on the submit button go to the presenter, and bind refuses any root view
 * whose tag does not match this layout.
 */
package com.yahoo.mobile.android.heartbeat.binding2;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.support.design.widget.CoordinatorLayout;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.binding.ViewBindingAdapters;
import com.yahoo.mobile.android.heartbeat.photos.ImagePreviews;
import com.yahoo.mobile.android.heartbeat.viewmodel.AskQuestionViewModel;
import com.yahoo.mobile.android.heartbeat.category.CategoryDetailViewModel;

import rx.Observer;

public class AskQuestionFragmentBinding extends ViewDataBinding implements
        OnClickListener.Listener {
    
    /**
     * No included layouts, so mapBindings gets null for includes.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes =
        null;
    
    /**
     * Views that have an id but no binding expression are placed in slots 6 to 8 of the bindings
     * array, so mapBindings can find them by id.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.hb_add_question_scrollview, 6);
        sViewsWithIds.put(R.id.question_container, 7);
        sViewsWithIds.put(R.id.image_preview, 8);
    }
    
    // views
    public final LinearLayout containerLayout;
    private CategoryDetailViewModel mPresenter;
    private AskQuestionViewModel mViewModel;
    public final CoordinatorLayout coordinatorLayout;
    public final EditText questionEditText;
    public final ScrollView scrollView;
    public final ImagePreviews imagePreviews;
    private final TextView submitButton;
    private final TextView countText;
    public final View rootView;
    public final LinearLayout questionContainer;
    public final EditText answerEditText;
    private final View.OnClickListener clickListener;
    /**
     * Inverse listener for questionEditText: it reads the current text and stores it as the view
     * model's body. Nothing happens while no view model is set.
     */
    private InverseBindingListener questionTextWatcher =
        new InverseBindingListener() {
            @Override
            public void onChange() {
                //
                // Set ViewModel of the binding from EditText.
                //
                String InputText = TextViewBindingAdapter
                    .getTextString(questionEditText);
                AskQuestionViewModel viewModel =
                    mViewModel;
                
                if (viewModel
                    != null)
                { viewModel.setBody(InputText); }
            }
        };
    /**
     * Inverse listener for answerEditText: it stores the current text as the view model's title,
     * or does nothing when no view model is set.
     */
    private InverseBindingListener answerTextWatcher =
            new InverseBindingListener() {
                @Override
                public void onChange() {
                    //
                    // Set ViewModel of the binding from EditText.
                    //
                    String InputText = TextViewBindingAdapter
                            .getTextString(answerEditText);
                    AskQuestionViewModel viewModel =
                            mViewModel;

                    if (viewModel
                            != null)
                    { viewModel.setTitle(InputText); }
                }
            };
    /**
     * Pending-change bits: 0x1 view model replaced, 0x2 presenter replaced, 0x4/0x8/0x10 view
     * model fields 23/65/63 changed, 0x20 presenter field 73 changed, 0x40 full rebind. The
     * starting value of -1 is replaced by the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;
    
    public AskQuestionFragmentBinding(DataBindingComponent bindingComponent,
            View root) {
        // 2 is the number of observed objects: slot 0 is the view model and slot 1 the presenter,
        // matching the updateRegistration calls.
        super(bindingComponent, root, 2);
        // The 9 slots cover indexes 0 to 8. Slots 0 to 5 come from tagged views and slots 6 to 8
        // come from sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes,
                sViewsWithIds);
        this.containerLayout = (LinearLayout) bindings[1];
        // Tags are cleared on the views that carried binding tags once mapBindings has read them.
        // The id-only views at 6 to 8 are left alone.
        this.containerLayout.setTag(null);
        this.coordinatorLayout = (CoordinatorLayout) bindings[0];
        this.coordinatorLayout.setTag(null);
        this.questionEditText = (EditText) bindings[5];
        this.questionEditText.setTag(null);
        this.scrollView = (ScrollView) bindings[6];
        this.imagePreviews = (ImagePreviews) bindings[8];
        this.submitButton = (TextView) bindings[2];
        this.submitButton.setTag(null);
        this.countText = (TextView) bindings[3];
        this.countText.setTag(null);
        this.rootView = (View) bindings[1];
        this.rootView.setTag(null);
        this.questionContainer = (LinearLayout) bindings[7];
        this.answerEditText = (EditText) bindings[4];
        this.answerEditText.setTag(null);
        setRootTag(root);
        // Source id 1 is handed back as sourceId in _internalCallbackOnClick.
        this.clickListener = new OnClickListener(this, 1);
        // Schedules the first full binding pass, which sets fonts and attaches the listeners.
        invalidateAll();
    }
    
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs. No earlier bit is lost, because every mask tested in
            // executeBindings includes 0x40.
            mDirtyFlags = 0x40L;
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
    
    public void setViewModel(AskQuestionViewModel ViewModel) {
        // Registers the object in slot 0, so its property changes arrive in onFieldChange with
        // localFieldId 0.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // 103 is the same id that setVariable routes to this method.
        notifyPropertyChanged(103);
        super.requestRebind();
    }
    
    public void setPresenter(CategoryDetailViewModel Presenter) {
        updateRegistration(1, Presenter);
        this.mPresenter = Presenter;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration, which selects the handler for the
        // object that changed.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((AskQuestionViewModel) object, fieldId);
            case 1 :
                return onChangePresenter((CategoryDetailViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * fieldId 0 means the whole object changed and is treated like a replacement (0x1). Each other
     * listed id marks one value. Unlisted ids return false and cause no rebind.
     */
    private boolean onChangeViewModel(AskQuestionViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 23: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case 63: {
                synchronized(this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
            case 65: {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * fieldId 0 marks the presenter as replaced (0x2). Field 73 sets 0x20, which only refreshes
     * the submit button's text.
     */
    private boolean onChangePresenter(CategoryDetailViewModel Presenter, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case 73: {
                synchronized(this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }
    
    @Override
    protected void executeBindings() {
        // The bits are copied and reset under the lock, so changes that arrive during this pass
        // set fresh bits for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AskQuestionViewModel viewModel = mViewModel;
        TextWatcher textWatcherViewModelCreateTextWatcher = null;
        Observer<com.jakewharton.rxbinding.widget.TextViewAfterTextChangeEvent> rxBusSubscriberViewModelCreateCategorizeSubscriber = null;
        CharSequence viewModelBody = null;
        CategoryDetailViewModel presenter = mPresenter;
        int overlimitVisibilityGetOverlimitVisibility = 0;
        CharSequence questionGetQuestion = null;
        String presenterName = null;
        
        // 0x5d is the union of every view model bit (0x1, 0x4, 0x8, 0x10, 0x40). When only
        // presenter bits are set, no view model getter is called. Example: field 23 changes,
        // giving 0x4, which matches only the 0x45 blocks, so only the over-limit visibility is
        // read and applied to countText.
        if ((dirtyFlags & 0x5dL) != 0) {
            // The watcher and subscriber are created again only when the view model is replaced or
            // on a full rebind, never on single field changes.
            if ((dirtyFlags & 0x41L) != 0 && viewModel != null) {
                // read viewModel.createTextWatcher()
                textWatcherViewModelCreateTextWatcher = viewModel.createTextWatcher();
                // read viewModel.createCategorizeSubscriber()
                rxBusSubscriberViewModelCreateCategorizeSubscriber = viewModel.createCategorizeSubscriber();
            }
            if ((dirtyFlags & 0x51L) != 0 && viewModel != null) {
                // read viewModel.getBody()
                viewModelBody = viewModel.getBody();
            }
            if ((dirtyFlags & 0x45L) != 0 && viewModel != null) {
                // read viewModel.getOverLimitVisibility()
                overlimitVisibilityGetOverlimitVisibility = viewModel.getOverLimitVisibility();
            }
            if ((dirtyFlags & 0x49L) != 0 && viewModel != null) {
                // read viewModel.getTitle()
                questionGetQuestion = viewModel.getTitle();
            }
        }
        // The name is read on 0x2, 0x20 or 0x40. With a null presenter it stays null, and the
        // button text is set to null.
        if ((dirtyFlags & 0x62L) != 0 && presenter != null) {
            // read presenter.getName()
            presenterName = presenter.getName();
        }
        
        // With a null view model the defaults are written: null texts, and visibility 0, which is
        // View.VISIBLE.
        if ((dirtyFlags & 0x51L) != 0) {
            TextViewBindingAdapter.setText(this.questionEditText, viewModelBody);
        }
        if ((dirtyFlags & 0x41L) != 0) {
            // The same subscriber instance is passed to both EditTexts. The text watcher is
            // attached only to answerEditText.
            ViewBindingAdapters.bindClicks(this.questionEditText, rxBusSubscriberViewModelCreateCategorizeSubscriber);
            ViewBindingAdapters.addTextWatcher(this.answerEditText, textWatcherViewModelCreateTextWatcher);
            ViewBindingAdapters.bindClicks(this.answerEditText, rxBusSubscriberViewModelCreateCategorizeSubscriber);
        }
        // One-time setup that runs only on a full rebind: fonts by name and style, the inverse
        // listeners and the submit click listener.
        if ((dirtyFlags & 0x40L) != 0) {
            ViewBindingAdapters.setFontByNameAndStyle(this.questionEditText, "Kreon", 400);
            TextViewBindingAdapter.setTextWatcher(this.questionEditText, 
                    (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null,
                    (TextViewBindingAdapter.AfterTextChanged)null, 
                        questionTextWatcher);
            this.submitButton.setOnClickListener(clickListener);
            ViewBindingAdapters.setFontByNameAndStyle(this.answerEditText, "Kreon", 400);
            TextViewBindingAdapter.setTextWatcher(this.answerEditText, 
                    (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null,
                    (TextViewBindingAdapter.AfterTextChanged)null,
                            answerTextWatcher);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            TextViewBindingAdapter.setText(this.submitButton, presenterName);
        }
        if ((dirtyFlags & 0x45L) != 0) {
            this.countText.setVisibility(overlimitVisibilityGetOverlimitVisibility);
        }
        if ((dirtyFlags & 0x49L) != 0) {
            TextViewBindingAdapter.setText(this.answerEditText, questionGetQuestion);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // sourceId is not checked because only one click listener exists. With no presenter set,
        // the click is ignored.
        CategoryDetailViewModel presenter = mPresenter;
        if (presenter != null) {
            presenter.onCategoryClick(callbackArg_0);
        }
    }
    public static AskQuestionFragmentBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag string. Any other tag, including null, throws.
        if (!"layout/fragment_ask_question_0".equals(view.getTag())) {
            throw new RuntimeException(
                "view tag isn't correct on view:" + view.getTag());
        }
        return new AskQuestionFragmentBinding(bindingComponent, view);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for ids this layout does not declare, so the caller can tell the variable
        // was not accepted.
        switch (variableId) {
            case 103:
                setViewModel((AskQuestionViewModel) variable);
                return true;
            case 14:
                setPresenter((CategoryDetailViewModel) variable);
                return true;
        }
        return false;
    }
}

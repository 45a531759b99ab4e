/*
 * Connects a question item layout to a QuestionViewModel2 and to four nested item bindings, using
 * the Android data binding library's ViewDataBinding base. Setters and observable-change callbacks
 * only set bits in mDirtyFlags and request a rebind. executeBindings later takes a snapshot of
 * those bits, reads the view model, and pushes text, visibility and sub-view-models into the views
 * and nested bindings before flushing the nested bindings. Each input's bit is paired with one or
 * more masks in executeBindings, so a new input needs both a bit and a matching test there. A
 * click on the question area is routed through _internalCallbackOnClick to the view model.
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.binding.TextBindingAdapter;
import com.yahoo.mobile.android.heartbeat.handlers.ShowMoreOptionsHandler;
import com.yahoo.mobile.android.heartbeat.listener.ActionCallback;
import com.yahoo.mobile.android.heartbeat.listener.LaunchBase;
import com.yahoo.mobile.android.heartbeat.listener.RemovePostListener;
import com.yahoo.mobile.android.heartbeat.model.PostType;
import com.yahoo.mobile.android.heartbeat.source.ActionSource;
import com.yahoo.mobile.android.heartbeat.viewmodel.PostOwnerViewModel;
import com.yahoo.mobile.android.heartbeat.viewmodel.QuestionStar;
import com.yahoo.mobile.android.heartbeat.viewmodel.QuestionViewModel2;
import com.yahoo.mobile.android.heartbeat.viewmodel.item.AnswerViewModel;
import com.yahoo.mobile.android.heartbeat.viewmodel.item.HighlightViewModel;
import com.yahoo.mobile.android.heartbeat.swagger.model.Post;

public class HomeQuestionItemBinding extends ViewDataBinding implements OnClickListener.Listener {

    /**
     * Tells mapBindings which views host included layouts, and at which array slots the included
     * bindings are placed.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final HomeAnswerItemBinding answerLayoutItem;
    public final FrameLayout answerLayoutItemContainer;
    public final ItemPostHighlightHeaderBinding homeHeaderHighlightItem;
    public final HomePostIdentityRowItemBinding homeIdentityRow;
    public final TextView homePostAnswerCount;
    public final TextView homePostQuestion;
    public final RelativeLayout homePostQuestionFooterContainer;
    public final TextView homeQuestionDetails;
    /**
     * Bit map: 1, 2, 8 and 64 are child bindings; 4, 16, 32 and 128 are sub-models; 256 is the
     * view model; 512, 1024 and 2048 are the listener, launch base and callback; 8192 is
     * view-model field 48; 16384 means full refresh.
     */
    private long mDirtyFlags;
    private LaunchBase mLaunchBase;
    private ActionCallback mOnActionCallback;
    private final LinearLayout mboundView0;
    private final LinearLayout mboundView1;
    private QuestionViewModel2 mQuestionViewModel;
    private RemovePostListener mRemovePostListener;
    public final View questionPostSeparator;
    public final StarLayoutBinding starLayoutContainer;
    /**
     * The single click callback; the id 1 given to it comes back as sourceId.
     */
    private final View.OnClickListener mCallback20;

    static {
        // Twelve slots are mapped: 0 to 7 are views in this layout and 8 to 11 are the included
        // child bindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        // star_layout is included inside view 4, the footer container, and its binding lands in
        // slot 10.
        sIncludes.setIncludes(4, new String[]{"star_layout"}, new int[]{10}, new int[]{R.layout.star_layout});
        sIncludes.setIncludes(6, new String[]{"home_answer_item"}, new int[]{11}, new int[]{R.layout.home_answer_item});
        // View 1 hosts two includes, and their binding slots 8 and 9 follow the order of the name
        // array.
        sIncludes.setIncludes(1, new String[]{"item_post_highlight_header", "home_post_identity_row_item"}, new int[]{8, 9}, new int[]{R.layout.item_post_highlight_header, R.layout.home_post_identity_row_item});
        sViewsWithIds = null;
    }

    public HomeQuestionItemBinding(DataBindingComponent bindingComponent, View root) {
        // 9 is the number of observable slots, 0 to 8, that onFieldChange dispatches on.
        super(bindingComponent, root, 9);
        // Every bit is set until invalidateAll below narrows the flags to the full-refresh bit.
        this.mDirtyFlags = -1;
        Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.answerLayoutItem = (HomeAnswerItemBinding) bindings[11];
        this.answerLayoutItemContainer = (FrameLayout) bindings[6];
        // Clears the tag that marked this view for mapBindings; the same is done for each plain
        // view below.
        this.answerLayoutItemContainer.setTag(null);
        this.homeHeaderHighlightItem = (ItemPostHighlightHeaderBinding) bindings[8];
        this.homeIdentityRow = (HomePostIdentityRowItemBinding) bindings[9];
        this.homePostAnswerCount = (TextView) bindings[5];
        this.homePostAnswerCount.setTag(null);
        this.homePostQuestion = (TextView) bindings[2];
        this.homePostQuestion.setTag(null);
        this.homePostQuestionFooterContainer = (RelativeLayout) bindings[4];
        this.homePostQuestionFooterContainer.setTag(null);
        this.homeQuestionDetails = (TextView) bindings[3];
        this.homeQuestionDetails.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.questionPostSeparator = (View) bindings[7];
        this.questionPostSeparator.setTag(null);
        this.starLayoutContainer = (StarLayoutBinding) bindings[10];
        setRootTag(root);
        this.mCallback20 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 16384 is part of every mask in executeBindings, so a full refresh reapplies
                // every view and the one-time setup.
                this.mDirtyFlags = 16384;
        }
        // Children keep their own dirty flags, so they must be invalidated separately to redraw
        // completely.
        this.homeHeaderHighlightItem.invalidateAll();
        this.homeIdentityRow.invalidateAll();
        this.starLayoutContainer.invalidateAll();
        this.answerLayoutItem.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True if this binding or any of the four children still has unapplied changes.
        boolean z = true;
        synchronized(this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (!this.homeHeaderHighlightItem.hasPendingBindings()) {
            if (!this.homeIdentityRow.hasPendingBindings()) {
                if (!this.starLayoutContainer.hasPendingBindings()) {
                    if (!this.answerLayoutItem.hasPendingBindings()) {
                        z = false;
                    }
                }
            }
        }
        return z;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 49:
                setLaunchBase((LaunchBase) variable);
                return true;
            case 50:
                // launch source is accepted but not bound
                return true;
            case 58:
                setOnActionCallback((ActionCallback) variable);
                return true;
            case 75:
                setQuestionViewModel((QuestionViewModel2) variable);
                return true;
            case 86:
                setRemovePostListener((RemovePostListener) variable);
                return true;
            default:
                return false;
        }
    }

    public void setLaunchSource(ActionSource launchSource) {
    }

    public ActionSource getLaunchSource() {
        return null;
    }

    public void setRemovePostListener(RemovePostListener removePostListener) {
        this.mRemovePostListener = removePostListener;
        synchronized(this) {
            // Bit 512 appears only in mask 16896 (512 | 16384), so a new listener rebinds only the
            // highlight header's listener.
            this.mDirtyFlags |= 512;
        }
        notifyPropertyChanged(86);
        super.requestRebind();
    }

    public RemovePostListener getRemovePostListener() {
        return this.mRemovePostListener;
    }

    public void setLaunchBase(LaunchBase launchBase) {
        this.mLaunchBase = launchBase;
        synchronized(this) {
            // Bit 1024 appears only in mask 17408 (1024 | 16384), which passes the launch base to
            // the answer item and identity row.
            this.mDirtyFlags |= 1024;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }

    public LaunchBase getLaunchBase() {
        return this.mLaunchBase;
    }

    public void setOnActionCallback(ActionCallback onActionCallback) {
        this.mOnActionCallback = onActionCallback;
        synchronized(this) {
            // Bit 2048 appears only in mask 18432 (2048 | 16384), which hands the callback to the
            // star layout.
            this.mDirtyFlags |= 2048;
        }
        notifyPropertyChanged(58);
        super.requestRebind();
    }

    public ActionCallback getOnActionCallback() {
        return this.mOnActionCallback;
    }

    public void setQuestionViewModel(QuestionViewModel2 questionViewModel) {
        // Observes the new model in slot 8, so its change notifications arrive as onFieldChange
        // case 8.
        updateRegistration(8, questionViewModel);
        this.mQuestionViewModel = questionViewModel;
        synchronized(this) {
            // Bit 256 is in every view-model mask, so replacing the model recomputes text,
            // sub-models and separator together.
            this.mDirtyFlags |= 256;
        }
        notifyPropertyChanged(75);
        super.requestRebind();
    }

    public QuestionViewModel2 getQuestionViewModel() {
        return this.mQuestionViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeHomeHeaderHi((ItemPostHighlightHeaderBinding) object, fieldId);
            case 1:
                return onChangeHomeIdentity((HomePostIdentityRowItemBinding) object, fieldId);
            case 2:
                return onChangeHighlightQue((HighlightViewModel) object, fieldId);
            case 3:
                return onChangeStarLayoutCo((StarLayoutBinding) object, fieldId);
            case 4:
                return onChangeQuestionPost((PostOwnerViewModel) object, fieldId);
            case 5:
                return onChangeAnswerViewMo((AnswerViewModel) object, fieldId);
            case 6:
                return onChangeAnswerLayout((HomeAnswerItemBinding) object, fieldId);
            case 7:
                return onChangeQuestionStar((QuestionStar) object, fieldId);
            case 8:
                return onChangeQuestionView((QuestionViewModel2) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Bits 1, 2, 8 and 64 from child bindings are not tested by any mask in executeBindings. They
     * only mark this binding pending and cause a pass, whose closing executePendingBindings calls
     * flush the children.
     */
    private boolean onChangeHomeHeaderHi(ItemPostHighlightHeaderBinding homeHeaderHighlightItem, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized(this) {
                    this.mDirtyFlags |= 1;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onChangeHomeIdentity(HomePostIdentityRowItemBinding homeIdentityRow, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized(this) {
                    this.mDirtyFlags |= 2;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onChangeHighlightQue(HighlightViewModel highlightQuestion, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized(this) {
                    this.mDirtyFlags |= 4;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onChangeStarLayoutCo(StarLayoutBinding starLayoutContainer, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized(this) {
                    this.mDirtyFlags |= 8;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onChangeQuestionPost(PostOwnerViewModel questionPost, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized(this) {
                    this.mDirtyFlags |= 16;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onChangeAnswerViewMo(AnswerViewModel answerViewModel, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized(this) {
                    this.mDirtyFlags |= 32;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onChangeAnswerLayout(HomeAnswerItemBinding answerLayoutItem, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized(this) {
                    this.mDirtyFlags |= 64;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onChangeQuestionStar(QuestionStar questionStar, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized(this) {
                    this.mDirtyFlags |= 128;
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Field 0 means the whole model changed and sets bit 256, which refreshes everything that
     * depends on it. Field 48 sets 8192, which is only in mask 24832, so that notification updates
     * the separator alone and leaves the texts untouched.
     */
    private boolean onChangeQuestionView(QuestionViewModel2 questionViewModel, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized(this) {
                    this.mDirtyFlags |= 256;
                }
                return true;
            case 48:
                synchronized(this) {
                    this.mDirtyFlags |= 8192;
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Flags are copied and cleared under the lock, so a change arriving during this pass
            // sets new bits for the next pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        RemovePostListener removePostListener = this.mRemovePostListener;
        int answerCount = 0;
        Post homeIdentityRowPost = null;
        CharSequence questionDetails = null;
        ShowMoreOptionsHandler homeIdentityRowShowMoreOptionsHandler = null;
        HighlightViewModel highlightQuestion = null;
        int answerListLayoutVisibility = 0;
        LaunchBase launchBase = this.mLaunchBase;
        PostOwnerViewModel questionPost = null;
        int detailsVisibility = 0;
        ActionCallback onActionCallback = this.mOnActionCallback;
        CharSequence questionText = null;
        AnswerViewModel answerViewModel = null;
        QuestionStar questionStar = null;
        QuestionViewModel2 questionViewModel = this.mQuestionViewModel;
        String answerCountText;
        int separatorVisibility;
        // 25012 is 4 | 16 | 32 | 128 | 256 | 8192 | 16384, every bit that needs the view model. If
        // none is set, the locals keep neutral values and the view-model branches below are
        // skipped.
        if ((25012 & dirtyFlags) != 0) {
            if ((16640 & dirtyFlags) != 0) {
                if (questionViewModel != null) {
                    // With a null model the count stays 0 and the texts stay null. Even then, a
                    // count string is still produced from the zero plural form.
                    answerCount = questionViewModel.getAnswerCount();
                    homeIdentityRowPost = questionViewModel.getPost();
                    questionDetails = questionViewModel.getQuestionDetails();
                    homeIdentityRowShowMoreOptionsHandler = questionViewModel.getShowMoreOptionsHandler();
                    answerListLayoutVisibility = questionViewModel.getAnswerListLayoutVisibility();
                    detailsVisibility = questionViewModel.getDetailsVisibility();
                    questionText = questionViewModel.getQuestionText();
                }
                this.homePostAnswerCount.getResources().getQuantityString(R.plurals.hb_answer_count_text, answerCount, new Object[]{Integer.valueOf(answerCount)});
                // The plural form is picked by answerCount, and the count is also the format
                // argument; for example, 3 selects the form for 3 and fills in 3.
                answerCountText = this.homePostAnswerCount.getResources().getQuantityString(R.plurals.hb_answer_count_text, answerCount, new Object[]{Integer.valueOf(answerCount)});
            } else {
                questionDetails = null;
                answerCountText = null;
                answerListLayoutVisibility = 0;
                homeIdentityRowPost = null;
                homeIdentityRowShowMoreOptionsHandler = null;
                detailsVisibility = 0;
                questionText = null;
            }
            if ((16644 & dirtyFlags) != 0) {
                if (questionViewModel != null) {
                    highlightQuestion = questionViewModel.getHighlightViewModel();
                }
                // Re-registering slot 2 switches observation to the current highlight model, or to
                // none when it is null, so its later changes set bit 4.
                updateRegistration(2, highlightQuestion);
            }
            if ((16656 & dirtyFlags) != 0) {
                if (questionViewModel != null) {
                    questionPost = questionViewModel.getPostOwnerViewModel();
                }
                updateRegistration(4, questionPost);
            }
            // 24832 is 256 | 8192 | 16384: a new model, field 48 or a full refresh.
            if ((24832 & dirtyFlags) != 0) {
                boolean isHidden = false;
                if (questionViewModel != null) {
                    isHidden = questionViewModel.isSeparatorHidden();
                }
                if ((24832 & dirtyFlags) != 0) {
                    if (isHidden) {
                        dirtyFlags |= 65536;
                    } else {
                        dirtyFlags |= 32768;
                    }
                }
                if (isHidden) {
                    // 8 is View.GONE and 0 is View.VISIBLE, so a hidden separator takes no space.
                    separatorVisibility = 8;
                } else {
                    separatorVisibility = 0;
                }
            } else {
                separatorVisibility = 0;
            }
            if ((16672 & dirtyFlags) != 0) {
                if (questionViewModel != null) {
                    answerViewModel = questionViewModel.getAnswerViewModel();
                }
                // Slot 5 now watches the current answer model, so its changes set bit 32 and
                // resend it to the answer item.
                updateRegistration(5, answerViewModel);
            }
            if ((16768 & dirtyFlags) != 0) {
                if (questionViewModel != null) {
                    questionStar = questionViewModel.getQuestionStar();
                }
                // Slot 7 now watches the current star model, so its changes set bit 128 and resend
                // it to the star layout.
                updateRegistration(7, questionStar);
            }
        } else {
            homeIdentityRowPost = null;
            questionDetails = null;
            homeIdentityRowShowMoreOptionsHandler = null;
            answerListLayoutVisibility = 0;
            detailsVisibility = 0;
            separatorVisibility = 0;
            answerCountText = null;
        }
        if ((17408 & dirtyFlags) != 0) {
            this.answerLayoutItem.setLaunchBase(launchBase);
            this.homeIdentityRow.setLaunchBase(launchBase);
        }
        if ((16672 & dirtyFlags) != 0) {
            this.answerLayoutItem.setAnswerViewModel(answerViewModel);
        }
        if ((16640 & dirtyFlags) != 0) {
            this.answerLayoutItemContainer.setVisibility(answerListLayoutVisibility);
            this.homeIdentityRow.setShowMoreOptionsHandler(homeIdentityRowShowMoreOptionsHandler);
            this.homeIdentityRow.setPost(homeIdentityRowPost);
            TextViewBindingAdapter.setText(this.homePostAnswerCount, answerCountText);
            TextViewBindingAdapter.setText(this.homePostQuestion, questionText);
            TextViewBindingAdapter.setText(this.homeQuestionDetails, questionDetails);
            this.homeQuestionDetails.setVisibility(detailsVisibility);
            // A content description is set only when the build SDK is at least 4; it mirrors the
            // question text.
            if (getBuildSdkInt() >= 4) {
                this.mboundView1.setContentDescription(questionText);
            }
        }
        if ((16644 & dirtyFlags) != 0) {
            this.homeHeaderHighlightItem.setHighlightViewModel(highlightQuestion);
        }
        if ((16896 & dirtyFlags) != 0) {
            this.homeHeaderHighlightItem.setRemovePostListener(removePostListener);
        }
        // Applied only on a full refresh: the fixed post type, the two text styles and the click
        // listener, none of which depend on inputs.
        if ((16384 & dirtyFlags) != 0) {
            this.homeIdentityRow.setPostType(PostType.QUESTION);
            TextBindingAdapter.setTextAppearance(this.homePostQuestion, R.style.H1TextAppearance);
            TextBindingAdapter.setTextAppearance(this.homeQuestionDetails, R.style.H2TextAppearance);
            this.mboundView1.setOnClickListener(this.mCallback20);
        }
        if ((16656 & dirtyFlags) != 0) {
            this.homeIdentityRow.setPostOwnerViewModel(questionPost);
        }
        if ((24832 & dirtyFlags) != 0) {
            this.questionPostSeparator.setVisibility(separatorVisibility);
        }
        if ((16768 & dirtyFlags) != 0) {
            this.starLayoutContainer.setQuestionStar(questionStar);
        }
        if ((18432 & dirtyFlags) != 0) {
            this.starLayoutContainer.setStarActionCallback(onActionCallback);
        }
        // Children are flushed after their inputs are set, so their views update in this same
        // pass.
        this.homeHeaderHighlightItem.executePendingBindings();
        this.homeIdentityRow.executePendingBindings();
        this.starLayoutContainer.executePendingBindings();
        this.answerLayoutItem.executePendingBindings();
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // sourceId is not checked, because this binding has only one click callback.
        LaunchBase launchBase = this.mLaunchBase;
        QuestionViewModel2 questionViewModel = this.mQuestionViewModel;
        boolean viewmodelNotNull = questionViewModel != null;
        if (viewmodelNotNull) {
            // A click with no view model does nothing; launchBase is passed on even when null.
            questionViewModel.onQuestionClick(callbackArg_0, launchBase, ActionSource.DISCOVER);
        }
    }

    public static HomeQuestionItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static HomeQuestionItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // Inflates through DataBindingUtil, which creates the binding and can attach it to root.
        return (HomeQuestionItemBinding) DataBindingUtil.inflate(inflater, R.layout.home_question_item, root, attachToRoot, bindingComponent);
    }

    public static HomeQuestionItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static HomeQuestionItemBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and binds the result, so the tag check in bind applies.
        return bind(inflater.inflate(R.layout.home_question_item, null, false), bindingComponent);
    }

    public static HomeQuestionItemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static HomeQuestionItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a view carrying this layout's root tag is accepted; any other view causes a
        // RuntimeException.
        if ("layout/home_question_item_0".equals(view.getTag())) {
            return new HomeQuestionItemBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}

/*
 * Binds the question-detail footer layout: an answer button text view plus two included
 * sub-layouts for sharing and starring, all fed from one QuestionViewModel. Setting the view
 * model, or an observed child reporting a change, ORs a bit into mDirtyFlags and requests a
 * rebind. executeBindings then snapshots and clears those flags, re-applies only the views whose
 * bits are set, and flushes both included bindings. Clicks on the answer button come back through
 * _internalCallbackOnClick and are forwarded to the view model's answer-button model. Instances
 * come from the inflate and bind factories, which require the root view to carry this layout's
 * tag.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.binding.TextBindingAdapter;
import com.yahoo.mobile.android.heartbeat.viewmodel.QuestionViewModel;
import com.yahoo.mobile.android.heartbeat.viewmodel.QuestionStar;
import com.yahoo.mobile.android.heartbeat.viewmodel.PostShare;
import com.yahoo.mobile.android.heartbeat.viewmodel.AnswerButtonViewModel;

public class QuestionDetailFooterBinding extends ViewDataBinding implements OnClickListener.Listener {
    /**
     * Sized for five entries, matching the five view slots the constructor maps; the static block
     * below fills in the two includes.
     */
    private static final IncludedLayouts sIncludes = new IncludedLayouts(5);
    private static final SparseIntArray sViewsWithIds = null;
    public final TextView questionDetailAnswerButton;
    public final ShareLayoutBinding questionDetailShareButton;
    public final RelativeLayout questionFooterContainer;
    /**
     * Starts with every bit set, so the object reports pending bindings until the constructor's
     * invalidateAll narrows it to 32. Bits: 1 share binding, 2 star binding, 4 answer-button
     * model, 8 question star, 16 question view model, 32 full refresh.
     */
    private long mDirtyFlags = -1;
    private final FrameLayout rootLayout;
    public final StarLayoutBinding starLayoutContainer;
    private final View.OnClickListener answerButtonClickListener;
    private QuestionViewModel mQuestionViewModel;

    static {
        // Places share_layout and star_layout under view index 1 (the footer container) and maps
        // them to bindings slots 3 and 4, which the constructor casts to the child binding types.
        sIncludes.setIncludes(1, new String[]{"share_layout", "star_layout"}, new int[]{3, 4}, new int[]{R.layout.share_layout, R.layout.star_layout});
    }

    public QuestionDetailFooterBinding(DataBindingComponent bindingComponent, View root) {
        // The 5 here is the number of observable slots, local field ids 0 to 4, that onFieldChange
        // dispatches on.
        super(bindingComponent, root, 5);
        // Slot 0 is the root frame, 1 the footer container, 2 the answer button, and 3 and 4 the
        // included bindings; the setTag(null) calls that follow clear the layout markers from the
        // bound views.
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.questionDetailAnswerButton = (TextView) bindings[2];
        this.questionDetailAnswerButton.setTag(null);
        this.questionDetailShareButton = (ShareLayoutBinding) bindings[3];
        this.questionFooterContainer = (RelativeLayout) bindings[1];
        this.questionFooterContainer.setTag(null);
        this.starLayoutContainer = (StarLayoutBinding) bindings[4];
        setRootTag(root);
        // Source id 1 comes back as sourceId on clicks; the listener is built once here and
        // attached in executeBindings only on a full refresh.
        this.answerButtonClickListener = new OnClickListener(this, 1);
        // Must run after every field is assigned, because it invalidates both included bindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 32;
        }
        this.questionDetailShareButton.invalidateAll();
        this.starLayoutContainer.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.questionDetailShareButton.hasPendingBindings() || this.starLayoutContainer.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 75:
                setQuestionViewModel((QuestionViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * Registers the model in observable slot 4, replacing any earlier registration, so its change
     * events arrive through onFieldChange case 4. A null model is accepted: share and star then
     * receive null, and the label falls back to the answer-question string.
     */
    public void setQuestionViewModel(QuestionViewModel QuestionViewModel) {
        updateRegistration(4, QuestionViewModel);
        this.mQuestionViewModel = QuestionViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 16;
        }
        notifyPropertyChanged(75);
        super.requestRebind();
    }

    public QuestionViewModel getQuestionViewModel() {
        return this.mQuestionViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeShareButton((ShareLayoutBinding) object, fieldId);
            case 1:
                return onChangeStarLayoutCo((StarLayoutBinding) object, fieldId);
            case 2:
                return onChangeAnswerButton((AnswerButtonViewModel) object, fieldId);
            case 3:
                return onChangeQuestionStar((QuestionStar) object, fieldId);
            case 4:
                return onChangeQuestionView((QuestionViewModel) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeShareButton(ShareLayoutBinding ShareButton, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onChangeStarLayoutCo(StarLayoutBinding StarLayoutCo, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 2;
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Bit 4 limits the next pass to recomputing the answer button label.
     */
    private boolean onChangeAnswerButton(AnswerButtonViewModel AnswerButton, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 4;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onChangeQuestionStar(QuestionStar QuestionStar, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 8;
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Bit 16 is part of every derived mask in executeBindings, so share, star and label are all
     * refreshed.
     */
    private boolean onChangeQuestionView(QuestionViewModel QuestionView, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 16;
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        String answerButtonViewModelA = null;
        PostShare questionViewModelB = null;
        AnswerButtonViewModel answerButtonViewModel = null;
        QuestionStar questionViewModelP = null;
        // Copies and then zeroes the flags under the lock, so changes arriving during this pass
        // set fresh bits and schedule another rebind instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        QuestionViewModel questionViewModel = this.mQuestionViewModel;
        // 60 is 32|16|8|4, the union of the three masks below, so nothing is read from the view
        // model when only bit 1 or 2 is set.
        if ((60 & dirtyFlags) != 0) {
            if ((48 & dirtyFlags) != 0) {
                if (questionViewModel != null) {
                    questionViewModelB = questionViewModel.getPostShare();
                }
            }
            // Example: a change on the answer-button model sets only bit 4; 52 (32|16|4) matches
            // but 48 and 56 do not, so only the label is rebuilt and share and star are left
            // alone.
            if ((52 & dirtyFlags) != 0) {
                if (questionViewModel != null) {
                    answerButtonViewModel = questionViewModel.getAnswerButtonViewModel();
                }
                // Re-registers slot 2 on every recompute, so the binding follows whichever
                // answer-button model the question now returns; a null model clears the slot.
                updateRegistration(2, answerButtonViewModel);
                boolean answerButtonViewModelAEdit = answerButtonViewModel != null ? answerButtonViewModel.hasAnswer() : false;
                if ((52 & dirtyFlags) != 0) {
                    if (answerButtonViewModelAEdit) {
                        dirtyFlags |= 128;
                    } else {
                        dirtyFlags |= 64;
                    }
                }
                // A model that has an answer gets the edit-answer string; a missing model, or one
                // without an answer, gets the answer-question string.
                answerButtonViewModelA = answerButtonViewModelAEdit ? this.questionDetailAnswerButton.getResources().getString(R.string.hb_title_activity_edit_answer) : this.questionDetailAnswerButton.getResources().getString(R.string.hb_title_activity_answer_question);
            }
            if ((56 & dirtyFlags) != 0) {
                if (questionViewModel != null) {
                    questionViewModelP = questionViewModel.getQuestionStar();
                }
                // Slot 3 tracks the star object the same way, so its changes set bit 8 and rebind
                // only the star layout.
                updateRegistration(3, questionViewModelP);
            }
        }
        // Only a full refresh attaches the click listener and applies the click delay with 700,
        // since neither depends on the view model.
        if ((32 & dirtyFlags) != 0) {
            this.questionDetailAnswerButton.setOnClickListener(this.answerButtonClickListener);
            TextBindingAdapter.applyClickDelay(this.questionDetailAnswerButton, 700);
        }
        if ((52 & dirtyFlags) != 0) {
            TextViewBindingAdapter.a(this.questionDetailAnswerButton, answerButtonViewModelA);
        }
        if ((48 & dirtyFlags) != 0) {
            this.questionDetailShareButton.setPostShare(questionViewModelB);
        }
        if ((56 & dirtyFlags) != 0) {
            this.starLayoutContainer.setQuestionStar(questionViewModelP);
        }
        // Runs on every pass, even when no mask above matched, so pending changes inside the
        // included layouts are applied in this same pass.
        this.questionDetailShareButton.executePendingBindings();
        this.starLayoutContainer.executePendingBindings();
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        boolean questionViewModelAJavaLangObjectNull = true;
        QuestionViewModel questionViewModel = this.mQuestionViewModel;
        boolean questionViewModelNull = questionViewModel != null ? true : false;
        if (questionViewModelNull) {
            AnswerButtonViewModel questionViewModelA = questionViewModel.getAnswerButtonViewModel();
            if (questionViewModelA == null) {
                questionViewModelAJavaLangObjectNull = false;
            }
            if (questionViewModelAJavaLangObjectNull) {
                questionViewModelA.onClick(callbackArg_0);
            }
        }
    }

    /**
     * The forms taking a parent go through DataBindingUtil.inflate with this layout; the
     * parentless forms inflate a detached view and bind it directly.
     */
    public static QuestionDetailFooterBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static QuestionDetailFooterBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (QuestionDetailFooterBinding) DataBindingUtil.inflate(inflater, R.layout.question_detail_footer, root, attachToRoot, bindingComponent);
    }

    public static QuestionDetailFooterBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static QuestionDetailFooterBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.question_detail_footer, null, false), bindingComponent);
    }

    public static QuestionDetailFooterBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static QuestionDetailFooterBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry exactly this layout tag; any other view, including one with no tag,
        // throws a RuntimeException that reports the tag found.
        if ("layout/question_detail_footer_0".equals(view.getTag())) {
            return new QuestionDetailFooterBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}

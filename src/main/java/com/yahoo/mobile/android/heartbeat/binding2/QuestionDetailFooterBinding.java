/*
 * Binds a QuestionCardViewModel, held as answer, to a footer with a title and a created-at text,
 * and feeds the answer's star view model into a nested star layout binding. setAnswer and the
 * observed-field callbacks each OR a bit into mDirtyFlags and request a rebind. executeBindings
 * then takes and clears the bits under the lock and updates only the views whose mask matches. Bit
 * 0x8 marks a full refresh, 0x4 the answer and 0x2 the star view model. A title click goes through
 * clickListener into _internalCallbackOnClick, which calls the answer's onAnswerClick.
 */
package com.yahoo.mobile.android.heartbeat.binding2;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.viewmodel.QuestionCardViewModel;
import com.yahoo.mobile.android.heartbeat.viewmodel.QuestionStarViewModel;

public class QuestionDetailFooterBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    private static final android.databinding.ViewDataBinding.IncludedLayouts INCLUDES;
    private static final android.util.SparseIntArray VIEWS_WITH_IDS;
    static {
        // The root (slot 0) includes the star layout, whose binding lands at slot 3 of the 4-slot
        // bindings array.
        INCLUDES = new android.databinding.ViewDataBinding.IncludedLayouts(4);
        INCLUDES.setIncludes(0, new String[] {"star_layout"},
            new int[] { 3},
            new int[] { R.layout.star_layout});
        VIEWS_WITH_IDS = null;
    }

    public final TextView createdView;
    /**
     * Click listener with source id 1 that calls back into _internalCallbackOnClick on this
     * binding. It is attached to the title view only during a full refresh.
     */
    private final android.view.View.OnClickListener clickListener;

    public final RelativeLayout root;

    public final TextView titleView;

    private QuestionCardViewModel answer;

    /**
     * -1 sets every bit until the constructor's invalidateAll replaces it with 0x8.
     */
    private long mDirtyFlags = -1L;

    public final StarLayoutBinding starLayout;

    public QuestionDetailFooterBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 3 passed to super is the number of observable slots, matching the registration ids 0
        // to 2 that onFieldChange handles.
        super(bindingComponent, root, 3);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, INCLUDES,
                VIEWS_WITH_IDS);
        this.titleView = (TextView) bindings[2];
        this.titleView.setTag(null);
        this.createdView = (TextView) bindings[1];
        this.createdView.setTag(null);
        this.root = (RelativeLayout) bindings[0];
        this.root.setTag(null);
        this.starLayout = (StarLayoutBinding) bindings[3];
        setRootTag(root);
        // listeners
        clickListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        // rebind dirty flags
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                    // 0x8 is part of both the 0xc and 0xe masks in executeBindings, so a full
                    // refresh recomputes every view and also installs the click listener and font.
                    // The child star layout is invalidated too, so it fully refreshes on the same
                    // pass.
                    mDirtyFlags = 0x8L;
        }
        this.starLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included star layout also counts, because this binding runs that
        // layout's executePendingBindings.
        if (this.starLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public void setAnswer(QuestionCardViewModel answer) {
        // Registering at slot 2 routes the answer's change notifications back through
        // onFieldChange case 2.
        updateRegistration(2, answer);
        this.answer = answer;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(66);
        super.requestRebind();
    }

    public QuestionCardViewModel getAnswer() {
        return answer;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateRegistration. In each handler only field
        // id 0 sets a bit and returns true. Any other field id returns false and causes no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeStarLayout((StarLayoutBinding) object, fieldId);
            case 1 :
                return onChangeQuestion((QuestionStarViewModel) object, fieldId);
            case 2 :
                return onChangeAnswer((QuestionCardViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeStarLayout(StarLayoutBinding StarLayout, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeQuestion(QuestionStarViewModel question, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeAnswer(QuestionCardViewModel answer, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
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

        int answerViewModelCanEditViewVISIBLEViewGONE = 0;
        java.lang.String answerViewModelCreatedAtDate = null;
        java.lang.String answerViewModelCreatedAtRelative = null;
        com.yahoo.mobile.android.heartbeat.viewmodel.QuestionCardViewModel answer = this.answer;
        boolean answerViewModelIsAnswered = false;
        boolean answerViewModelCanEdit = false;
        java.lang.String answerViewModelIsAnsweredTitle = null;
        java.lang.String answerTitleViewAndroidStringPostCreatedAnswerViewModelCreatedAtRelative = null;
        com.yahoo.mobile.android.heartbeat.viewmodel.QuestionStarViewModel answerViewModelStarViewModel = null;

        // Mask 0xc means the answer changed (0x4) or a full refresh is due (0x8). With a null
        // answer both booleans stay false, so the title gets the answer-question string and is
        // GONE, and the created text is set to null.
        if ((dirtyFlags & 0xcL) != 0) {

                    if (answer != null) {
                        // read answer.answered
                        answerViewModelIsAnswered = answer.isAnswered();
                        // read answer.canEdit
                        answerViewModelCanEdit = answer.canEdit();
                        // read answer.createdAtRelative
                        answerViewModelCreatedAtRelative = answer.getCreatedAtRelative();
                        // read answer.createdAtDate
                        answerViewModelCreatedAtDate = answer.getCreatedAtDate();
                    }


                    if((dirtyFlags & 0xcL) != 0) {
                        if(answerViewModelIsAnswered) {
                                dirtyFlags |= 0x80L;
                        }
                        else {
                                dirtyFlags |= 0x40L;
                        }
                    }


                    if((dirtyFlags & 0xcL) != 0) {
                        if(answerViewModelCanEdit) {
                                dirtyFlags |= 0x20L;
                        }
                        else {
                                dirtyFlags |= 0x10L;
                        }
                    }
                        // read answer.answered ? @string/hb_title_activity_edit_answer : @string/hb_title_activity_answer_question
                        answerViewModelIsAnsweredTitle = answerViewModelIsAnswered ? this.titleView.getResources().getString(R.string.hb_title_activity_edit_answer) : this.titleView.getResources().getString(R.string.hb_title_activity_answer_question);
                        // read answer.canEdit ? View.VISIBLE : View.GONE
                        answerViewModelCanEditViewVISIBLEViewGONE = answerViewModelCanEdit ? android.view.View.VISIBLE : android.view.View.GONE;
                        // read @string/post_created + answer.createdAtDate
                        answerTitleViewAndroidStringPostCreatedAnswerViewModelCreatedAtRelative = this.createdView.getResources().getString(R.string.post_created) + answerViewModelCreatedAtDate;
            }
        // Mask 0xe also includes 0x2. A change in the star view model therefore re-reads
        // getActions and re-registers slot 1 even when the answer itself is unchanged.
        if ((dirtyFlags & 0xeL) != 0) {

                    if (answer != null) {
                        // read answer.starViewModel
                        answerViewModelStarViewModel = answer.getActions();
                    }
                    // Re-registering at slot 1 moves observation to the current star view model.
                    // It passes null when the answer or its actions are null.
                    updateRegistration(1, answerViewModelStarViewModel);
        }
        // Only a full refresh wires the click listener and passes 700 to setFontStyle for the
        // title.
        if ((dirtyFlags & 0x8L) != 0) {

            this.titleView.setOnClickListener(this.clickListener);
            com.yahoo.mobile.android.heartbeat.binding.ViewBindingAdapters.setFontStyle(this.titleView, 700);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, answerViewModelIsAnsweredTitle);
            this.titleView.setVisibility(answerViewModelCanEditViewVISIBLEViewGONE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.createdView, answerViewModelCreatedAtRelative);

            // The content description is set only when getBuildSdkInt reports 4 or higher. It
            // joins the post_created string with createdAtDate, while the visible text uses
            // createdAtRelative.
            if (getBuildSdkInt() >= 4) {
                this.createdView.setContentDescription(answerTitleViewAndroidStringPostCreatedAnswerViewModelCreatedAtRelative);
            }
        }
        if ((dirtyFlags & 0xeL) != 0) {

                // The child receives the new star view model first. executePendingBindings below
                // then runs the child's bindings synchronously on every pass, even when no bit
                // here was set.
                this.starLayout.setQuestion(answerViewModelStarViewModel);
        }
        this.starLayout.executePendingBindings();

    }
    // Listener Stub Implementations

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View view) {

        // The answer is read once into a local, so the null check and the call use the same
        // object. With no answer the click is dropped.
        final com.yahoo.mobile.android.heartbeat.viewmodel.QuestionCardViewModel answer = this.answer;
        // answer.onAnswerClick

        boolean answerJavaLangObjectNull = false;
        // answer == null
        answerJavaLangObjectNull = (answer) == (null);
        if ((answerJavaLangObjectNull)) {
            return;
        }
        answer.onAnswerClick(view);
    }
    public static QuestionDetailFooterBinding bind(View root, android.databinding.DataBindingComponent bindingComponent) {
        // Only a root tagged with this layout's marker string is accepted. Any other tag throws.
        if (!"layout/question_detail_footer_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new QuestionDetailFooterBinding(bindingComponent, root);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 66 is handled, through setAnswer. Any other id returns false so the
        // caller knows it was not applied.
        switch (variableId) {
            case 66:
                setAnswer((QuestionCardViewModel) variable);
                return true;
        }
        return false;
    }
}

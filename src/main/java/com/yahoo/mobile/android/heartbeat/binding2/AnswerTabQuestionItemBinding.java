/*
 * Binds an answer-tab question row to a QuestionViewModel presenter and an ActivityLauncher. It
 * fills the row's texts and divider visibility, feeds two nested bindings (an identity row and a
 * star layout), and sends two click targets back to the presenter. Setters and observed-field
 * callbacks only set bits in dirtyFlags and request a rebind. executeBindings later snapshots and
 * clears those bits and touches only the views whose inputs changed. The nested view models the
 * presenter returns are re-registered on each presenter change, so their own change events also
 * mark this binding dirty. invalidateAll must run first, as the constructor does, so that the
 * one-time bit 0x80 installs the listeners, fonts and identity type.
 */
package com.yahoo.mobile.android.heartbeat.binding2;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.binding.ViewBindingAdapters;
import com.yahoo.mobile.android.heartbeat.model2.Screen;
import com.yahoo.mobile.android.heartbeat.navigation.ActivityLauncher;

public class AnswerTabQuestionItemBinding extends ViewDataBinding implements OnClickListener.Listener {
    /**
     * Nine binding slots. The include at view index 1 (questionButton) fills slot 7 with the
     * identity-row binding, and the include at index 4 (answerTab) fills slot 8 with the
     * star-layout binding. The constructor's casts of bindings[7] and bindings[8] depend on these
     * indices.
     */
    private static final IncludedLayouts sIncludes = new IncludedLayouts(9);

    static {
        sIncludes.setIncludes(1, new String[]{"home_post_identity_row_item"},
                new int[]{7}, new int[]{R.layout.home_post_identity_row_item});
        sIncludes.setIncludes(4, new String[]{"star_layout"},
                new int[]{8}, new int[]{R.layout.star_layout});
    }

    /**
     * Null because every view this class keeps is found by binding tag, none by id alone.
     */
    private static final SparseIntArray sViewsWithIds = null;

    public final TextView answerCount;
    public final RelativeLayout answerTab;
    public final HomePostIdentityRowItemBinding identityRow;
    public final TextView tabText;
    public final StarLayoutBinding starLayout;
    private ActivityLauncher question;
    private com.yahoo.mobile.android.heartbeat.viewmodel.post.QuestionViewModel presenter;
    /**
     * Bits of pending work: 0x1 identity row, 0x2 star layout, 0x4 answer view model, 0x8 star
     * view model, 0x10 presenter, 0x20 question, 0x40 presenter field 42, 0x80 full refresh. The
     * starting -1 is replaced by 0x80 when the constructor calls invalidateAll.
     */
    private long dirtyFlags = -1L;

    private final FrameLayout answerLayout;
    private final RelativeLayout questionButton;
    private final TextView addAnswerButton;
    public final View divider;
    private final View.OnClickListener mCallback3;
    private final View.OnClickListener mCallback2;

    public AnswerTabQuestionItemBinding(DataBindingComponent bindingComponent, View root) {
        // The 5 is the number of observable slots, matching local field ids 0 to 4 handled in
        // onFieldChange.
        super(bindingComponent, root, 5);
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.answerCount = (TextView) bindings[2];
        // mapBindings locates views by these tags, so clearing them afterwards leaves no binding
        // tag on the bound views.
        this.answerCount.setTag(null);
        this.answerTab = (RelativeLayout) bindings[4];
        this.answerTab.setTag(null);
        this.identityRow = (HomePostIdentityRowItemBinding) bindings[7];
        this.tabText = (TextView) bindings[3];
        this.tabText.setTag(null);
        this.answerLayout = (FrameLayout) bindings[0];
        this.answerLayout.setTag(null);
        this.questionButton = (RelativeLayout) bindings[1];
        this.questionButton.setTag(null);
        this.addAnswerButton = (TextView) bindings[5];
        this.addAnswerButton.setTag(null);
        this.divider = (View) bindings[6];
        this.divider.setTag(null);
        this.starLayout = (StarLayoutBinding) bindings[8];
        setRootTag(root);
        // listeners
        mCallback3 = new OnClickListener(this, 2);
        mCallback2 = new OnClickListener(this, 1);
        // Sets the full-refresh bit so the first executeBindings fills every view and attaches the
        // click listeners.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, dropping any pending partial bits. This loses nothing,
            // because 0x80 is inside every mask in executeBindings, so the next pass recomputes
            // everything.
            dirtyFlags = 0x80L;
        }
        // The nested bindings are invalidated too, since executeBindings ends by running their
        // pending bindings.
        identityRow.invalidateAll();
        starLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reports pending work if this binding has dirty bits or either nested binding has its
            // own.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (identityRow.hasPendingBindings()) {
            return true;
        }
        if (starLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public void setQuestion(ActivityLauncher question) {
        // The launcher is not registered for observation. Only bit 0x20 is set, so the next pass
        // re-pushes just the identity row's profile view model.
        this.question = question;
        synchronized (this) {
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(43);
        super.requestRebind();
    }
    public ActivityLauncher getQuestion() {
        return question;
    }
    public void setPresenter(com.yahoo.mobile.android.heartbeat.viewmodel.post.QuestionViewModel presenter) {
        // Registers the presenter in observable slot 4 so its later property changes reach
        // onChangePresenter. Bit 0x10 makes the next pass re-read every presenter value and
        // re-register the nested view models.
        updateRegistration(4, presenter);
        this.presenter = presenter;
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(66);
        super.requestRebind();
    }
    public com.yahoo.mobile.android.heartbeat.viewmodel.post.QuestionViewModel getPresenter() {
        return presenter;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids are the slot numbers given to updateRegistration. Returning true tells
        // the base class a rebind is needed, and false ignores the event.
        switch (localFieldId) {
            case 0 :
                return onChangeIdentityRow((HomePostIdentityRowItemBinding) object, fieldId);
            case 1 :
                return onChangeStarLayout((StarLayoutBinding) object, fieldId);
            case 2 :
                return onChangeIdentityPresenter((com.yahoo.mobile.android.heartbeat.viewmodel.PostViewModel) object, fieldId);
            case 3 :
                return onChangeStarPresenter((com.yahoo.mobile.android.heartbeat.viewmodel.QuestionStarViewModel) object, fieldId);
            case 4 :
                return onChangePresenter((com.yahoo.mobile.android.heartbeat.viewmodel.post.QuestionViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeIdentityRow(HomePostIdentityRowItemBinding identityRow, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeStarLayout(StarLayoutBinding starLayout, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeIdentityPresenter(com.yahoo.mobile.android.heartbeat.viewmodel.PostViewModel object, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeStarPresenter(com.yahoo.mobile.android.heartbeat.viewmodel.QuestionStarViewModel object, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangePresenter(com.yahoo.mobile.android.heartbeat.viewmodel.post.QuestionViewModel object, int fieldId) {
        // Field 0 marks the whole presenter dirty (0x10). Field 42 sets only 0x40, which the masks
        // route to the loading-driven divider visibility alone.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x10L;
                }
                return true;
            }
            case 42: {
                synchronized (this) {
                    dirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the bits under the lock, so a change that arrives while views are
        // being set records new bits for a later pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.yahoo.mobile.android.heartbeat.viewmodel.QuestionStarViewModel starPresenter1 = null;
        // read presenter.hasAnswerCount
        boolean presenterHasAnswerCount = false;
        String presenterTextAddAnswerButtonAndroidStringHbAnswerTabItemAddAnswerAddAnswerButtonAndroidStringHbAnswerTabItemBeFirstToAnswer = null;
        com.yahoo.mobile.android.heartbeat.swagger.model.Post presenterQuestion = null;
        com.yahoo.mobile.android.heartbeat.actions.PostOptionsHandler presenterActionHandler = null;
        String presenterQuestionId = null;
        int presenterBodyTextVisibility = 0;
        java.lang.CharSequence presenterTitle = null;
        java.lang.CharSequence presenterBodyText = null;
        int presenterIsLoadingViewDividerVisibleGone = 0;
        com.yahoo.mobile.android.heartbeat.viewmodel.PostViewModel presenterAnswerViewModel = null;
        com.yahoo.mobile.android.heartbeat.viewmodel.post.QuestionViewModel presenter = this.presenter;
        com.yahoo.mobile.android.heartbeat.navigation.ActivityLauncher question = this.question;
        boolean presenterIsLoading = false;

        // 0xdc covers every bit whose branch reads from the presenter: 0x80, 0x40, 0x10, 0x8 and
        // 0x4.
        if ((dirtyFlags & 0xdcL) != 0) {

            if ((dirtyFlags & 0x90L) != 0) {
                // With a null presenter the locals keep their defaults (false, null, 0), so
                // hasAnswerCount false selects the be-first-to-answer string and the texts are set
                // to null.
                if (presenter != null) {
                    // read presenter.hasAnswerCount
                    presenterHasAnswerCount = presenter.hasAnswerCount();
                    // read presenter.question
                    presenterQuestion = presenter.getQuestion();
                    // read presenter.bodyText
                    presenterBodyText = presenter.getBodyText();
                    // read presenter.questionId
                    presenterQuestionId = presenter.getQuestionId();
                    // read presenter.actionHandler
                    presenterActionHandler = presenter.getActionHandler();
                    // read presenter.bodyTextVisibility
                    presenterBodyTextVisibility = presenter.getBodyTextVisibility();
                    // read presenter.title
                    presenterTitle = presenter.getTitle();
                }
                if ((dirtyFlags & 0x90L) != 0) {
                    if (presenterHasAnswerCount) {
                        dirtyFlags |= 0x200L;
                    } else {
                        dirtyFlags |= 0x100L;
                    }
                }

                // read presenter.hasAnswerCount ? @string/hb_answer_tab_item_add_answer : @string/hb_answer_tab_item_be_first_to_answer
                presenterTextAddAnswerButtonAndroidStringHbAnswerTabItemAddAnswerAddAnswerButtonAndroidStringHbAnswerTabItemBeFirstToAnswer = presenterHasAnswerCount ? addAnswerButton.getResources().getString(R.string.hb_answer_tab_item_add_answer) : addAnswerButton.getResources().getString(R.string.hb_answer_tab_item_be_first_to_answer);
            }
            // The answer view model (getHeader) is re-read and re-registered in slot 2 when the
            // presenter changes, and also when that nested model itself reports a change through
            // bit 0x4.
            if ((dirtyFlags & 0x94L) != 0) {

                if (presenter != null) {
                    // read presenter.answerViewModel
                    presenterAnswerViewModel = presenter.getHeader();
                }
                updateRegistration(2, presenterAnswerViewModel);
            }
            // Example: presenter field 42 sets only 0x40. 0x40 & 0xd0 is nonzero, while 0x40 &
            // 0x90, 0x94 and 0x98 are zero, so only isLoading is re-read and the divider is hidden
            // while loading (GONE) and shown otherwise.
            if ((dirtyFlags & 0xd0L) != 0) {
                if (presenter != null) {
                    // read presenter.isLoading
                    presenterIsLoading = presenter.isLoading();
                }
                if ((dirtyFlags & 0xd0L) != 0) {
                    if (presenterIsLoading) {
                        dirtyFlags |= 0x800L;
                    } else {
                        dirtyFlags |= 0x400L;
                    }
                }

                // read isLoading ? View.GONE : View.VISIBLE
                presenterIsLoadingViewDividerVisibleGone = presenterIsLoading ? View.GONE : View.VISIBLE;
            }
            // The star view model comes from getActions and is registered in slot 3, so its
            // changes set 0x8 and re-push it to starLayout.
            if ((dirtyFlags & 0x98L) != 0) {
                if (presenter != null) {
                    // read presenter.starViewModel
                    starPresenter1 = presenter.getActions();
                }
                updateRegistration(3, starPresenter1);
            }
        }
        // Plain presenter values are pushed only under 0x90, so a change carrying just 0x40 or 0x4
        // leaves these texts untouched.
        if ((dirtyFlags & 0x90L) != 0) {

            this.identityRow.setPostAuthor(presenterActionHandler);
            this.identityRow.setPost(presenterQuestion);
            this.identityRow.setTitle(presenterQuestionId);
            TextViewBindingAdapter.setText(this.answerCount, presenterTitle);
            TextViewBindingAdapter.setText(this.tabText, presenterBodyText);
            this.tabText.setVisibility(presenterBodyTextVisibility);
            TextViewBindingAdapter.setText(this.addAnswerButton, presenterTextAddAnswerButtonAndroidStringHbAnswerTabItemAddAnswerAddAnswerButtonAndroidStringHbAnswerTabItemBeFirstToAnswer);
        }
        // One-time setup under the full-refresh bit: identity type QUESTION, the two fonts, and
        // both click listeners.
        if ((dirtyFlags & 0x80L) != 0) {

            this.identityRow.setIdentityModel(com.yahoo.mobile.android.heartbeat.model.ObjectType.QUESTION);
            ViewBindingAdapters.setFontByNameAndStyle(this.answerCount, "Kreon", 400);
            ViewBindingAdapters.setFontByNameAndStyle(this.tabText, "Kreon", 300);
            this.questionButton.setOnClickListener(mCallback2);
            this.addAnswerButton.setOnClickListener(mCallback3);
        }
        if ((dirtyFlags & 0x94L) != 0) {

            this.identityRow.setIdentityPresenter(presenterAnswerViewModel);
        }
        // The launcher reaches the identity row as its profile view model whenever the launcher
        // was set or a full refresh is pending.
        if ((dirtyFlags & 0xa0L) != 0) {

            this.identityRow.setProfileViewModel(question);
        }
        if ((dirtyFlags & 0xd0L) != 0) {

            this.divider.setVisibility(presenterIsLoadingViewDividerVisibleGone);
        }
        if ((dirtyFlags & 0x98L) != 0) {

            this.starLayout.setQuestion(starPresenter1);
        }
        // Runs the nested bindings' pending work now, so the included rows show the values just
        // pushed within this same pass.
        this.identityRow.executePendingBindings();
        this.starLayout.executePendingBindings();
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // Source 1 is questionButton and calls openAnswer with Screen.ANSWER. Source 2 is
        // addAnswerButton and calls openQuestion. Both read the current presenter and launcher at
        // click time and do nothing while the presenter is null.
        switch (sourceId) {
            case 1: {
                com.yahoo.mobile.android.heartbeat.viewmodel.post.QuestionViewModel presenter = this.presenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = false;
                com.yahoo.mobile.android.heartbeat.navigation.ActivityLauncher question = this.question;

                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {



                    presenter.openAnswer(callbackArg_0, question, Screen.ANSWER);
                }
                break;
            }
            case 2: {
                com.yahoo.mobile.android.heartbeat.viewmodel.post.QuestionViewModel presenter = this.presenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = false;
                com.yahoo.mobile.android.heartbeat.navigation.ActivityLauncher question = this.question;

                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {



                    presenter.openQuestion(callbackArg_0, question);
                }
                break;
            }
        }
    }
    public static AnswerTabQuestionItemBinding bind(View view, DataBindingComponent component) {
        // The root must carry exactly this layout tag. Any other view, including one with a null
        // tag, throws RuntimeException.
        if (!"layout/answer_tab_question_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AnswerTabQuestionItemBinding(component, view);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 43 maps to the launcher and 66 to the presenter. Any other id is left alone and
        // reported with false.
        switch (variableId) {
            case 43:
                setQuestion((ActivityLauncher) variable);
                return true;
            case 66:
                setPresenter((com.yahoo.mobile.android.heartbeat.viewmodel.post.QuestionViewModel) variable);
                return true;
        }
        return false;
    }
}

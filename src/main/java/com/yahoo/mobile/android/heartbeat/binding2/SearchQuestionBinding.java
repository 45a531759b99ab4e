/*
 * Binds one search-question row to a QuestionItemViewModel and an ActivityLauncher. The question,
 * observed through slot 0, supplies the title and subtitle text. The launcher is held only for
 * clicks and never drawn. A click on the container snapshots both variables and, if a question is
 * set, calls its openAnswer with the launcher and Screen.SEARCH. Question field events other than
 * id 0 are ignored.
 */
package com.yahoo.mobile.android.heartbeat.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yahoo.mobile.android.heartbeat.binding.ViewBindingAdapters;
import com.yahoo.mobile.android.heartbeat.model2.Screen;
import com.yahoo.mobile.android.heartbeat.navigation.ActivityLauncher;
import com.yahoo.mobile.android.heartbeat.search.QuestionItemViewModel;

public class SearchQuestionBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = null;
    private final LinearLayout container;
    private final TextView subtitle;
    private final TextView title;
    // variables
    private QuestionItemViewModel question;
    /**
     * search is never registered for observation, so only setSearch updates it. It may still be
     * null when a click arrives.
     */
    private ActivityLauncher search;

    public SearchQuestionBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // One slot is reserved, and only the question uses it.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, includes, viewsWithIds);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.subtitle = (TextView) bindings[1];
        this.subtitle.setTag(null);
        this.title = (TextView) bindings[2];
        this.title.setTag(null);
        setRootTag(root);
        // listeners
        mCallback21 = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    /**
     * 0x4 is the initial bit and lies inside the 0x5 text mask, so the first pass fills both
     * texts.
     */
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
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

    public void setQuestion(QuestionItemViewModel question) {
        // Slot 0 now follows the new question, and 66 matches the id setVariable accepts for it.
        updateRegistration(0, question);
        this.question = question;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(66);
        super.requestRebind();
    }
    public void setSearch(ActivityLauncher search) {
        this.search = search;
        synchronized(this) {
            // Bit 0x2 lies outside both masks in executeBindings(), so changing search rewrites no view. It
            // takes effect at the next click.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(43);
        super.requestRebind();
    }
    public QuestionItemViewModel getQuestion() {
        return question;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        case 0 :
            return onChangeQuestion((QuestionItemViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Only field id 0 marks the row dirty. Other ids return false and cause no pass.
     */
    private boolean onChangeQuestion(QuestionItemViewModel Question, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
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
        final CharSequence QuestionTitle2;
        final CharSequence QuestionSubtitle;
        ActivityLauncher search = this.search;
        QuestionItemViewModel question = this.question;

        // 0x5 = question|initial. A search-only change (0x2) skips this block and both text
        // writes.
        if ((dirtyFlags & 0x5L) != 0) {
            if (question != null) {
                // read Question.title
                QuestionTitle2 = question.getTitle();
                // read Question.subtitle
                QuestionSubtitle = question.getSubtitle();
            }
            else {
                QuestionTitle2 = null;
                QuestionSubtitle = null;
            }
        }
        else {
            QuestionTitle2 = null;
            QuestionSubtitle = null;
        }
        // On the initial pass only, the listener is attached and the title font is applied with
        // the values as written.
        if ((dirtyFlags & 0x4L) != 0) {
            this.container.setOnClickListener(mCallback21);
            ViewBindingAdapters.setFontByNameAndStyle(this.title, "Kreon", 300);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.subtitle, QuestionSubtitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.title, QuestionTitle2);
        }
    }
    private final View.OnClickListener mCallback21;
    /**
     * sourceId is ignored because there is one listener. Both variables are read once so the
     * helper sees a consistent pair.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // localize the variables for thread safety
        ActivityLauncher search = this.search;
        QuestionItemViewModel question = this.question;
        // question.openQuestion(callbackArg_0, search, Screen.SEARCH)
        questionOpenQuestionCallbackArg0SearchScreenSEARCH(callbackArg_0, search, question);
    }
    /**
     * Only question is null-checked. search is passed to openAnswer as it stands, including null.
     */
    private void questionOpenQuestionCallbackArg0SearchScreenSEARCH(View callbackArg_0, ActivityLauncher search, QuestionItemViewModel question) {
        // question != null
        boolean questionJavaLangObjectNull1 = (question) != (null);

        if (questionJavaLangObjectNull1) {


            final Screen ScreenSEARCH = Screen.SEARCH;


            question.openAnswer(callbackArg_0, search, ScreenSEARCH);
        }
    }

    /**
     * The root's tag must equal the item_search_question layout's tag string, otherwise a
     * RuntimeException is thrown.
     */
    public static SearchQuestionBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/item_search_question_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SearchQuestionBinding(bindingComponent, view);
    }

    // dirty flag
    private    long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): question
        flag 1 (0x2L): search
        flag 2 (0x4L): initial binding
    flag mapping end*/

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // 66 sets the question and 43 sets the launcher. Any other id returns false, and a wrong
        // type fails the cast.
        switch (variableId) {
            case 66:
                setQuestion((QuestionItemViewModel) variable);
                return true;
            case 43:
                setSearch((ActivityLauncher) variable);
                return true;
        }
        return false;
    }
}

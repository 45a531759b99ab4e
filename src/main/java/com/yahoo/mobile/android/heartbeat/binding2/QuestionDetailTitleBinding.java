/*
 * Shows the title of a QuestionCardViewModel, held as answer, in one text view inside a linear
 * layout. setAnswer, and change callbacks from the registered answer, set bit 0x1. invalidateAll
 * sets 0x2, the full-refresh bit. executeBindings rewrites the text when either bit is set, and
 * only on a full refresh it enables a touch listener and applies a named font to the title.
 */
package com.yahoo.mobile.android.heartbeat.binding2;

import android.view.View;
import android.widget.TextView;

import com.yahoo.mobile.android.heartbeat.viewmodel.QuestionCardViewModel;

public class QuestionDetailTitleBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts INCLUDES;
    private static final android.util.SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = null;

        VIEWS_WITH_IDS = null;
    }

    private final android.widget.LinearLayout root;

    public final TextView titleView;

    private QuestionCardViewModel answer;

    private long mDirtyFlags = -1L;

    public QuestionDetailTitleBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // One observable slot, used by setAnswer's registration at 0.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, INCLUDES,
                VIEWS_WITH_IDS);
        this.root = (android.widget.LinearLayout) bindings[0];
        this.root.setTag(null);
        this.titleView = (TextView) bindings[1];
        this.titleView.setTag(null);
        setRootTag(root);
        // rebind dirty flags
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                    // 0x2 alone passes both the 0x3 text mask and the 0x2 setup mask, so the first
                    // pass after construction does both.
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

    public void setAnswer(QuestionCardViewModel answer) {
        // Registering at slot 0 routes the answer's change notifications back through
        // onChangeAnswer.
        updateRegistration(0, answer);
        this.answer = answer;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(66);
        super.requestRebind();
    }

    public QuestionCardViewModel getAnswer() {
        return answer;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeAnswer((QuestionCardViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Only field id 0 sets 0x1. Other field ids return false and cause no rebind.
     */
    private boolean onChangeAnswer(QuestionCardViewModel answer, int fieldId) {
        switch (fieldId) {
            case 0:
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
        java.lang.CharSequence answerTitle = null;
        com.yahoo.mobile.android.heartbeat.viewmodel.QuestionCardViewModel answer = this.answer;

        // A null answer leaves answerTitle null, so the text is set to null rather than skipped.
        if ((dirtyFlags & 0x3L) != 0) {


                    if (answer != null) {
                        // read answer.title
                        answerTitle = answer.getTitle();
                    }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, answerTitle);
        }
        // Touch handling and the font are applied once per full refresh, not on every answer
        // change, because setAnswer sets only 0x1.
        if ((dirtyFlags & 0x2L) != 0) {

            com.yahoo.mobile.android.heartbeat.binding.TextViewTouchBinder.enableTouchListener(this.titleView, Boolean.TRUE);
            // The font is chosen by the literal name string with style value 400.
            com.yahoo.mobile.android.heartbeat.binding.ViewBindingAdapters.setFontByNameAndStyle(this.titleView, "Kreon", 400);
        }
    }
    public static QuestionDetailTitleBinding bind(View root, android.databinding.DataBindingComponent bindingComponent) {
        // Only a root tagged with this layout's marker string is accepted. Any other tag throws.
        if (!"layout/question_detail_title_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new QuestionDetailTitleBinding(bindingComponent, root);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 66 is handled, through setAnswer. Other ids return false.
        switch (variableId) {
            case 66:
                setAnswer((QuestionCardViewModel) variable);
                return true;
        }
        return false;
    }
}

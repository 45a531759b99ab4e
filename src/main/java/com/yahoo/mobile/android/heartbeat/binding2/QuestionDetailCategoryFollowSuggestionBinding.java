/*
 * Binds a category follow-suggestion card to a QuestionCategoryViewModel. It shows the category
 * name and sends taps on two action views back to the presenter. setPresenter and the presenter's
 * field-0 changes set bit 0x1. The full-refresh bit 0x2 from invalidateAll also attaches both
 * click listeners. executeBindings snapshots and clears the bits, then updates the name text and,
 * on full refresh, the listeners. Four further views are exposed as public fields but are not
 * bound here.
 */
package com.yahoo.mobile.android.heartbeat.binding2;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;

import com.yahoo.mobile.android.heartbeat.R;

public class QuestionDetailCategoryFollowSuggestionBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final IncludedLayouts sIncludes =
            null;
    /**
     * The four ids place views in slots 4 to 7. mapBindings finds these by id rather than by
     * binding tag, so the constructor does not clear their tags.
     */
    private static final SparseIntArray sViewsWithIds =
            new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.question_category_follow_container, 4);
        sViewsWithIds.put(R.id.hb_category_see_more, 5);
        sViewsWithIds.put(R.id.thanks_text_yes, 6);
        sViewsWithIds.put(R.id.thanks_text_no, 7);
    }
    public final android.widget.FrameLayout container;
    public final android.widget.TextView seeMore;
    public final android.widget.LinearLayout followContainer;
    public final android.widget.TextView categoryName;
    public final android.widget.TextView primaryAction;
    public final android.widget.TextView secondaryAction;
    public final android.widget.TextView thanksNoText;
    public final android.widget.TextView thanksYesText;
    private com.yahoo.mobile.android.heartbeat.viewmodel.QuestionCategoryViewModel presenter;
    /**
     * Bits: 0x1 presenter, 0x2 full refresh. The constructor's invalidateAll replaces the initial
     * -1 with 0x2.
     */
    private long dirtyFlags = -1L;
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback3;

    public QuestionDetailCategoryFollowSuggestionBinding(DataBindingComponent bindingComponent, View root) {
        // One observable slot, used for the presenter.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.container = (android.widget.FrameLayout) bindings[0];
        this.container.setTag(null);
        this.seeMore = (android.widget.TextView) bindings[5];
        this.followContainer = (android.widget.LinearLayout) bindings[4];
        this.categoryName = (android.widget.TextView) bindings[1];
        this.categoryName.setTag(null);
        this.primaryAction = (android.widget.TextView) bindings[3];
        this.primaryAction.setTag(null);
        this.secondaryAction = (android.widget.TextView) bindings[2];
        this.secondaryAction.setTag(null);
        this.thanksNoText = (android.widget.TextView) bindings[7];
        this.thanksYesText = (android.widget.TextView) bindings[6];
        setRootTag(root);
        // listeners
        mCallback2 = new OnClickListener(this, 1);
        mCallback3 = new OnClickListener(this, 2);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void setPresenter(com.yahoo.mobile.android.heartbeat.viewmodel.QuestionCategoryViewModel presenter) {
        // Registers the presenter in slot 0 so its changes reach onChangePresenter.
        updateRegistration(0, presenter);
        this.presenter = presenter;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(103);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangePresenter((com.yahoo.mobile.android.heartbeat.viewmodel.QuestionCategoryViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangePresenter(com.yahoo.mobile.android.heartbeat.viewmodel.QuestionCategoryViewModel object, int fieldId) {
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

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and clears the bits under the lock, so a change arriving during the pass is
        // kept for the next one.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String presenterCategoryNameNull = null;
        com.yahoo.mobile.android.heartbeat.viewmodel.QuestionCategoryViewModel presenter = this.presenter;



        // Either bit refreshes the name. A null presenter leaves the local null, and null is
        // passed as the text.
        if ((dirtyFlags & 0x3L) != 0) {

            if (presenter != null) {
                // read presenter.categoryName
                presenterCategoryNameNull = presenter.getCategoryName();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.categoryName, presenterCategoryNameNull);
        }
        // Listeners are attached only on a full refresh. A presenter swap does not need them
        // re-attached, because the callbacks read this.presenter at click time.
        if ((dirtyFlags & 0x2L) != 0) {

            this.primaryAction.setOnClickListener(mCallback3);
            this.secondaryAction.setOnClickListener(mCallback2);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // Source 1 (secondaryAction) calls onCategoryClick and source 2 (primaryAction) calls
        // onSkipClick. Each does nothing while no presenter is set.
        switch (sourceId) {
            case 1: {
                com.yahoo.mobile.android.heartbeat.viewmodel.QuestionCategoryViewModel presenter = this.presenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = false;


                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {


                    presenter.onCategoryClick(callbackArg_0);
                }
                break;
            }
            case 2: {
                com.yahoo.mobile.android.heartbeat.viewmodel.QuestionCategoryViewModel presenter = this.presenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = false;


                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {


                    presenter.onSkipClick(callbackArg_0);
                }
                break;
            }
        }
    }
    public static QuestionDetailCategoryFollowSuggestionBinding bind(View view, DataBindingComponent component) {
        // Requires the root's tag to be exactly this layout tag, otherwise throws
        // RuntimeException.
        if (!"layout/question_detail_category_follow_suggestion_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new QuestionDetailCategoryFollowSuggestionBinding(component, view);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 103 sets the presenter; anything else returns false.
        switch (variableId) {
            case 103:
                setPresenter((com.yahoo.mobile.android.heartbeat.viewmodel.QuestionCategoryViewModel) variable);
                return true;
        }
        return false;
    }
}

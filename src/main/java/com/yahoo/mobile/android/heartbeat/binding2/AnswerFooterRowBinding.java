/*
 * Binds an answer summary view model to an answer's footer row. It shows the author and relative
 * time, the like, dislike and reply colors, and a thank count in a text switcher. It also sets the
 * action button background, a reaction list with its visibility, and three click targets. Each
 * model property change maps to one dirty bit, and executeBindings updates only the views whose
 * mask includes that bit, the model bit 0x1 or the full-invalidation bit 0x40. The answer area
 * uses a reusable ClickListener holding the current model, while the comment and action buttons
 * use callback ids 1 and 2 routed through _internalCallbackOnClick.
 */
package com.yahoo.mobile.android.heartbeat.binding2;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.binding.TouchTargetExpander;
import com.yahoo.mobile.android.heartbeat.compose.ReactionBinder;
import com.yahoo.mobile.android.heartbeat.swagger.model.Reaction;
import com.yahoo.mobile.android.heartbeat.viewmodel.post.AnswerSummaryViewModel;

import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

public class AnswerFooterRowBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
    public final TextView authorText;
    public final ImageView commentButton;
    public final ImageView smileyImage;
    public final LinearLayout summaryContainer;
    public final TextView likesText;
    public final TextView dislikesText;
    public final TextView repliesText;
    public final TextView timeText;
    public final RelativeLayout answerLayout;
    public final LinearLayout actionButton;
    public final TextSwitcher statusSwitcher;
    private final LinearLayout rootLayout;
    private final FlowLayout reactionsLayout;

    // viewModel
    private AnswerSummaryViewModel viewModel;

    // reused click handler for the answer layout
    private ClickListener listener;
    /**
     * Bits: 0x1 model, 0x2 button background (field 83), 0x4 thank count (84), 0x8 like and
     * dislike colors (102), 0x10 reply color (87), 0x20 reactions (71), 0x40 one-time setup;
     * higher bits appear only in the local copy inside executeBindings.
     */
    private long mDirtyFlags = -1;

    public AnswerFooterRowBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Thirteen views, indices 0 to 12; indices 11 and 12 are found by resource id through
        // sViewsWithIds rather than by a binding tag, which is why those two views have no tag to
        // clear.
        final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.authorText = (TextView) bindings[3];
        this.authorText.setTag(null);
        this.commentButton = (ImageView) bindings[4];
        this.commentButton.setTag(null);
        this.smileyImage = (ImageView) bindings[12];
        this.summaryContainer = (LinearLayout) bindings[11];
        this.likesText = (TextView) bindings[7];
        this.likesText.setTag(null);
        this.dislikesText = (TextView) bindings[8];
        this.dislikesText.setTag(null);
        this.repliesText = (TextView) bindings[9];
        this.repliesText.setTag(null);
        this.timeText = (TextView) bindings[1];
        this.timeText.setTag(null);
        this.answerLayout = (RelativeLayout) bindings[2];
        this.answerLayout.setTag(null);
        this.actionButton = (LinearLayout) bindings[5];
        this.actionButton.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.reactionsLayout = (FlowLayout) bindings[10];
        this.reactionsLayout.setTag(null);
        this.statusSwitcher = (TextSwitcher) bindings[6];
        this.statusSwitcher.setTag(null);
        setRootTag(root);
        // Id 1 (comment button) and id 2 (action button) select the two branches of
        // _internalCallbackOnClick.
        commentButtonClickListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        actionButtonClickListener = new android.databinding.generated.callback.OnClickListener(this, 2);
        invalidateAll();
    }



    public void invalidateAll() {
        synchronized (this) {
            // 0x40 is part of every mask tested in executeBindings, so it alone triggers a full
            // rebind, including the one-time listener and touch-area setup.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }


    public void setViewModel(AnswerSummaryViewModel viewModel) {
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(103);
        super.requestRebind();
    }
    public AnswerSummaryViewModel getViewModel() {
        return viewModel;
    }



    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((AnswerSummaryViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(AnswerSummaryViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            // Field 0 counts as a change to the whole model; unknown field ids return false and
            // schedule no rebind.
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            // invalidates the action button background
            case 83: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            // invalidates the thank count
            case 84: {
                synchronized(this) {
                    // For example, a thank-count change (field 84) sets only 0x4; of the masks in
                    // executeBindings only 0x45 matches it, so just the text switcher is updated.
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
            // invalidates the like and dislike colors
            case 102: {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
            // invalidates the reply count color
            case 87: {
                synchronized(this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
            // invalidates the reactions
            case 71: {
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
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelHasReactionsViewVISIBLEViewGONE = 0;
        java.lang.String viewModelTimeText = null;
        AnswerSummaryViewModel viewModel = this.viewModel;
        List<Reaction> viewModelReactions = null;
        ClickListener viewModelOnAnswerClick = null;
        long viewModelQuestionTimestamp = 0;
        long viewModelAnswerTimestamp = 0;
        java.lang.String viewModelQuestionId = null;
        int viewModelLikeCountColor = 0;
        int viewModelReplyCountColor = 0;
        java.lang.String viewModelTimeContentDescription = null;
        boolean viewModelHasReactions = false;
        boolean viewModelThanked = false;
        java.lang.String viewModelThankCount = null;
        java.lang.String viewModelAuthorName = null;
        int viewModelDislikeCountColor = 0;
        Drawable viewModelThankedDrawable = null;

        // Mask 0x51 covers a model change, full invalidation or field 87; the reply count color is
        // taken from getThankColor and stays 0 when there is no model.
        if ((dirtyFlags & 0x51L) != 0) {



                if (viewModel != null) {
                    // read viewModel.getThankColor()
                    viewModelReplyCountColor = viewModel.getThankColor();
                }
        }
        // Mask 0x49 covers field 102; like and dislike share one choice, lightish red when the
        // user has thanked and grey otherwise, each color resolved through its own TextView's
        // resources. With no model, hasUserThanked stays false, so both become grey.
        if ((dirtyFlags & 0x49L) != 0) {



                if (viewModel != null) {
                    // read viewModel.hasUserThanked()
                    viewModelThanked = viewModel.hasUserThanked();
                }
            // These branch bits are set only on the local copy and are never written back to
            // mDirtyFlags.
            if ((dirtyFlags & 0x49L) != 0) {
                if (viewModelThanked) {
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x1000L;
                } else {
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x800L;
                }
            }


                // read hasThanked() ? @color/hb_lightish_red : @color/hb_charcoal_grey_50
                viewModelDislikeCountColor = viewModelThanked ? android.databinding.DynamicUtil.getColorFromResource(dislikesText, R.color.hb_lightish_red) : android.databinding.DynamicUtil.getColorFromResource(dislikesText, R.color.hb_charcoal_grey_50);
                // read hasThanked() ? @color/hb_lightish_red : @color/hb_charcoal_grey_50
                viewModelLikeCountColor = viewModelThanked ? android.databinding.DynamicUtil.getColorFromResource(likesText, R.color.hb_lightish_red) : android.databinding.DynamicUtil.getColorFromResource(likesText, R.color.hb_charcoal_grey_50);
        }
        // Mask 0x45 reads the thank count text; with no model it stays null.
        if ((dirtyFlags & 0x45L) != 0) {



                if (viewModel != null) {
                    // read viewModel.getThankCountText()
                    viewModelThankCount = viewModel.getThankCountText();
                }
        }
        // Author, relative time, reactions visibility, time description and the answer click
        // listener change only on a model change or full invalidation. With no model, the
        // reactions layout becomes GONE and the answer layout's listener is set to null.
        if ((dirtyFlags & 0x41L) != 0) {



                if (viewModel != null) {
                    // read viewModel.getRelativeCreatedAt()
                    viewModelTimeText = viewModel.getRelativeCreatedAt();
                    // read viewModel.getHeader().getAuthorName()
                    viewModelAuthorName = viewModel.getHeader().getAuthorName();
                    // read viewModel.hasReactions()
                    viewModelHasReactions = viewModel.hasReactions();
                    // read viewModel.getCreatedAtText()
                    viewModelTimeContentDescription = viewModel.getCreatedAtText();
                    // The ClickListener is created on first use and then reused across passes;
                    // setValue stores the model and returns the listener itself, or null for a
                    // null model, and here it runs only inside the null check.
                    viewModelOnAnswerClick = ( (listener) == (null) ? (listener = new ClickListener()) : listener).setValue(viewModel);
                }
            if ((dirtyFlags & 0x41L) != 0) {
                if (viewModelHasReactions) {
                        dirtyFlags |= 0x100L;
                } else {
                        dirtyFlags |= 0x80L;
                }
            }


                // read viewModel.hasReactions() ? View.VISIBLE : View.GONE
                viewModelHasReactionsViewVISIBLEViewGONE = viewModelHasReactions ? View.VISIBLE : View.GONE;
        }
        // Mask 0x61 gathers the inputs for ReactionBinder; with no model the id and list stay null
        // and both timestamps 0, and they are still passed on along with the null model.
        if ((dirtyFlags & 0x61L) != 0) {



                if (viewModel != null) {
                    // read viewModel.getId()
                    viewModelQuestionId = viewModel.getId();
                    // read viewModel.getTimestamp()
                    viewModelQuestionTimestamp = viewModel.getTimestamp();
                    // read viewModel.getReactions()
                    viewModelReactions = viewModel.getReactions();
                    // read viewModel.getCreatedAtMillis()
                    viewModelAnswerTimestamp = viewModel.getCreatedAtMillis();
                }
        }
        // Mask 0x43 reads the action button's background drawable; with no model a null drawable
        // is passed to setBackground.
        if ((dirtyFlags & 0x43L) != 0) {



                if (viewModel != null) {
                    // read viewModel.getThankBorder()
                    viewModelThankedDrawable = viewModel.getThankBorder();
                }
        }
        if ((dirtyFlags & 0x41L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.authorText, viewModelAuthorName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.timeText, viewModelTimeText);
            this.answerLayout.setOnClickListener(viewModelOnAnswerClick);
            this.reactionsLayout.setVisibility(viewModelHasReactionsViewVISIBLEViewGONE);
            // setContentDescription is applied only when the build reports API level 4 or higher;
            // the description uses getCreatedAtText, separate from the relative time shown in the
            // text.
            if (getBuildSdkInt() >= 4) {

                this.timeText.setContentDescription(viewModelTimeContentDescription);
            }
        }
        // Runs only on full invalidation: it attaches the two callback listeners and widens the
        // touch areas of the comment button and answer layout by the same integer resource.
        if ((dirtyFlags & 0x40L) != 0) {

            this.commentButton.setOnClickListener(commentButtonClickListener);
            TouchTargetExpander.expandTouchArea(this.commentButton, this.commentButton.getResources().getInteger(R.integer.hb_item_answer_footer_comment_button_extra_touch_area));
            TouchTargetExpander.expandTouchArea(this.answerLayout, this.answerLayout.getResources().getInteger(R.integer.hb_item_answer_footer_comment_button_extra_touch_area));
            this.actionButton.setOnClickListener(actionButtonClickListener);
        }
        if ((dirtyFlags & 0x49L) != 0) {

            this.likesText.setTextColor(viewModelLikeCountColor);
            this.dislikesText.setTextColor(viewModelDislikeCountColor);
        }
        if ((dirtyFlags & 0x51L) != 0) {

            this.repliesText.setTextColor(viewModelReplyCountColor);
        }
        if ((dirtyFlags & 0x43L) != 0) {

            android.databinding.adapters.ViewBindingAdapter.setBackground(actionButton, viewModelThankedDrawable);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            // The model itself is passed along with its id, reactions and both timestamps.
            ReactionBinder.bindReactions(this.reactionsLayout, viewModelReactions, viewModelQuestionId, viewModel, viewModelAnswerTimestamp, viewModelQuestionTimestamp);
        }
        // setCurrentText replaces the switcher's text without its in or out animation;
        // animateThank receives this same switcher on action button clicks.
        if ((dirtyFlags & 0x45L) != 0) {

            (this.statusSwitcher).setCurrentText(viewModelThankCount);
        }
    }
    /**
     * Holds one model for the answer layout; onClick calls openComments without a null check,
     * relying on setValue returning null so a listener is never installed while holding a null
     * model.
     */
    public static class ClickListener implements android.view.View.OnClickListener {
        private AnswerSummaryViewModel viewModel;
        public ClickListener setValue(AnswerSummaryViewModel viewModel) {
            this.viewModel = viewModel;
            return (viewModel == null) ? (null) : (this);
        }

        @Override
        public void onClick(android.view.View arg0) {


            viewModel.openComments(arg0, false);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel != null
        boolean viewModelJavaLangObjectNull_1 = false;
        // viewModel
        AnswerSummaryViewModel viewModel_1 = viewModel;

        switch(sourceId) {
            case 1: {


                viewModelJavaLangObjectNull = viewModel_1 != null;
                if (viewModelJavaLangObjectNull) {




                    viewModel_1.openComments(callbackArg_0, true);
                }
                break;
            }
            case 2: {


                viewModelJavaLangObjectNull_1 = viewModel_1 != null;
                if (viewModelJavaLangObjectNull_1) {


                    viewModel_1.animateThank(callbackArg_0, this.statusSwitcher);
                }
                break;
            }
        }
    }
    public static AnswerFooterRowBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's binding tag; any other tag, or none, makes this throw.
        if (!"layout/item_answer_footer_row_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AnswerFooterRowBinding(bindingComponent, view);
    }
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the summary container and smiley image ids to binding indices 11 and 12, so mapBindings
     * can find these two untagged views.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static  {
        sViewsWithIds.put(R.id.item_answer_summary_container, 11);
        sViewsWithIds.put(R.id.item_answer_smiley_image, 12);

    }
    // listener
    private final android.view.View.OnClickListener actionButtonClickListener;
    private final android.view.View.OnClickListener commentButtonClickListener;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 103 is accepted and cast to the view model type; other ids return
        // false.
        switch (variableId) {
            case 103:
                setViewModel((AnswerSummaryViewModel) variable);
                return true;
        }
        return false;
    }
}

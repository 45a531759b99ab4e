/*
 * Binds an answer footer row layout to an AnswerFooterViewModel and a ReactionExpander. Setters
 * and view-model property notifications set bits in mDirtyFlags, and executeBindings later reads
 * and clears those bits, then pushes only the affected values into the views. Bit 2048 forces
 * every view to refresh, bit 1 follows the view model reference, bit 4 the expander, bit 2 the
 * included share binding, and bits 8 to 1024 each follow one view-model property. Clicks on the
 * emoji count and the thank container arrive through _internalCallbackOnClick, while the emoji add
 * container uses a reusable OnClickListenerImpl that holds the current view model. The included
 * share layout binding is invalidated, queried and executed together with this binding.
 */
package com.yahoo.mobile.android.heartbeat.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.adapters.ReactionBindingAdapter;
import com.yahoo.mobile.android.heartbeat.bindings.TextAppearanceBindingAdapter;
import com.yahoo.mobile.android.heartbeat.bindings.TouchAreaBindingAdapter;
import com.yahoo.mobile.android.heartbeat.reactions.ReactionExpander;
import com.yahoo.mobile.android.heartbeat.viewmodel.PostShare;
import com.yahoo.mobile.android.heartbeat.viewmodel.answer.AnswerFooterViewModel;
import com.yahoo.mobile.android.heartbeat.swagger.model.Reaction;

import java.util.List;

import org.apmem.tools.layouts.ReactionFlowRow;

public class ItemAnswerFooterRowBinding extends ViewDataBinding implements android.databinding.b.a.a_2.a_3 {
    /**
     * Describes the share_layout included under view index 1, which mapBindings places at index 11
     * so that it becomes itemAnswerShareButton.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views that have an id but no binding expressions; the smiley image is looked up at index 12.
     */
    private static final SparseIntArray sViewsWithIds;
    /**
     * Created on the first bind that has a view model and reused afterwards, with only its target
     * view model swapped.
     */
    private OnClickListenerImpl emojiAddClickListener;
    private ReactionExpander mReactionExpander;
    /**
     * Bit set of pending changes, read and written only under synchronized(this); executeBindings
     * snapshots it and zeroes it.
     */
    private long mDirtyFlags;
    private AnswerFooterViewModel mViewModel;
    public final TextView emojiCount;
    public final ShareLayoutBinding itemAnswerShareButton;
    public final ImageView itemAnswerSmileyImage;
    public final LinearLayout itemAnswerSummaryContainer;
    public final TextView itemAnswerThanksCount;
    public final TextView itemAnswerThanksCount2;
    public final TextView itemAnswerThanksText;
    public final RelativeLayout itemEmojiAddContainer;
    public final LinearLayout itemThankAddContainer;
    private final FrameLayout rootContainer;
    public final FrameLayout reactionFlowOuterContainer;
    public final ReactionFlowRow reactionsContainer;
    public final TextSwitcher textSwitcher;
    /**
     * Attached to itemThankAddContainer; its source id 2 matches the thank case in
     * _internalCallbackOnClick.
     */
    private final View.OnClickListener thankClickCallback;
    /**
     * Attached to emojiCount; its source id 1 matches the expander case in
     * _internalCallbackOnClick.
     */
    private final View.OnClickListener emojiClickCallback;

    static {
        // 13 is the total number of bound view slots, indexes 0 to 12.
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        sIncludes.setIncludes(1,
                new String[]{"share_layout"},
                new int[]{11},
                new int[]{R.layout.share_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.item_answer_smiley_image, 12);
    }

    public ItemAnswerFooterRowBinding(DataBindingComponent bindingComponent, View root) {
        // The 2 reserves two observable slots: 0 for the view model and 1 for the included share
        // binding, matching the cases in onFieldChange.
        super(bindingComponent, root, 2);
        // All bits are set until invalidateAll narrows the value to the full-rebind bit below.
        this.mDirtyFlags = -1L;
        // Walks the view tree once and returns the views by index, so each cast below depends on
        // the index layout set up in the static block and the layout file.
        Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.emojiCount = (TextView) bindings[4];
        // The binding tag on each mapped view is cleared once the view has been found.
        this.emojiCount.setTag(null);
        this.itemAnswerShareButton = (ShareLayoutBinding) bindings[11];
        this.itemAnswerSmileyImage = (ImageView) bindings[12];
        this.itemAnswerSummaryContainer = (LinearLayout) bindings[1];
        this.itemAnswerSummaryContainer.setTag(null);
        this.itemAnswerThanksCount = (TextView) bindings[8];
        this.itemAnswerThanksCount.setTag(null);
        this.itemAnswerThanksCount2 = (TextView) bindings[9];
        this.itemAnswerThanksCount2.setTag(null);
        this.itemAnswerThanksText = (TextView) bindings[10];
        this.itemAnswerThanksText.setTag(null);
        this.itemEmojiAddContainer = (RelativeLayout) bindings[5];
        this.itemEmojiAddContainer.setTag(null);
        this.itemThankAddContainer = (LinearLayout) bindings[6];
        this.itemThankAddContainer.setTag(null);
        this.rootContainer = (FrameLayout) bindings[0];
        this.rootContainer.setTag(null);
        this.reactionFlowOuterContainer = (FrameLayout) bindings[2];
        this.reactionFlowOuterContainer.setTag(null);
        this.reactionsContainer = (ReactionFlowRow) bindings[3];
        this.reactionsContainer.setTag(null);
        this.textSwitcher = (TextSwitcher) bindings[7];
        this.textSwitcher.setTag(null);
        // Stores this binding on the root so it can be found from the view again.
        setRootTag(root);
        this.thankClickCallback = new android.databinding.b.a.a_2(this, 2);
        this.emojiClickCallback = new android.databinding.b.a.a_2(this, 1);
        // Schedules the first complete bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2048 marks a full rebind.
            this.mDirtyFlags = 2048;
        }
        // The included share binding keeps its own dirty state, so it must be invalidated
        // separately or it would not refresh on a full rebind.
        this.itemAnswerShareButton.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any pending bit here, or any pending change in the included share binding, means the
            // views are stale.
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.itemAnswerShareButton.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Ids 81 and 128 are the same ids the setters pass to notifyPropertyChanged; any other id
        // returns false, telling the caller the variable does not belong to this layout.
        boolean z = true;
        switch (variableId) {
            case 81:
                setReactionExpander((ReactionExpander) variable);
                break;
            case 128:
                setViewModel((AnswerFooterViewModel) variable);
                break;
            default:
                z = false;
                break;
        }
        return z;
    }

    public void setViewModel(AnswerFooterViewModel viewModel) {
        // Moves the listener registration from the old view model to this one, so its property
        // notifications reach onFieldChange as local field 0.
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized (this) {
            // Bit 1 appears in every view-model mask in executeBindings, so a new view model
            // refreshes every view that reads from it.
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(128);
        super.requestRebind();
    }

    public AnswerFooterViewModel getViewModel() {
        return this.mViewModel;
    }

    public void setReactionExpander(ReactionExpander reactionExpander) {
        // The expander is not registered as an observable, so changes to it reach the views only
        // through this setter.
        this.mReactionExpander = reactionExpander;
        synchronized (this) {
            // Bit 4 appears only in masks 2061 and 4093, so only the ReactionExpander.bind call
            // runs again.
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(81);
        super.requestRebind();
    }

    public ReactionExpander getReactionExpander() {
        return this.mReactionExpander;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((AnswerFooterViewModel) object, fieldId);
            case 1:
                return onChangeItemAnswerSh((ShareLayoutBinding) object, fieldId);
        }
        return false;
    }

    /**
     * Maps each view-model property id to its own bit. For example, id 125 sets 512, and in
     * executeBindings 512 matches mask 2561 (2048+512+1), so only the thanked state and the two
     * thanks count colors are refreshed. Field id 0 means the whole object changed and sets bit 1.
     * Unknown ids return false and cause no rebind.
     */
    private boolean onChangeViewModel(AnswerFooterViewModel viewModel, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1;
                }
                return true;
            case 79:
                synchronized (this) {
                    this.mDirtyFlags |= 32;
                }
                return true;
            case 80:
                synchronized (this) {
                    this.mDirtyFlags |= 8;
                }
                return true;
            case 82:
                synchronized (this) {
                    this.mDirtyFlags |= 64;
                }
                return true;
            case 83:
                synchronized (this) {
                    this.mDirtyFlags |= 16;
                }
                return true;
            case 100:
                synchronized (this) {
                    this.mDirtyFlags |= 128;
                }
                return true;
            case 101:
                synchronized (this) {
                    this.mDirtyFlags |= 256;
                }
                return true;
            case 104:
                synchronized (this) {
                    this.mDirtyFlags |= 1024;
                }
                return true;
            case 125:
                synchronized (this) {
                    this.mDirtyFlags |= 512;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onChangeItemAnswerSh(ShareLayoutBinding itemAnswerShareButton, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    // Bit 2 is left out of the outer 4093 mask, so a change here alone recomputes
                    // nothing in this binding; only the share binding's own pass at the end runs.
                    this.mDirtyFlags |= 2;
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        int viewModelThanksTextStyleFlag = 0;
        boolean viewModelHasReactions = false;
        boolean viewModelHideAddButtons = false;
        boolean showAddButtons = false;
        String viewModelReactionsSecondaryText = null;
        String viewModelReactionsPrimaryText = null;
        String viewModelThanksSwitcherText = null;
        List<Reaction> viewModelReactions = null;
        boolean viewModelThanked = false;
        Drawable viewModelThankButtonBackground = null;
        PostShare viewModelPostShare = null;
        int viewModelEmojiCountVisibility = 0;
        long viewModelReactionsPrimaryCount = 0;
        long viewModelReactionsSecondaryCount = 0;
        OnClickListenerImpl viewModelOnEmojiAddClickedListener = null;
        int addContainersVisibility = 0;
        String viewModelEmojiCountText = null;
        int thanksCount2Color = 0;
        int thanksCountColor = 0;
        int reactionsVisibility = 0;
        synchronized (this) {
            // Copying and zeroing the flags under the lock means a change that arrives while the
            // views are being updated sets fresh bits and schedules another pass instead of being
            // lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        AnswerFooterViewModel viewModel = this.mViewModel;
        ReactionExpander reactionExpander = this.mReactionExpander;
        // 4093 covers every bit up to 2048 except 2; when nothing but the share binding changed,
        // none of the blocks below match and no values are applied.
        if ((dirtyFlags & 4093) != 0) {
            if ((dirtyFlags & 3073) != 0) {
                // With a null view model each local keeps its default of 0, false or null.
                if (viewModel != null) {
                    viewModelThanksTextStyleFlag = viewModel.getThanksTextStyleFlag();
                }
            }
            if ((dirtyFlags & 2561) != 0) {
                if (viewModel != null) {
                    viewModelThanked = viewModel.isThanked();
                }
                if ((dirtyFlags & 2561) != 0) {
                    if (viewModelThanked) {
                        dirtyFlags |= 131072;
                        dirtyFlags |= 524288;
                    } else {
                        dirtyFlags |= 65536;
                        dirtyFlags |= 262144;
                    }
                }
                // Chooses between the hb_2b_red and hb_11_grey_50 color resources by thanked
                // state; a null view model leaves thanked false and so gives grey.
                thanksCountColor = viewModelThanked ? android.databinding.f.a(this.itemAnswerThanksCount, R.color.hb_2b_red) : android.databinding.f.a(this.itemAnswerThanksCount, R.color.hb_11_grey_50);
                thanksCount2Color = viewModelThanked ? android.databinding.f.a(this.itemAnswerThanksCount2, R.color.hb_2b_red) : android.databinding.f.a(this.itemAnswerThanksCount2, R.color.hb_11_grey_50);
            }
            if ((dirtyFlags & 2177) != 0) {
                if (viewModel != null) {
                    viewModelThankButtonBackground = viewModel.getThankButtonBackground();
                }
            }
            if ((dirtyFlags & 2305) != 0) {
                if (viewModel != null) {
                    viewModelThanksSwitcherText = viewModel.getThanksSwitcherText();
                }
            }
            if ((dirtyFlags & 2065) != 0) {
                if (viewModel != null) {
                    viewModelReactionsPrimaryText = viewModel.getReactionsPrimaryText();
                    viewModelReactionsSecondaryCount = viewModel.getReactionsSecondaryCount();
                    viewModelReactions = viewModel.getReactions();
                    viewModelReactionsPrimaryCount = viewModel.getReactionsPrimaryCount();
                    viewModelReactionsSecondaryText = viewModel.getReactionsSecondaryText();
                }
            }
            if ((dirtyFlags & 2049) != 0) {
                if (viewModel != null) {
                    viewModelHasReactions = viewModel.hasReactions();
                    // Reuses one listener across rebinds and only points it at the current view
                    // model.
                    if (this.emojiAddClickListener == null) {
                        viewModelOnEmojiAddClickedListener = new OnClickListenerImpl();
                        this.emojiAddClickListener = viewModelOnEmojiAddClickedListener;
                    } else {
                        viewModelOnEmojiAddClickedListener = this.emojiAddClickListener;
                    }
                    viewModelOnEmojiAddClickedListener = viewModelOnEmojiAddClickedListener.setValue(viewModel);
                    viewModelPostShare = viewModel.getPostShare();
                }
                if ((dirtyFlags & 2049) != 0) {
                    if (viewModelHasReactions) {
                        dirtyFlags |= 8192;
                    } else {
                        dirtyFlags |= 4096;
                    }
                }
                // 0 is View.VISIBLE and 8 is View.GONE, so the reactions row is hidden when there
                // are no reactions or no view model.
                reactionsVisibility = viewModelHasReactions ? 0 : 8;
            }
            if ((dirtyFlags & 2113) != 0) {
                if (viewModel != null) {
                    viewModelEmojiCountVisibility = viewModel.getEmojiCountVisibility();
                }
            }
            if ((dirtyFlags & 2061) != 0) {
                if (viewModel != null) {
                    // Also read when only the expander changed (bit 4), because
                    // ReactionExpander.bind needs showAddButtons.
                    viewModelHideAddButtons = viewModel.shouldHideAddButtons();
                }
                if ((dirtyFlags & 2057) != 0) {
                    if (viewModelHideAddButtons) {
                        dirtyFlags |= 32768;
                    } else {
                        dirtyFlags |= 16384;
                    }
                }
                // Container visibility is recomputed only for bits 8, 1 or 2048, not for a change
                // to the expander alone; hidden buttons give 8 (GONE), otherwise 0.
                if ((dirtyFlags & 2057) != 0) {
                    addContainersVisibility = viewModelHideAddButtons ? 8 : 0;
                }
                // With a null view model the hide flag stays false, so showAddButtons is true.
                showAddButtons = !viewModelHideAddButtons;
            }
            if ((dirtyFlags & 2081) != 0) {
                if (viewModel != null) {
                    viewModelEmojiCountText = viewModel.getEmojiCountText();
                }
            }
        }
        // The click callbacks and the extra touch area do not depend on the view model, so they
        // are set only on a full rebind.
        if ((dirtyFlags & 2048) != 0) {
            this.emojiCount.setOnClickListener(this.emojiClickCallback);
            TouchAreaBindingAdapter.setExtraTouchArea(this.itemEmojiAddContainer,
                    this.itemEmojiAddContainer.getResources().getInteger(R.integer.hb_item_answer_footer_comment_button_extra_touch_area));
            this.itemThankAddContainer.setOnClickListener(this.thankClickCallback);
        }
        if ((dirtyFlags & 2081) != 0) {
            android.databinding.a.e_2.a(this.emojiCount, viewModelEmojiCountText);
        }
        if ((dirtyFlags & 2113) != 0) {
            this.emojiCount.setVisibility(viewModelEmojiCountVisibility);
        }
        if ((dirtyFlags & 2049) != 0) {
            this.itemAnswerShareButton.setPostShare(viewModelPostShare);
            // When the view model is null the listener local stays null, which clears the
            // container's click listener.
            this.itemEmojiAddContainer.setOnClickListener(viewModelOnEmojiAddClickedListener);
            this.reactionsContainer.setVisibility(reactionsVisibility);
        }
        if ((dirtyFlags & 2561) != 0) {
            this.itemAnswerThanksCount.setTextColor(thanksCountColor);
            this.itemAnswerThanksCount2.setTextColor(thanksCount2Color);
        }
        if ((dirtyFlags & 3073) != 0) {
            // The style flag from the view model is passed along with the SmallBoldTextAppearance
            // base style; mask 3073 adds field 104 (bit 1024).
            TextAppearanceBindingAdapter.setTextAppearance(this.itemAnswerThanksText, R.style.SmallBoldTextAppearance, viewModelThanksTextStyleFlag);
        }
        if ((dirtyFlags & 2057) != 0) {
            this.itemEmojiAddContainer.setVisibility(addContainersVisibility);
            this.itemThankAddContainer.setVisibility(addContainersVisibility);
        }
        if ((dirtyFlags & 2177) != 0) {
            android.databinding.a.f.a(this.itemThankAddContainer, viewModelThankButtonBackground);
        }
        if ((dirtyFlags & 2061) != 0) {
            // Runs for a new expander, a new view model or field 80 (bit 8), passing the inverse
            // of shouldHideAddButtons.
            ReactionExpander.bind(this.reactionFlowOuterContainer, showAddButtons, reactionExpander);
        }
        if ((dirtyFlags & 2065) != 0) {
            // The view model itself is passed together with the list, the two texts and the two
            // counts, all read at once under mask 2065, which adds field 83 (bit 16).
            ReactionBindingAdapter.bindReactions(this.reactionsContainer, viewModelReactions, viewModelReactionsPrimaryText, viewModelReactionsSecondaryText, viewModel, viewModelReactionsPrimaryCount, viewModelReactionsSecondaryCount);
        }
        if ((dirtyFlags & 2305) != 0) {
            // Refreshed for field 101 (bit 256), a new view model or a full rebind.
            this.textSwitcher.setCurrentText(viewModelThanksSwitcherText);
        }
        // Runs the included share binding's pending work in the same pass, including the PostShare
        // set above.
        this.itemAnswerShareButton.executePendingBindings();
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // Source id 1 comes from emojiCount and source id 2 from itemThankAddContainer, both set
        // on a full rebind. A click is dropped when its target is null: the expander for id 1, the
        // view model for id 2.
        boolean viewModelIsNotNull = false;
        AnswerFooterViewModel mViewModel1;
        switch (sourceId) {
            case 1:
                ReactionExpander reactionExpander = this.mReactionExpander;
                if (reactionExpander != null) {
                    viewModelIsNotNull = true;
                }
                if (viewModelIsNotNull) {
                    reactionExpander.onToggle(callbackArg_0);
                    return;
                }
                return;
            case 2:
                mViewModel1 = this.mViewModel;
                if (mViewModel1 != null) {
                    viewModelIsNotNull = true;
                }
                if (viewModelIsNotNull) {
                    // The text switcher is handed to the view model together with the clicked
                    // view.
                    mViewModel1.onThankClicked(callbackArg_0, this.textSwitcher);
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Inflation with a parent goes through DataBindingUtil; the overloads without a parent inflate
     * a detached view and pass it to bind, which checks the root tag.
     */
    public static ItemAnswerFooterRowBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemAnswerFooterRowBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            DataBindingComponent bindingComponent) {
        return (ItemAnswerFooterRowBinding) DataBindingUtil.inflate(inflater, R.layout.item_answer_footer_row, root,
                attachToRoot, bindingComponent);
    }

    public static ItemAnswerFooterRowBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemAnswerFooterRowBinding inflate(LayoutInflater inflater,
            DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_answer_footer_row, null, false), bindingComponent);
    }

    public static ItemAnswerFooterRowBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemAnswerFooterRowBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root carrying this layout's tag is accepted; any other view throws, and the
        // message includes the tag the view did have.
        if ("layout/item_answer_footer_row_0".equals(view.getTag())) {
            return new ItemAnswerFooterRowBinding(bindingComponent, view);
        }
        throw new RuntimeException(new StringBuilder().append("view tag isn't correct on view:").append(view.getTag()).toString());
    }

    /**
     * One instance per binding, created lazily in executeBindings and pointed at a new view model
     * on each bind.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener {
        private AnswerFooterViewModel value;

        public OnClickListenerImpl setValue(AnswerFooterViewModel value) {
            this.value = value;
            // Returning null for a null view model lets the caller clear the click listener
            // instead of installing one with no target.
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // Forwards the click to the view model stored at the last bind.
            this.value.onEmojiAddClicked(arg0);
        }
    }
}

/*
 * Binds a list row that previews one answer (author, date, body text, counts, reactions, a
 * thumbnail and a nested link preview card) to an AnswerPreviewViewModel. setItem stores the item
 * and marks it dirty. onFieldChange turns property changes of the item, its image content model
 * and its link preview model into dirty bits, and executeBindings recomputes only the views those
 * bits touch. The link preview card is a LinkPreviewCardBinding that this row drives: its model is
 * set here and its pending bindings run at the end of every pass. Two click listeners route row
 * and thumbnail clicks back to the item.
 */
package com.yahoo.mobile.android.heartbeat.binding2;

import android.view.View;
import android.widget.TextView;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.compose.ReactionBinder;
import com.yahoo.mobile.android.heartbeat.binding.ImageBindingAdapters;
import com.yahoo.mobile.android.heartbeat.binding.ViewBindingAdapters;
import com.yahoo.mobile.android.heartbeat.swagger.model.Reaction;
import com.yahoo.mobile.android.heartbeat.viewmodel.content.ImageViewModel;
import com.yahoo.mobile.android.heartbeat.viewmodel.content.LinkPreviewViewModel;
import com.yahoo.mobile.android.heartbeat.viewmodel.post.AnswerPreviewViewModel;

import java.util.List;

public class MeAnswerItemBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
    /**
     * The AnswerPreviewViewModel
     */
    private AnswerPreviewViewModel item;

    // bit set of the bindings that still have to be evaluated
    private long dirtyFlags = -1L;

    /**
     * Fifteen binding slots; slot 6, the media container, includes the link_preview layout, whose
     * binding fills slot 12.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;

    private static final android.util.SparseIntArray sViewsWithIds;

    public final android.widget.ImageView thumbnailImage;

    public final android.widget.TextView commentsCount;

    public final android.widget.LinearLayout answerContainer;

    public final android.widget.RelativeLayout answerSummaryContainer;

    public final android.widget.TextView authorView;

    public final android.widget.TextView thanksText;

    public final android.widget.TextView answerText;

    public final android.widget.TextView dateView;

    private final android.widget.FrameLayout frameContainer;

    private final android.widget.RelativeLayout itemContainer;

    private final org.apmem.tools.layouts.FlowLayout reactionsLayout;

    private final android.widget.FrameLayout mediaContainer;

    /**
     * Child binding owned by this row: invalidateAll, hasPendingBindings and executeBindings all
     * pass through to it.
     */
    private final com.yahoo.mobile.android.heartbeat.binding2.LinkPreviewCardBinding linkPreviewBinding;

    public final View divider;

    public final TextView answeredText;

    /**
     * Listener for source id 1, set on the row container; it ends in the item's openAnswer.
     */
    private final android.view.View.OnClickListener itemClickListener;

    /**
     * Listener for source id 2, set on the thumbnail; it ends in the content model's onImageClick.
     */
    private final android.view.View.OnClickListener thumbnailClickListener;

    static {
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(15);
        sIncludes.setIncludes(6,
                new String[]{"link_preview"},
                new int[]{12},
                new int[]{com.yahoo.mobile.android.heartbeat.R.layout.link_preview});
        // Two views carry no binding tag and are found by id into slots 13 and 14, which is why
        // the constructor does not clear their tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.yahoo.mobile.android.heartbeat.R.id.item_answer_container, 13);
        sViewsWithIds.put(com.yahoo.mobile.android.heartbeat.R.id.item_answer_summary_container, 14);

    }

    public MeAnswerItemBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        // Three observable local fields: 0 the item, 1 its image content model and 2 its link
        // preview model, matching the cases in onFieldChange.
        super(bindingComponent, root, 3);
        final Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        thumbnailImage = (android.widget.ImageView) bindings[5];
        thumbnailImage.setTag(null);
        commentsCount = (android.widget.TextView) bindings[8];
        commentsCount.setTag(null);
        answerContainer = (android.widget.LinearLayout) bindings[13];
        answerSummaryContainer = (android.widget.RelativeLayout) bindings[14];
        authorView = (android.widget.TextView) bindings[4];
        authorView.setTag(null);
        thanksText = (android.widget.TextView) bindings[9];
        thanksText.setTag(null);
        answerText = (android.widget.TextView) bindings[7];
        answerText.setTag(null);
        dateView = (android.widget.TextView) bindings[2];
        dateView.setTag(null);
        frameContainer = (android.widget.FrameLayout) bindings[0];
        frameContainer.setTag(null);
        itemContainer = (android.widget.RelativeLayout) bindings[1];
        itemContainer.setTag(null);
        reactionsLayout = (org.apmem.tools.layouts.FlowLayout) bindings[10];
        reactionsLayout.setTag(null);
        mediaContainer = (android.widget.FrameLayout) bindings[6];
        mediaContainer.setTag(null);
        // Slot 12 holds the included layout's binding object rather than a view, so it is cast to
        // LinkPreviewCardBinding.
        linkPreviewBinding =
                (com.yahoo.mobile.android.heartbeat.binding2.LinkPreviewCardBinding) bindings[12];
        divider = (View) bindings[11];
        divider.setTag(null);
        answeredText = (TextView) bindings[3];
        answeredText.setTag(null);
        setRootTag(root);

        // listeners
        itemClickListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        thumbnailClickListener = new android.databinding.generated.callback.OnClickListener(this, 2);
        // Starts the first pass with every binding dirty, the nested card included.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x100 is in every model-dependent mask of executeBindings, so it forces all
            // values plus the one-time listener and font setup; the nested card keeps its own
            // flags and is invalidated separately.
            dirtyFlags = 0x100L;
        }
        linkPreviewBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the nested card counts as pending for this row, since the card's pass
        // runs from this row's executeBindings.
        if (linkPreviewBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Notify the binding to set the current item
     *
     * @param answerPreviewViewModel the item to bind
     */
    public void setItem(final AnswerPreviewViewModel answerPreviewViewModel) {
        // Observes the new item under local id 0; the content and link preview models are
        // registered later, in executeBindings, once they can be read from the item.
        updateRegistration(0, answerPreviewViewModel);
        this.item = answerPreviewViewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // Announces id 103, the same id setVariable maps to setItem.
        notifyPropertyChanged(103);
        super.requestRebind();
    }

    /**
     * Get the current AnswerPreviewViewModel
     *
     * @return the current item
     */
    public AnswerPreviewViewModel getItem() {
        return item;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // Routes by local id to the handler for the model registered under it; unknown ids return
        // false.
        switch (localFieldId) {
            case 0:
                return onChangeItem((AnswerPreviewViewModel) object, fieldId);
            case 1:
                return onChangeActions((ImageViewModel) object, fieldId);
            case 2:
                return onChangeLinkPreview((LinkPreviewViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeItem(final AnswerPreviewViewModel answerPreviewViewModel,
                                 final int fieldId) {
        // Field 0 means the whole item changed (0x1); fields 71, 42, 85 and 104 each get their own
        // bit (0x20, 0x40, 0x10, 0x8), so only the views that depend on them refresh.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1;
                }
                return true;
            }
            case 71: {
                synchronized (this) {
                    dirtyFlags |= 0x20;
                }
                return true;
            }
            case 42: {
                synchronized (this) {
                    dirtyFlags |= 0x40;
                }
                return true;
            }
            case 85: {
                synchronized (this) {
                    dirtyFlags |= 0x10;
                }
                return true;
            }
            case 104: {
                synchronized (this) {
                    dirtyFlags |= 0x8;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeActions(final ImageViewModel imageViewModel,
                                    final int fieldId) {
        // Content model: a whole-object change sets 0x2 and field 39 sets 0x80; both fall only in
        // the thumbnail URL mask 0x183.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x2;
                }
                return true;
            }
            case 39: {
                synchronized (this) {
                    dirtyFlags |= 0x80;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeLinkPreview(final LinkPreviewViewModel linkPreviewViewModel,
                                        final int fieldId) {
        // Only a whole-object change of the link preview model counts here; it sets 0x4 so the
        // card gets the model again through mask 0x105. Finer changes reach the card through the
        // registration in its own setModel.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x4;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshot and clear under the lock, so changes arriving mid-pass set fresh bits for the
        // next pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        AnswerPreviewViewModel answerPreviewViewModel = item;
        int reactionsLayoutVisibility = 0;
        int defaultThanksCount = 0;
        CharSequence itemAnswerText = null;
        int itemThumbnailVisibility = 0;
        String contentImageUrl = null;
        int itemMediaVisibility = 0;
        String commentsCountText = null;
        CharSequence itemDateText = null;
        String itemAnswerId = null;
        long itemReactionTimestamp = 0L;
        String thanksCountText = null;
        CharSequence itemAuthorText = null;
        long itemReactionCount = 0L;
        LinkPreviewViewModel linkPreviewViewModelLinkPreviewModel;
        int dividerVisibility;
        List<Reaction> itemReactions;
        boolean itemOwnAnswer;

        // Bits: 0x1 item, 0x2 content model, 0x4 link preview model, 0x8/0x10/0x20/0x40 item
        // fields 104/85/71/42, 0x80 content field 39, 0x100 full rebind, and 0x1ff is their union.
        // Bits above 0x100 are set inside this pass only, to record which branch was chosen.
        if ((dirtyFlags & 0x1ffL) != 0) {
            if ((dirtyFlags & 0x111L) != 0) {
                // Example: a field-85 change sets 0x10; 0x10 & 0x111 is non-zero, so the thanks
                // text is rebuilt, while 0x10 & 0x101 is zero, so body, date and counts are left
                // alone. A null item formats the string with 0.
                int itemThanksCount = answerPreviewViewModel != null ? answerPreviewViewModel.getThankCount() : defaultThanksCount;
                thanksCountText = thanksText.getResources().getString(R.string.hb_me_header_thanks, Integer.valueOf(itemThanksCount));
            }
            // Under mask 0x101 only a new item or a full rebind refreshes these values; no field
            // bit of this binding reaches them.
            if ((dirtyFlags & 0x101L) != 0) {
                boolean itemHasReactions;
                int itemCommentCount;
                if (answerPreviewViewModel != null) {
                    itemAnswerText = answerPreviewViewModel.getBodyText();
                    itemThumbnailVisibility = answerPreviewViewModel.getImageVisibility();
                    itemMediaVisibility = answerPreviewViewModel.getLinkPreviewVisibility();
                    itemDateText = answerPreviewViewModel.getRelativeCreatedAt();
                    itemHasReactions = answerPreviewViewModel.hasReactions();
                    itemAuthorText = answerPreviewViewModel.getTitle();
                    itemCommentCount = answerPreviewViewModel.getCommentCount();
                } else {
                    itemCommentCount = 0;
                    itemHasReactions = false;
                }
                if ((dirtyFlags & 0x101L) != 0) {
                    if (itemHasReactions) {
                        dirtyFlags |= 0x400L;
                    } else {
                        dirtyFlags |= 0x200L;
                    }
                }
                // A null item counts as having no reactions, which hides the reactions layout.
                reactionsLayoutVisibility = itemHasReactions ? View.VISIBLE : View.GONE;
                commentsCount.getResources().getQuantityString(R.plurals.hb_me_answer_item_comments, itemCommentCount, Integer.valueOf(itemCommentCount));
                // The plural form is chosen by the comment count, so for example 1 and 3 can
                // select different strings.
                commentsCountText = commentsCount.getResources().getQuantityString(R.plurals.hb_me_answer_item_comments, itemCommentCount, Integer.valueOf(itemCommentCount));
            }
            if ((dirtyFlags & 0x183L) != 0) {
                ImageViewModel answerPreviewViewModelContent;
                if (answerPreviewViewModel != null) {
                    answerPreviewViewModelContent = answerPreviewViewModel.getContent();
                } else {
                    answerPreviewViewModelContent = null;
                }
                // Registering the content model under local id 1 routes its changes to
                // onChangeActions; this is redone on each evaluation so it follows whichever
                // content the current item returns.
                updateRegistration(1, answerPreviewViewModelContent);
                if (answerPreviewViewModelContent != null) {
                    contentImageUrl = answerPreviewViewModelContent.getImageUrl();
                }
            }
            // Mask 0x121: a new item, field 71 or a full rebind reloads the id, reactions and
            // timestamps passed to ReactionBinder.
            if ((dirtyFlags & 0x121L) != 0 && answerPreviewViewModel != null) {
                itemAnswerId = answerPreviewViewModel.getId();
                itemReactionTimestamp = answerPreviewViewModel.getTimestamp();
                itemReactions = answerPreviewViewModel.getReactions();
                itemReactionCount = answerPreviewViewModel.getCreatedAtMillis();
            } else {
                itemReactions = null;
            }
            if ((dirtyFlags & 0x105L) != 0) {
                if (answerPreviewViewModel != null) {
                    linkPreviewViewModelLinkPreviewModel = answerPreviewViewModel.getLinkPreviewModel();
                } else {
                    linkPreviewViewModelLinkPreviewModel = null;
                }
                // The link preview model is registered under local id 2 the same way, so replacing
                // it on the item sends it to the card again.
                updateRegistration(2, linkPreviewViewModelLinkPreviewModel);
            } else {
                linkPreviewViewModelLinkPreviewModel = null;
            }
            if ((dirtyFlags & 0x141L) != 0) {
                boolean itemDividerHidden;
                if (answerPreviewViewModel != null) {
                    // The preview model keeps no divider state, so the divider always shows.
                    itemDividerHidden = false;
                } else {
                    itemDividerHidden = false;
                }
                if ((dirtyFlags & 0x141L) != 0) {
                    if (itemDividerHidden) {
                        dirtyFlags |= 0x1000L;
                    } else {
                        dirtyFlags |= 0x800L;
                    }
                }
                dividerVisibility = itemDividerHidden ? View.GONE : View.VISIBLE;
            } else {
                dividerVisibility = 0;
            }
            // Mask 0x109: the own-answer flag depends on field 104 as well as the item; the chosen
            // branch is recorded as 0x4000 or 0x2000 for the text built below.
            if ((dirtyFlags & 0x109L) != 0) {
                if (answerPreviewViewModel != null) {
                    itemOwnAnswer = answerPreviewViewModel.isOwnAnswer();
                } else {
                    itemOwnAnswer = false;
                }
                if ((dirtyFlags & 0x109L) != 0) {
                    if (itemOwnAnswer) {
                        dirtyFlags |= 0x4000L;
                    } else {
                        dirtyFlags |= 0x2000L;
                    }
                }
            } else {
                itemOwnAnswer = false;
            }
        } else {
            itemOwnAnswer = false;
            itemAnswerId = null;
            itemDateText = null;
            commentsCountText = null;
            itemMediaVisibility = 0;
            contentImageUrl = null;
            itemThumbnailVisibility = 0;
            itemAnswerText = null;
            reactionsLayoutVisibility = 0;
            itemAuthorText = null;
            thanksCountText = null;
            itemReactions = null;
            itemReactionTimestamp = 0L;
            dividerVisibility = 0;
            linkPreviewViewModelLinkPreviewModel = null;
        }

        String answeredTextValue;
        // Bit 0x2000, set just above only when the answer is not the user's own, builds the author
        // name followed by the answered suffix.
        if ((dirtyFlags & 0x2000L) != 0) {
            String answererPrefix = (answerPreviewViewModel != null ? answerPreviewViewModel.getAuthorName() : null) + " ";
            answeredTextValue = answererPrefix + answeredText.getResources().getString(R.string.hb_me_item_answer_answered);
        } else {
            answeredTextValue = null;
        }
        // For the user's own answer the second string replaces the built text; outside mask 0x109
        // nothing is written, so the value is discarded.
        if ((dirtyFlags & 0x109L) != 0) {
            if (itemOwnAnswer) {
                answeredTextValue = answeredText.getResources().getString(R.string.hb_me_item_answer_you_answered);
            }
        } else {
            answeredTextValue = null;
        }

        // batch finished
        if ((dirtyFlags & 0x100L) != 0) {
            // Only a full rebind sets the click listeners and fonts, since none of them depends on
            // the item.
            thumbnailImage.setOnClickListener(thumbnailClickListener);
            ViewBindingAdapters.setFontByNameAndStyle(authorView, "Kreon", 300);
            itemContainer.setOnClickListener(itemClickListener);
            ViewBindingAdapters.setFontStyle(answeredText, 700);
        }
        // Views are written under the same masks their values were computed with, so defaults left
        // by skipped branches never reach a view.
        if ((dirtyFlags & 0x101L) != 0) {
            thumbnailImage.setVisibility(itemThumbnailVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(commentsCount, commentsCountText);
            android.databinding.adapters.TextViewBindingAdapter.setText(authorView, itemAuthorText);
            android.databinding.adapters.TextViewBindingAdapter.setText(answerText, itemAnswerText);
            android.databinding.adapters.TextViewBindingAdapter.setText(dateView, itemDateText);
            reactionsLayout.setVisibility(reactionsLayoutVisibility);
            mediaContainer.setVisibility(itemMediaVisibility);
        }
        if ((dirtyFlags & 0x183L) != 0) {
            // Runs on 0x183, so a new item, a new content model or a change in its field 39
            // reloads the thumbnail; a null item or content passes a null URL.
            ImageBindingAdapters.loadNonEmptyImage(thumbnailImage, contentImageUrl);
        }
        if ((dirtyFlags & 0x111L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(thanksText, thanksCountText);
        }
        if ((dirtyFlags & 0x121L) != 0) {
            // Receives the row item itself along with the id and timestamps read under the same
            // mask.
            ReactionBinder.bindReactions(reactionsLayout, itemReactions, itemAnswerId, true, answerPreviewViewModel, itemReactionCount, itemReactionTimestamp);
        }
        if ((dirtyFlags & 0x105L) != 0) {
            // Hands the card its model; the card marks itself dirty, and the call at the end of
            // this method runs it.
            linkPreviewBinding.setModel(linkPreviewViewModelLinkPreviewModel);
        }
        if ((dirtyFlags & 0x141L) != 0) {
            divider.setVisibility(dividerVisibility);
        }
        if ((dirtyFlags & 0x109L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(answeredText, answeredTextValue);
        }
        // Runs the nested card's pending bindings now, on every pass, so card and row show the
        // same item state together instead of the card waiting for its own scheduled rebind.
        linkPreviewBinding.executePendingBindings();
    }

    @Override
    public final void _internalCallbackOnClick(final int sourceId, final android.view.View callbackArg_0) {
        switch (sourceId) {
            case 1: {
                // Reads the item at click time; with no item set the click is ignored.
                final com.yahoo.mobile.android.heartbeat.viewmodel.post.AnswerPreviewViewModel item = this.item;
                boolean itemJavaLangObjectNull = false;

                itemJavaLangObjectNull = (item) != (null);
                if (itemJavaLangObjectNull) {
                    item.openAnswer(callbackArg_0);
                }
                break;
            }
            case 2: {
                // Both the item and its content must be non-null for the thumbnail click to reach
                // onImageClick.
                final com.yahoo.mobile.android.heartbeat.viewmodel.post.AnswerPreviewViewModel item = this.item;
                boolean itemJavaLangObjectNull = false;
                com.yahoo.mobile.android.heartbeat.viewmodel.content.ImageViewModel itemContent = null;

                itemJavaLangObjectNull = (item) != (null);
                if (itemJavaLangObjectNull) {
                    itemContent = item.getContent();

                    boolean contentJavaLangObjectNull = false;

                    contentJavaLangObjectNull = (itemContent) != (null);
                    if (contentJavaLangObjectNull) {
                        itemContent.onImageClick(callbackArg_0);
                    }
                }
                break;
            }
        }
    }

    public static MeAnswerItemBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Rejects a view whose tag is not this layout's, throwing with the tag found.
        if (!"layout/me_answer_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MeAnswerItemBinding(bindingComponent, view);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 103 is accepted and cast to AnswerPreviewViewModel; any other id returns false.
        switch (variableId) {
            case 103:
                setItem((AnswerPreviewViewModel) variable);
                return true;
        }
        return false;
    }
}

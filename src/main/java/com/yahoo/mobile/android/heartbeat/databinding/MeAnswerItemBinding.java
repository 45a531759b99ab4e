/*
 * Binds one answer row of the me_answer_item layout to a MeAnswerViewModel, and also to the
 * ImageViewModel and LinkPreview that this view model exposes. Setters and observable change
 * callbacks only OR bits into mDirtyFlags and ask for a rebind. executeBindings later takes and
 * clears those bits, recomputes only the values whose masks are hit, and pushes them into the
 * views and into the included link preview binding. Two click callbacks look up the current view
 * model at click time and forward the click to it. Instances come from the static inflate and bind
 * factories, which check the root view tag first.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.bindingadapter.ImageBindingAdapter;
import com.yahoo.mobile.android.heartbeat.bindingadapter.TextBindingAdapter;
import com.yahoo.mobile.android.heartbeat.reaction.FlowLayoutBindings;
import com.yahoo.mobile.android.heartbeat.swagger.model.Reaction;
import com.yahoo.mobile.android.heartbeat.viewmodel.common.ImageViewModel;
import com.yahoo.mobile.android.heartbeat.viewmodel.common.LinkPreview;
import com.yahoo.mobile.android.heartbeat.viewmodel.me.MeAnswerViewModel;

import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

/**
 * Dirty bits: 1 means the view model was replaced or changed as a whole, 2 the image view model
 * changed as a whole, 4 the link preview changed as a whole, 8/16/32/64 one view model property
 * each, 128 one image view model property, and 256 a full invalidation. Bits 512 to 16384 are set
 * only inside executeBindings, to record which branch of a boolean was taken.
 */
public class MeAnswerItemBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final ImageView inlineImageItem;
    public final TextView itemAnswerComment;
    public final LinearLayout itemAnswerContainer;
    public final RelativeLayout itemAnswerSummaryContainer;
    public final TextView itemAnswerText;
    public final TextView itemAnswerThanks;
    public final TextView itemAnswerTimeText;
    public final TextView itemQuestionText;
    private final FrameLayout mboundView0;
    private final View.OnClickListener mCallback37;
    private final View.OnClickListener mCallback38;
    private long mDirtyFlags;
    private final RelativeLayout mboundView1;
    private final FlowLayout mboundView10;
    private final FrameLayout mboundView6;
    private final LinkPreviewBinding mboundView61;
    private MeAnswerViewModel mViewModel;
    public final View questionPostSeparator;
    public final TextView youAnswered;

    static {
        // There are fifteen binding slots. Slot 6, a FrameLayout, hosts the included link_preview
        // layout, and the include's own binding lands in slot 12.
        sIncludes = new ViewDataBinding.IncludedLayouts(15);
        sIncludes.setIncludes(6, new String[]{"link_preview"}, new int[]{12}, new int[]{R.layout.link_preview});
        // Views that have ids but no binding expressions still get slots 13 and 14, so they can be
        // exposed as public fields.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.item_answer_container, 13);
        sViewsWithIds.put(R.id.item_answer_summary_container, 14);
    }

    public MeAnswerItemBinding(DataBindingComponent bindingComponent, View root) {
        // The 3 is the number of observables this binding tracks: local ids 0 (view model), 1
        // (image view model) and 2 (link preview), matching the cases in onFieldChange.
        super(bindingComponent, root, 3);
        this.mDirtyFlags = -1;
        Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.inlineImageItem = (ImageView) bindings[5];
        // mapBindings finds bound views through the tags that layout processing put on them;
        // clearing each tag afterwards leaves the view tag free for other use.
        this.inlineImageItem.setTag(null);
        this.itemAnswerComment = (TextView) bindings[8];
        this.itemAnswerComment.setTag(null);
        this.itemAnswerContainer = (LinearLayout) bindings[13];
        // The two container slots were found by id rather than by a binding tag, so their tags are
        // not cleared.
        this.itemAnswerSummaryContainer = (RelativeLayout) bindings[14];
        this.itemAnswerText = (TextView) bindings[4];
        this.itemAnswerText.setTag(null);
        this.itemAnswerThanks = (TextView) bindings[9];
        this.itemAnswerThanks.setTag(null);
        this.itemAnswerTimeText = (TextView) bindings[7];
        this.itemAnswerTimeText.setTag(null);
        this.itemQuestionText = (TextView) bindings[2];
        this.itemQuestionText.setTag(null);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (FlowLayout) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView6 = (FrameLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView61 = (LinkPreviewBinding) bindings[12];
        this.questionPostSeparator = (View) bindings[11];
        this.questionPostSeparator.setTag(null);
        this.youAnswered = (TextView) bindings[3];
        this.youAnswered.setTag(null);
        // Stores this binding on the root view so that it can be looked up from the view later.
        setRootTag(root);
        // Source ids 1 and 2 select the matching case in _internalCallbackOnClick: 1 is the row
        // container and 2 is the inline image.
        this.mCallback37 = new OnClickListener(this, 1);
        this.mCallback38 = new OnClickListener(this, 2);
        // Starts with every binding pending, so the first executeBindings also applies the fixed
        // styles and click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting bit 256 alone is enough, because every mask in executeBindings includes it;
            // every derived value is recomputed and applied.
            this.mDirtyFlags = 256;
        }
        // The included binding keeps its own dirty state, so it has to be invalidated separately.
        this.mboundView61.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included link preview binding also counts, because executeBindings
        // runs it at the end.
        if (this.mboundView61.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // Only the view model variable id is accepted; any other id returns false, so the
            // caller can tell this layout has no such variable.
            case 128:
                setViewModel((MeAnswerViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setViewModel(MeAnswerViewModel ViewModel) {
        // Moves the observer from the old view model to the new one before storing it, so property
        // changes on the new model report through local field 0.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized (this) {
            // Bit 1 is in every mask in executeBindings, so replacing the model refreshes all
            // derived values.
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(128);
        super.requestRebind();
    }

    public MeAnswerViewModel getViewModel() {
        return this.mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Returning true means a dirty bit was set, and the base class then schedules a
                // rebind; false leaves the change ignored.
                return onChangeViewModel((MeAnswerViewModel) object, fieldId);
            case 1:
                return onChangeImageViewMod((ImageViewModel) object, fieldId);
            case 2:
                return onChangeGetLinkPrevi((LinkPreview) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeViewModel(MeAnswerViewModel MeAnswerViewModel, int fieldId) {
        switch (fieldId) {
            // Field id 0 means the whole object changed, so it marks bit 1, just as a new view
            // model does. Each other handled id sets one narrow bit that only the mask of the
            // views depending on it includes: 64 in 321, 32 in 289, 16 in 273, 8 in 265.
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1;
                }
                return true;
            case 48:
                synchronized (this) {
                    this.mDirtyFlags |= 64;
                }
                return true;
            case 83:
                synchronized (this) {
                    this.mDirtyFlags |= 32;
                }
                return true;
            case 102:
                synchronized (this) {
                    this.mDirtyFlags |= 16;
                }
                return true;
            case 131:
                synchronized (this) {
                    this.mDirtyFlags |= 8;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onChangeImageViewMod(ImageViewModel ImageViewModel, int fieldId) {
        switch (fieldId) {
            // A whole-object change sets bit 2, and a property change sets 128; both are read only
            // by mask 387, the answerer image URL.
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 2;
                }
                return true;
            case 43:
                synchronized (this) {
                    this.mDirtyFlags |= 128;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onChangeGetLinkPrevi(LinkPreview LinkPreviewGet, int fieldId) {
        switch (fieldId) {
            // Only whole-object changes are tracked here; bit 4 is read only by mask 261, which
            // rebinds the include.
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 4;
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshot and clear under the lock, so changes that arrive while binding runs set
            // fresh bits and trigger another pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        MeAnswerViewModel viewModel = this.mViewModel;
        int reactionsVisibility = 0;
        int defaultThanksCount = 0;
        String answerTimeText = null;
        int inlineImageVisibility = 0;
        String answererImageUrl = null;
        int linkPreviewVisibility = 0;
        String commentsCountText = null;
        CharSequence questionText = null;
        long answerTimestamp = 0;
        int separatorVisibility = 0;
        String shouldShowYouAnswered = null;
        String thanksText;
        long questionTimestamp;
        String answerId;
        List<Reaction> topReactions;
        String questionId;
        CharSequence answerText;
        boolean ownAnswer;
        LinkPreview linkPreview;
        // Each mask below is 256 plus 1 plus the bits of one group. For example, a change that
        // sets only bit 16 gives dirtyFlags 16: 273 & 16 is nonzero, so the thanks text is
        // rebuilt, while 257 & 16 is zero, so the text and visibility views are left as they are.
        if ((511 & dirtyFlags) != 0) {
            if ((273 & dirtyFlags) != 0) {
                // With no view model the count is 0, and it is still formatted into the thanks
                // string.
                int thanksCount = viewModel != null ? viewModel.getThanksCount() : defaultThanksCount;
                thanksText = this.itemAnswerThanks.getResources().getString(R.string.hb_me_header_thanks, Integer.valueOf(thanksCount));
            } else {
                thanksText = null;
            }
            if ((257 & dirtyFlags) != 0) {
                boolean showReactions;
                int commentsCount;
                if (viewModel != null) {
                    answerTimeText = viewModel.getAnswerTimeText();
                    inlineImageVisibility = viewModel.getInlineImageVisibility();
                    linkPreviewVisibility = viewModel.getLinkPreviewVisibility();
                    questionText = viewModel.getQuestionText();
                    showReactions = viewModel.shouldShowReactions();
                    answerText = viewModel.getAnswerText();
                    commentsCount = viewModel.getCommentsCount();
                } else {
                    answerText = null;
                    showReactions = false;
                    commentsCount = 0;
                }
                if ((257 & dirtyFlags) != 0) {
                    if (showReactions) {
                        dirtyFlags |= 1024;
                    } else {
                        dirtyFlags |= 512;
                    }
                }
                // 0 is View.VISIBLE and 8 is View.GONE, so the reactions flow layout is removed
                // from the layout when reactions are off.
                reactionsVisibility = showReactions ? 0 : 8;
                this.itemAnswerComment.getResources().getQuantityString(R.plurals.hb_me_answer_item_comments, commentsCount, Integer.valueOf(commentsCount));
                // The plural form is chosen by commentsCount, and the same count is passed as the
                // format argument.
                commentsCountText = this.itemAnswerComment.getResources().getQuantityString(R.plurals.hb_me_answer_item_comments, commentsCount, Integer.valueOf(commentsCount));
            } else {
                answerText = null;
            }
            if ((387 & dirtyFlags) != 0) {
                ImageViewModel imageViewModel;
                if (viewModel != null) {
                    imageViewModel = viewModel.getImageViewModel();
                } else {
                    imageViewModel = null;
                }
                // Re-registers local field 1 with whatever image view model is current; the
                // previous one stops being observed. So after the view model swaps its image
                // model, later changes come from the new one.
                updateRegistration(1, imageViewModel);
                if (imageViewModel != null) {
                    answererImageUrl = imageViewModel.getImageUrl();
                }
            }
            // Reaction inputs are read only when there is a view model; otherwise nulls and zeros
            // go to the flow layout binder.
            if ((289 & dirtyFlags) != 0 && viewModel != null) {
                questionId = viewModel.getQuestionId();
                answerTimestamp = viewModel.getAnswerTimestamp();
                topReactions = viewModel.getReactions();
                questionTimestamp = viewModel.getQuestionTimestamp();
                answerId = viewModel.getAnswerId();
            } else {
                answerId = null;
                questionTimestamp = 0;
                topReactions = null;
                questionId = null;
            }
            if ((261 & dirtyFlags) != 0) {
                if (viewModel != null) {
                    linkPreview = viewModel.getLinkPreview();
                } else {
                    linkPreview = null;
                }
                // Re-registers local field 2 with the current link preview, so whole-object
                // changes on it set bit 4.
                updateRegistration(2, linkPreview);
            } else {
                linkPreview = null;
            }
            if ((321 & dirtyFlags) != 0) {
                boolean hideSeparator;
                if (viewModel != null) {
                    hideSeparator = viewModel.shouldHideSeparator();
                } else {
                    hideSeparator = false;
                }
                if ((321 & dirtyFlags) != 0) {
                    if (hideSeparator) {
                        dirtyFlags |= 4096;
                    } else {
                        dirtyFlags |= 2048;
                    }
                }
                // A hidden separator is GONE (8); otherwise it is VISIBLE (0).
                separatorVisibility = hideSeparator ? 8 : 0;
            } else {
                separatorVisibility = 0;
            }
            if ((265 & dirtyFlags) != 0) {
                if (viewModel != null) {
                    ownAnswer = viewModel.isOwnAnswer();
                } else {
                    ownAnswer = false;
                }
                if ((265 & dirtyFlags) != 0) {
                    // Bit 8192 (not own answer) is read below to decide whether the answerer-name
                    // text must be built.
                    if (ownAnswer) {
                        dirtyFlags |= 16384;
                    } else {
                        dirtyFlags |= 8192;
                    }
                }
            } else {
                ownAnswer = false;
            }
        } else {
            // When none of the low nine bits is set, none of the apply blocks below can run, so
            // these defaults are never written to views.
            topReactions = null;
            thanksText = null;
            answerText = null;
            ownAnswer = false;
            answerId = null;
            questionTimestamp = 0;
            answerTimestamp = 0;
            linkPreview = null;
            questionText = null;
            questionId = null;
            linkPreviewVisibility = 0;
            commentsCountText = null;
            inlineImageVisibility = 0;
            answererImageUrl = null;
            reactionsVisibility = 0;
            answerTimeText = null;
        }
        String youAnsweredWithoutName;
        // For someone else's answer, the text is the answerer name, a space, then the localized
        // answered string.
        if ((8192 & dirtyFlags) != 0) {
            String answererName = (viewModel != null ? viewModel.getAnswererName() : null) + " ";
            youAnsweredWithoutName = answererName + this.youAnswered.getResources().getString(R.string.hb_me_item_answer_answered);
        } else {
            youAnsweredWithoutName = null;
        }
        if ((265 & dirtyFlags) != 0) {
            // Your own answer uses the fixed localized string instead of a name.
            shouldShowYouAnswered = ownAnswer ? this.youAnswered.getResources().getString(R.string.hb_me_item_answer_you_answered) : youAnsweredWithoutName;
        }
        // Styles and click listeners never change, so they are applied only on a full
        // invalidation: the first pass or invalidateAll.
        if ((256 & dirtyFlags) != 0) {
            this.inlineImageItem.setOnClickListener(this.mCallback38);
            TextBindingAdapter.setTextStyle(this.itemAnswerComment, R.style.SmallLightTextAppearance);
            TextBindingAdapter.setTextStyle(this.itemAnswerText, R.style.BodyTextAppearance);
            TextBindingAdapter.setTextStyle(this.itemAnswerThanks, R.style.SmallLightTextAppearance);
            TextBindingAdapter.setTextStyle(this.itemAnswerTimeText, R.style.SmallLightTextAppearance);
            TextBindingAdapter.setTextStyle(this.itemQuestionText, R.style.BodyTextAppearance);
            this.mboundView1.setOnClickListener(this.mCallback37);
            TextBindingAdapter.setTextStyle(this.youAnswered, R.style.SmallBoldTextAppearance);
        }
        if ((257 & dirtyFlags) != 0) {
            this.inlineImageItem.setVisibility(inlineImageVisibility);
            TextViewBindingAdapter.setText(this.itemAnswerComment, commentsCountText);
            TextViewBindingAdapter.setText(this.itemAnswerText, answerText);
            TextViewBindingAdapter.setText(this.itemAnswerTimeText, answerTimeText);
            TextViewBindingAdapter.setText(this.itemQuestionText, questionText);
            this.mboundView10.setVisibility(reactionsVisibility);
            this.mboundView6.setVisibility(linkPreviewVisibility);
        }
        if ((387 & dirtyFlags) != 0) {
            ImageBindingAdapter.loadImageUrl(this.inlineImageItem, answererImageUrl);
        }
        if ((273 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.itemAnswerThanks, thanksText);
        }
        if ((289 & dirtyFlags) != 0) {
            // The binder gets the reactions together with the question and answer ids and
            // timestamps read above, and also receives the view model itself.
            FlowLayoutBindings.bindReactions(this.mboundView10, topReactions, questionId, answerId, true, viewModel, questionTimestamp, answerTimestamp);
        }
        if ((261 & dirtyFlags) != 0) {
            // Hands the current link preview, possibly null, to the included binding.
            this.mboundView61.setLinkPreview(linkPreview);
        }
        if ((321 & dirtyFlags) != 0) {
            this.questionPostSeparator.setVisibility(separatorVisibility);
        }
        if ((265 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.youAnswered, shouldShowYouAnswered);
        }
        // Runs the include's pending work within this pass, so the link preview views update
        // together with the rest of the row.
        this.mboundView61.executePendingBindings();
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        switch (sourceId) {
            case 1:
                MeAnswerViewModel viewModel1 = this.mViewModel;
                int i = 0;
                if (viewModel1 != null) {
                    i = 1;
                }
                if (i != 0) {
                    viewModel1.onItemClick(callbackArg_0);
                    return;
                }
                return;
            case 2:
                MeAnswerViewModel viewModel2 = this.mViewModel;
                int i2 = 0;
                if (viewModel2 != null) {
                    i2 = 1;
                }
                if (i2 != 0) {
                    // The image view model is also read at click time; if the view model has none,
                    // the click does nothing.
                    ImageViewModel imageViewModel = viewModel2.getImageViewModel();
                    int hasImageViewModel = 0;
                    if (imageViewModel != null) {
                        hasImageViewModel = 1;
                    }
                    if (hasImageViewModel != 0) {
                        imageViewModel.onImageClick(callbackArg_0);
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }

    public static MeAnswerItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static MeAnswerItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // Inflates under the given parent and lets DataBindingUtil create the binding for this
        // layout.
        return (MeAnswerItemBinding) DataBindingUtil.inflate(inflater, R.layout.me_answer_item, root, attachToRoot, bindingComponent);
    }

    public static MeAnswerItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static MeAnswerItemBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent, then binds the detached root.
        return bind(inflater.inflate(R.layout.me_answer_item, null, false), bindingComponent);
    }

    public static MeAnswerItemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static MeAnswerItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root of this layout carries this tag; any other view throws a RuntimeException
        // rather than being mapped with the wrong slot layout.
        if ("layout/me_answer_item_0".equals(view.getTag())) {
            return new MeAnswerItemBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}

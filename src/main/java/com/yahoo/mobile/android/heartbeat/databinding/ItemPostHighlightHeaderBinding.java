/*
 * Binds a header row for a highlighted post to a HighlightViewModel and a RemovePostListener, and
 * turns their state into visibility, top padding and click handling on six views. The setters and
 * the observed-model callback only mark bits in mDirtyFlags and ask for a rebind. executeBindings
 * later takes those bits under a lock, clears them, and updates only the views whose inputs
 * changed. Both click listeners send their events through one callback, which tells them apart by
 * source id and reads the current model and listener at click time. The static inflate and bind
 * methods are the ways to create an instance, and each one ends in the constructor.
 */
package com.yahoo.mobile.android.heartbeat.databinding;

import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.binding.TextBindingAdapter;
import com.yahoo.mobile.android.heartbeat.listener.RemovePostListener;
import com.yahoo.mobile.android.heartbeat.model.PostAction;
import com.yahoo.mobile.android.heartbeat.model.PostType;
import com.yahoo.mobile.android.heartbeat.viewmodel.highlight.HighlightViewModel;

public class ItemPostHighlightHeaderBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final ImageView announcementIcon;
    public final TextView announcementLabel;
    public final ImageView cancelIcon;
    public final ImageView questionOfTheDayMarkerImage;
    public final TextView questionOfTheDayTitle;
    /**
     * Click listener for the cancel icon. It carries source id 2, so clicks reach the case 2
     * branch of _internalCallbackOnClick.
     */
    private final View.OnClickListener hidePostCallback;
    private final View.OnClickListener highlightClickCallback;
    private HighlightViewModel mHighlightViewModel;
    private RemovePostListener mRemovePostListener;
    /**
     * Bit 0x1 marks the view model, 0x2 marks the remove listener and 0x4 marks a full rebind. The
     * field starts with every bit set, and the constructor's invalidateAll then narrows it to 0x4.
     */
    private long mDirtyFlags = -1L;
    private final ConstraintLayout rootLayout;

    public ItemPostHighlightHeaderBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The final argument reserves one observable slot. setHighlightViewModel fills it with
        // updateRegistration(0, ...), so changes to the model come back through onFieldChange as
        // localFieldId 0.
        super(bindingComponent, root, 1);
        // Six views are mapped, and the index of each is fixed by the assignments below. Each tag
        // is cleared once its view has been captured.
        Object[] bindings = mapBindings(bindingComponent, root, 6
                , sIncludes, sViewsWithIds);
        this.announcementIcon = (ImageView) bindings[4];
        this.announcementIcon.setTag(null);
        this.announcementLabel = (TextView) bindings[5];
        this.announcementLabel.setTag(null);
        this.cancelIcon = (ImageView) bindings[3];
        this.cancelIcon.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.questionOfTheDayMarkerImage = (ImageView) bindings[2];
        this.questionOfTheDayMarkerImage.setTag(null);
        this.questionOfTheDayTitle = (TextView) bindings[1];
        this.questionOfTheDayTitle.setTag(null);
        setRootTag(root);
        // listeners
        this.hidePostCallback = new android.databinding.generated.callback.OnClickListener(this, 2);
        // Uses source id 1, which routes title clicks to onTitleClick in _internalCallbackOnClick.
        this.highlightClickCallback = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces all pending bits with 0x4 alone. Every mask below (0x4, 0x5, 0x6) includes
            // 0x4, so the next pass rewrites every view and also attaches the one-time listeners
            // and text style.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including the bare 0x4 left by the constructor, counts as a pending
            // binding.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // Id 86 is the same id that setRemovePostListener passes to notifyPropertyChanged, and
            // id 40 matches setHighlightViewModel. Any other id returns false and changes nothing.
            case 86:
                setRemovePostListener((RemovePostListener) variable);
                break;
            case 40:
                setHighlightViewModel((HighlightViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setRemovePostListener(RemovePostListener RemovePostListener) {
        this.mRemovePostListener = RemovePostListener;
        synchronized (this) {
            // A null listener is allowed. It leaves the cancel icon GONE on the next pass, and
            // clicks on that icon then do nothing.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(86);
        super.requestRebind();
    }

    public RemovePostListener getRemovePostListener() {
        return mRemovePostListener;
    }

    public void setHighlightViewModel(HighlightViewModel HighlightViewModel) {
        // This must run before the field is assigned. It moves observation slot 0 onto the new
        // model, so change events from the old model stop marking this binding dirty.
        updateRegistration(0, HighlightViewModel);
        this.mHighlightViewModel = HighlightViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    public HighlightViewModel getHighlightViewModel() {
        return mHighlightViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean localVariable = false;
        switch (localFieldId) {
            case 0:
                localVariable = onChangeHighlightViewModel((HighlightViewModel) object, fieldId);
                break;
        }
        return localVariable;
    }

    private boolean onChangeHighlightViewModel(HighlightViewModel HighlightViewModel, int fieldId) {
        switch (fieldId) {
            // Only field id 0 marks the model dirty and returns true. Any other field id returns
            // false and leaves the views as they are.
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are read and zeroed together under the lock. A setter that runs during the
            // binding pass sets fresh bits and asks for another pass, so its change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        RemovePostListener removePostListener = mRemovePostListener;
        boolean removePostListenerNull = false;

        HighlightViewModel highlightViewModel = mHighlightViewModel;
        boolean highlightViewModelIsAnnouncement = false;
        boolean highlightViewModelHasTopPadding = false;
        boolean highlightViewModelIsQuestionOfTheDay = false;
        int announcementIconVisibility = 0;
        int cancelIconVisibility = 0;
        int highlightViewModelVisibility = 0;
        float highlightViewModelTopPadding = 0f;
        int questionOfTheDayIconVisibility = 0;

        // Mask 0x6 is the listener bit or a full rebind. Example: calling
        // setRemovePostListener(null) after the first bind leaves dirty as 0x2, which matches here
        // but not 0x5 or 0x4, so only the cancel icon's visibility changes.
        if ((dirtyFlags & 0x6L) != 0) {
            removePostListenerNull = (removePostListener) == (null);
            if ((dirtyFlags & 0x6L) != 0) {
                if (removePostListenerNull) {
                    // Records which branch was taken in the local copy, using 0x400 for a null
                    // listener and 0x200 otherwise.
                    dirtyFlags |= 0x400L;
                } else {
                    dirtyFlags |= 0x200L;
                }
            }
            cancelIconVisibility = removePostListenerNull ? android.view.View.GONE : android.view.View.VISIBLE;
        }
        if ((dirtyFlags & 0x5L) != 0) {


            // A null model leaves every boolean false and visibility 0 (View.VISIBLE). The root
            // stays visible, both icon pairs become GONE and the padding uses hb_zero_padding.
            if (highlightViewModel != null) {
                // read highlightViewModel.getVisibility()
                highlightViewModelVisibility = highlightViewModel.getVisibility();
                // read highlightViewModel.isAnnouncement()
                highlightViewModelIsAnnouncement = highlightViewModel.isAnnouncement();
                // read highlightViewModel.hasTopPadding()
                highlightViewModelHasTopPadding = highlightViewModel.hasTopPadding();
                // read highlightViewModel.isQuestionOfTheDay()
                highlightViewModelIsQuestionOfTheDay = highlightViewModel.isQuestionOfTheDay();
            }
            if ((dirtyFlags & 0x5L) != 0) {
                // The three checks below each record their outcome in the local flags: 0x10 or 0x8
                // for announcement, 0x40 or 0x20 for padding, and 0x100 or 0x80 for question of
                // the day.
                if (highlightViewModelIsAnnouncement) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }
            if ((dirtyFlags & 0x5L) != 0) {
                if (highlightViewModelHasTopPadding) {
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x20L;
                }
            }
            if ((dirtyFlags & 0x5L) != 0) {
                if (highlightViewModelIsQuestionOfTheDay) {
                    dirtyFlags |= 0x100L;
                } else {
                    dirtyFlags |= 0x80L;
                }
            }
            // read (highlightViewModel.isAnnouncement()) ? (View.VISIBLE) : (View.GONE)
            announcementIconVisibility = (highlightViewModelIsAnnouncement) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
            // read (highlightViewModel.hasTopPadding()) ? (@dimen/hb_highlight_top_padding) : (@dimen/hb_zero_padding)
            highlightViewModelTopPadding = highlightViewModelHasTopPadding
                    ? rootLayout.getResources().getDimension(R.dimen.hb_highlight_top_padding)
                    : rootLayout.getResources().getDimension(R.dimen.hb_zero_padding);
            // read (highlightViewModel.isQuestionOfTheDay()) ? (View.VISIBLE) : (View.GONE)
            questionOfTheDayIconVisibility = (highlightViewModelIsQuestionOfTheDay) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
        }
        // Each label shares a visibility with its icon. The announcement icon and label switch
        // together, and so do the marker image and the question title.
        if ((dirtyFlags & 0x5L) != 0) {
            this.announcementIcon.setVisibility(announcementIconVisibility);
            this.announcementLabel.setVisibility(announcementIconVisibility);
            // Receives the resolved dimension, which comes from hb_highlight_top_padding or
            // hb_zero_padding depending on hasTopPadding.
            android.databinding.adapters.ViewBindingAdapter.a(this.rootLayout, highlightViewModelTopPadding);
            this.rootLayout.setVisibility(highlightViewModelVisibility);
            this.questionOfTheDayMarkerImage.setVisibility(questionOfTheDayIconVisibility);
            this.questionOfTheDayTitle.setVisibility(questionOfTheDayIconVisibility);
        }
        // Only a full rebind reaches this block. The text style and both click listeners are
        // attached once and are not reapplied when only the model or listener changes.
        if ((dirtyFlags & 0x4L) != 0) {
            TextBindingAdapter.setTextStyle(this.announcementLabel, R.style.SmallMediumTextAppearance);
            this.cancelIcon.setOnClickListener(this.hidePostCallback);
            this.questionOfTheDayTitle.setOnClickListener(this.highlightClickCallback);
        }
        // Applied after the 0x4 block, so the cancel icon gets its listener and its visibility in
        // the same pass.
        if ((dirtyFlags & 0x6L) != 0) {
            this.cancelIcon.setVisibility(cancelIconVisibility);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // localize variables for thread safety
        // highlightViewModel
        HighlightViewModel highlightViewModel = mHighlightViewModel;
        // removePostListener
        RemovePostListener removePostListener = mRemovePostListener;
        // removePostListener != null
        boolean removePostListenerJavaLangObjectNull = false;
        // highlightViewModel != null
        boolean highlightViewModelJavaLangObjectNull = false;

        // Any source id other than 1 or 2 falls through and does nothing.
        switch (sourceId) {
            case 1: {
                // highlightViewModel != null
                highlightViewModelJavaLangObjectNull = (highlightViewModel) != (null);
                if (highlightViewModelJavaLangObjectNull) {
                    // Receives the clicked view. A click that arrives while no model is set is
                    // dropped.
                    highlightViewModel.onTitleClick(callbackArg_0);
                }
                break;
            }
            case 2: {
                // removePostListener != null
                removePostListenerJavaLangObjectNull = (removePostListener) != (null);
                // highlightViewModel != null
                highlightViewModelJavaLangObjectNull = (highlightViewModel) != (null);
                // Both the listener and the model must be present. If either one is null, the hide
                // click is ignored.
                if (removePostListenerJavaLangObjectNull) {
                    if (highlightViewModelJavaLangObjectNull) {
                        // Always reports the action as a hidden question, whatever the model's
                        // post holds.
                        removePostListener.onRemovePost(highlightViewModel.getPost(), PostType.QUESTION, PostAction.HIDE_POST);
                    }
                }
                break;
            }
        }
    }
    // Inflating
    public static ItemPostHighlightHeaderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // The default component is used when the caller gives none.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemPostHighlightHeaderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (ItemPostHighlightHeaderBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_post_highlight_header, root, attachToRoot, bindingComponent);
    }
    public static ItemPostHighlightHeaderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemPostHighlightHeaderBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then goes through bind, so the root tag
        // check below applies.
        return bind(inflater.inflate(R.layout.item_post_highlight_header, null, false), bindingComponent);
    }
    public static ItemPostHighlightHeaderBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemPostHighlightHeaderBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must still carry this layout's tag. Any other view, or a null tag, raises a
        // RuntimeException before any field is mapped.
        if (!"layout/item_post_highlight_header_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemPostHighlightHeaderBinding(bindingComponent, view);
    }
}

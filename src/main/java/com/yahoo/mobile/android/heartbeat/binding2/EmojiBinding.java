/*
 * Binds one reaction tile to a ReactionViewModel and to a plain String variable, text, using the
 * Android data binding library. Two objects are observed: the view model as local field 0 and its
 * emoji ObservableField as local field 1. Each property change sets its own bit in dirtyFlags, so
 * executeBindings refreshes only the views that depend on it. The read-only flag switches between
 * two sets of views, and the reacted-by-user flag picks the text colors. A click on the frame
 * hands the reaction, text and TextSwitcher to toggleReaction.
 */
package com.yahoo.mobile.android.heartbeat.binding2;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.viewmodel.ReactionViewModel;

public class EmojiBinding extends android.databinding.ViewDataBinding implements
        android.databinding.generated.callback.OnClickListener.Listener {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private final TextView countView;
    private final FrameLayout frame;
    private final TextView labelView;
    public final TextView sendView;
    public final TextSwitcher textSwitcher;
    public final TextView titleView;
    public final TextView subtitleView;
    private ReactionViewModel viewModel;
    private String text;
    private final View.OnClickListener clickListener;
    private long dirtyFlags = -1L;

    public EmojiBinding(android.databinding.DataBindingComponent bindingComponent,View root){
        // Two observed local fields: the view model and its emoji field.
        super(bindingComponent,root,2);
        Object[] bindings = mapBindings(bindingComponent,root,7,sIncludes,sViewsWithIds);
        countView = (TextView)bindings[4];
        this.countView.setTag(null);
        frame = (FrameLayout)bindings[0];
        this.frame.setTag(null);
        labelView = (TextView)bindings[6];
        this.labelView.setTag(null);
        sendView = (TextView)bindings[3];
        this.sendView.setTag(null);
        textSwitcher = (TextSwitcher)bindings[1];
        this.textSwitcher.setTag(null);
        titleView = (TextView)bindings[2];
        this.titleView.setTag(null);
        subtitleView = (TextView)bindings[5];
        this.subtitleView.setTag(null);
        setRootTag(root);
        this.clickListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        // 0x80 is the full-rebind bit, and every refresh mask in executeBindings includes it, so
        // the first pass sets every view.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            // 103 and 6 are the ids that setViewModel and setText notify; any other id returns
            // false.
            case 103 :
                setViewModel((ReactionViewModel) variable);
                return true;
            case 6 :
                setText((String) variable);
                return true;
        }
        return false;
    }

    public void setViewModel(ReactionViewModel viewModel) {
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(103);
        super.requestRebind();
    }

    public ReactionViewModel getViewModel() {
        return viewModel;
    }

    public void setText(String text) {
        this.text = text;
        synchronized (this) {
            // Bit 0x4 is in none of the refresh masks in executeBindings, so a new text updates no
            // view; the value is read only when the frame is clicked.
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int localFieldId2) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((ReactionViewModel) object, localFieldId2);
            case 1 :
                return onChangeText((android.databinding.ObservableField<String>) object, localFieldId2);
        }
        return false;
    }

    private boolean onChangeViewModel(ReactionViewModel viewModel, int fieldId) {
        // Each property id sets the bit whose mask in executeBindings reads that value: 69 gives
        // 0x8 (reaction icon), 70 gives 0x10 (count text), 75 gives 0x20 (read-only), 36 gives
        // 0x40 (reacted-by-user), and 0 means the whole view model.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
            case 69: {
                synchronized (this) {
                    dirtyFlags |= 0x8L;
                }
                return true;
            }
            case 70: {
                synchronized (this) {
                    dirtyFlags |= 0x10L;
                }
                return true;
            }
            case 75: {
                synchronized (this) {
                    dirtyFlags |= 0x20L;
                }
                return true;
            }
            case 36: {
                synchronized (this) {
                    dirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeText(android.databinding.ObservableField<String> text, int fieldId) {
        switch (fieldId) {
            // Fires when the emoji field's value changes; bit 0x2 refreshes only the two views
            // that show the emoji string.
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Read and reset under the lock, so bits raised while views are updated are kept for the
        // next pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ReactionViewModel viewModel = this.viewModel;
        String countText = null;
        String text = this.text;
        Drawable reactionIcon = null;
        String emojiText = null;
        boolean readOnly = false;
        int sendTextColor = 0;
        android.databinding.ObservableField<String> emoji = null;
        boolean reactedByUser = false;
        int titleTextColor = 0;
        int readOnlyVisibility = 0;
        int editableVisibility = 0;

        // 0xfb is every bit except 0x4, so a change to text alone skips all view-model reads.
        if ((dirtyFlags & 0xfbL) != 0) {


            // 0xa1 means full rebind, new view model or read-only change. Example: readOnly true
            // makes the subtitle and label VISIBLE and the count view and switcher GONE; false
            // swaps them. A null view model counts as not read-only.
            if ((dirtyFlags & 0xa1L) != 0) {
                if (viewModel != null) {
                    // read viewModel.readOnly
                    readOnly = viewModel.isReadOnly();
                }


                if ((dirtyFlags & 0xa1L) != 0) {
                    if (readOnly) {
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x8000L;
                    } else {
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x4000L;
                    }
                }

                // read viewModel.readOnly ? View.VISIBLE : View.GONE
                readOnlyVisibility = ((readOnly) ? (View.VISIBLE) : View.GONE);
                // read viewModel.readOnly ? View.GONE : View.VISIBLE
                editableVisibility = ((readOnly) ? (View.GONE) : View.VISIBLE);
            }
            // 0x91 adds bit 0x10, the count-text change; a null view model gives null text.
            if ((dirtyFlags & 0x91L) != 0) {

                if (viewModel != null) {
                    // read viewModel.countText
                    countText = viewModel.getCountText();
                }
            }
            // 0xc1 adds bit 0x40. Reacted gives hb_lightish_red to both title and send text, and
            // otherwise both get hb_charcoal_grey_50; each color is resolved against its own view.
            // A null view model counts as not reacted.
            if ((dirtyFlags & 0xc1L) != 0) {
                if (viewModel != null) {
                    // read viewModel.reactedByUser
                    reactedByUser = viewModel.isReactedByUser();
                }


                if ((dirtyFlags & 0xc1L) != 0) {
                    if (reactedByUser) {
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x2000L;
                    } else {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x1000L;
                    }
                }

                sendTextColor = ((reactedByUser) ? (android.databinding.DynamicUtil.getColorFromResource(this.sendView, R.color.hb_lightish_red)) : (android.databinding.DynamicUtil.getColorFromResource(this.sendView, R.color.hb_charcoal_grey_50)));
                titleTextColor = ((reactedByUser) ? (android.databinding.DynamicUtil.getColorFromResource(this.titleView, R.color.hb_lightish_red)) : (android.databinding.DynamicUtil.getColorFromResource(this.titleView, R.color.hb_charcoal_grey_50)));
            }
            // 0x83 adds bit 0x2, the emoji field's own change signal, to the view-model bits.
            if ((dirtyFlags & 0x83L) != 0) {

                if (viewModel != null) {
                    // read viewModel.emoji
                    emoji = viewModel.emoji;
                }
                // Registering on each pass makes the observation follow whichever emoji field the
                // current view model holds; with a null view model the field and emojiText are
                // null.
                updateRegistration(1, emoji);


                if (emoji != null) {
                    // read viewModel.emoji.get()
                    emojiText = emoji.get();
                }
            }
            // 0x89 adds bit 0x8; the reaction icon becomes the frame background, and a null view
            // model passes null.
            if ((dirtyFlags & 0x89L) != 0) {

                if (viewModel != null) {
                    // read viewModel.reactionIcon
                    reactionIcon = viewModel.getReactionIcon();
                }
            }
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            this.titleView.setTextColor(titleTextColor);
            this.sendView.setTextColor(sendTextColor);
        }
        // The count text goes to the subtitle and, through setCurrentText, to the switcher, which
        // changes its text without playing an animation.
        if ((dirtyFlags & 0x91L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleView, countText);
            this.textSwitcher.setCurrentText(countText);
        }
        if ((dirtyFlags & 0xa1L) != 0) {
            this.subtitleView.setVisibility(readOnlyVisibility);
            this.countView.setVisibility(editableVisibility);
            this.labelView.setVisibility(readOnlyVisibility);
            this.textSwitcher.setVisibility(editableVisibility);
        }
        if ((dirtyFlags & 0x89L) != 0) {
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.frame, reactionIcon);
        }
        // The click listener depends on no value, so only a full rebind attaches it.
        if ((dirtyFlags & 0x80L) != 0) {
            this.frame.setOnClickListener(this.clickListener);
        }
        if ((dirtyFlags & 0x83L) != 0) {
            // Both the count view and the label get the same emoji string; the read-only
            // visibility above decides which one is seen.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.countView, emojiText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.labelView, emojiText);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId,View callbackArg_0){
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // text
        String text = this.text;
        // textSwitcher
        TextSwitcher textSwitcher = this.textSwitcher;
        // viewModel
        ReactionViewModel viewModel = this.viewModel;


        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            // Clicks with no view model are dropped. Otherwise the current reaction, the text
            // variable and the switcher instance are passed along with the clicked view.
            viewModel.toggleReaction(callbackArg_0, viewModel.getReaction(), text, textSwitcher);
        }
    }

    public static EmojiBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Throws unless the view carries this layout's tag.
        if (!"layout/item_emoji_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new EmojiBinding(bindingComponent, view);
    }
}

/*
 * Binds one emoji reaction item to a ReactionViewModel plus a post id and an answer id. Each
 * setter and each change event from the view model ORs a bit into mDirtyFlags and requests a
 * rebind. executeBindings then copies and clears those bits and refreshes only the views whose
 * mask matches. Two observables are watched: the view model itself in slot 0 and its emojiText
 * field in slot 1. A click on the root view calls onEmojiClick on the view model, passing whatever
 * ids are stored at that moment.
 */
package com.yahoo.mobile.android.heartbeat.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.DynamicUtil;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.viewmodel.ReactionViewModel;

public class ItemEmojiBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final TextView emojiCount;
    public final TextView emojiCount2;
    public final TextView emojiCountShow;
    private String mAnswerId;
    /**
     * Bit meanings, taken from the setters and change handlers. 1 is a new or wholly changed view
     * model, 2 is the emojiText value, 4 is postId and 8 is answerId. 16, 32, 64 and 128 come from
     * view model field ids 77, 91, 78 and 38. 256 is a full invalidation.
     */
    private long mDirtyFlags;
    private String mPostId;
    private ReactionViewModel mViewModel;
    private final RelativeLayout mboundView0;
    private final TextView mboundView4;
    private final TextView mboundView6;
    public final TextSwitcher reactionCountTextSwitcher;
    /**
     * One listener with callback id 1; clicks on the root view arrive in _internalCallbackOnClick.
     */
    private final View.OnClickListener mCallback41;

    public ItemEmojiBinding(DataBindingComponent bindingComponent, View root) {
        // The count of 2 reserves the two observable slots that updateRegistration uses: 0 for the
        // view model and 1 for its emojiText field.
        super(bindingComponent, root, 2);
        this.mDirtyFlags = -1;
        // There are seven bound views. Index 0 is the root layout, 1 is the text switcher, 2 and 3
        // are the count texts, 5 is the static count, and 4 and 6 show the emoji text.
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.emojiCount = (TextView) bindings[2];
        this.emojiCount.setTag(null);
        this.emojiCount2 = (TextView) bindings[3];
        this.emojiCount2.setTag(null);
        this.emojiCountShow = (TextView) bindings[5];
        this.emojiCountShow.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView6 = (TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.reactionCountTextSwitcher = (TextSwitcher) bindings[1];
        this.reactionCountTextSwitcher.setTag(null);
        setRootTag(root);
        // The listener must exist before invalidateAll, because the first binding pass attaches it
        // when bit 256 is set.
        this.mCallback41 = new OnClickListener(this, 1);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigning 256 drops any earlier bits. That is harmless, because every mask tested in
            // executeBindings includes 256, so this forces every view to refresh.
            this.mDirtyFlags = 256;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Returns false for an unknown id so the caller can tell the variable does not belong to this
     * layout. Each known id matches the one its setter passes to notifyPropertyChanged.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 3:
                setAnswerId((String) variable);
                break;
            case 62:
                setPostId((String) variable);
                break;
            case 128:
                setViewModel((ReactionViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setViewModel(ReactionViewModel ViewModel) {
        // Registering first moves the slot 0 listener to the new model. Later changes on it reach
        // onFieldChange, and changes on the old model no longer do.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(128);
        super.requestRebind();
    }

    public ReactionViewModel getViewModel() {
        return this.mViewModel;
    }

    /**
     * Bit 4 is in none of the masks in executeBindings, so a new post id changes no view. It is
     * read only when the item is clicked.
     */
    public void setPostId(String PostId) {
        this.mPostId = PostId;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(62);
        super.requestRebind();
    }

    public String getPostId() {
        return this.mPostId;
    }

    /**
     * Like the post id, bit 8 refreshes nothing; the answer id is only read at click time.
     */
    public void setAnswerId(String AnswerId) {
        this.mAnswerId = AnswerId;
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    public String getAnswerId() {
        return this.mAnswerId;
    }

    /**
     * localFieldId is the slot given to updateRegistration. The return value tells the caller
     * whether a rebind is needed.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((ReactionViewModel) object, fieldId);
            case 1:
                return onChangeEmojiViewMod((ObservableField<String>) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Field id 0 means the whole model changed and marks bit 1. Every mask includes bit 1, so
     * every derived view refreshes. Unknown ids return false and schedule nothing.
     */
    private boolean onChangeViewModel(ReactionViewModel ViewModel, int fieldId) {
        boolean result = true;
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1;
                }
                break;
            case 38:
                synchronized (this) {
                    this.mDirtyFlags |= 128;
                }
                break;
            case 77:
                synchronized (this) {
                    this.mDirtyFlags |= 16;
                }
                break;
            case 78:
                synchronized (this) {
                    this.mDirtyFlags |= 64;
                }
                break;
            case 91:
                synchronized (this) {
                    this.mDirtyFlags |= 32;
                }
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    private boolean onChangeEmojiViewMod(ObservableField<String> emojiViewMod, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 2;
                }
                return true;
            default:
                return false;
        }
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The bits are copied and cleared under the lock, so a change made during this pass
            // sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        ReactionViewModel viewModel = this.mViewModel;
        int viewModelEmojiCount2TextViewColorInt = 0;
        String viewModelEmojiCountText = null;
        String postId = this.mPostId;
        int viewModelEmojiCountTextViewColorInt = 0;
        String answerId = this.mAnswerId;
        int switcherVisibility = 0;
        int staticCountVisibility = 0;
        String viewModelEmojiText = null;
        Drawable viewModelBgDrawable = null;
        // 499 is 256|128|64|32|16|2|1, the union of every mask below. When only bit 4 or 8 is set,
        // all value reads are skipped.
        if ((dirtyFlags & 499) != 0) {
            // 289 is 256|32|1: a full refresh, a new model, or field 91, which sets bit 32. With a
            // null view model the flag stays false, so the switcher is shown and the static views
            // are hidden.
            if ((dirtyFlags & 289) != 0) {
                boolean viewModelShowStaticCount = false;
                if (viewModel != null) {
                    viewModelShowStaticCount = viewModel.showStaticCount();
                }
                if ((dirtyFlags & 289) != 0) {
                    if (viewModelShowStaticCount) {
                        dirtyFlags |= 4096 | 65536;
                    } else {
                        dirtyFlags |= 2048 | 32768;
                    }
                }
                // The static count views and the animated count switcher are shown alternately
                staticCountVisibility = viewModelShowStaticCount ? 0 : 8;
                switcherVisibility = viewModelShowStaticCount ? 8 : 0;
            }
            // 321 is 256|64|1, so the count text is re-read when field 78 fires.
            if ((dirtyFlags & 321) != 0) {
                if (viewModel != null) {
                    viewModelEmojiCountText = viewModel.getEmojiCountText();
                }
            }
            // 385 is 256|128|1. Field 38 recolors both count texts, red when isReacted is true and
            // grey otherwise; a null model gives grey.
            if ((dirtyFlags & 385) != 0) {
                boolean viewModelReacted = false;
                if (viewModel != null) {
                    viewModelReacted = viewModel.isReacted();
                }
                if ((dirtyFlags & 385) != 0) {
                    if (viewModelReacted) {
                        dirtyFlags |= 16384 | 1024;
                    } else {
                        dirtyFlags |= 8192 | 512;
                    }
                }
                viewModelEmojiCount2TextViewColorInt = viewModelReacted ? DynamicUtil.getColorFromResource(this.emojiCount2, R.color.hb_2b_red) : DynamicUtil.getColorFromResource(this.emojiCount2, R.color.hb_11_grey_50);
                viewModelEmojiCountTextViewColorInt = viewModelReacted ? DynamicUtil.getColorFromResource(this.emojiCount, R.color.hb_2b_red) : DynamicUtil.getColorFromResource(this.emojiCount, R.color.hb_11_grey_50);
            }
            if ((dirtyFlags & 259) != 0) {
                ObservableField<String> emojiText = null;
                if (viewModel != null) {
                    emojiText = viewModel.emojiText;
                }
                // The slot 1 registration is moved to the current model's emojiText field, or
                // cleared when it is null. This stops updates from a previous model's field.
                updateRegistration(1, emojiText);
                if (emojiText != null) {
                    viewModelEmojiText = emojiText.get();
                }
            }
            // 273 is 256|16|1, so field 77 reloads only the background drawable.
            if ((dirtyFlags & 273) != 0) {
                if (viewModel != null) {
                    viewModelBgDrawable = viewModel.getBgDrawable();
                }
            }
        }
        if ((dirtyFlags & 385) != 0) {
            this.emojiCount.setTextColor(viewModelEmojiCountTextViewColorInt);
            this.emojiCount2.setTextColor(viewModelEmojiCount2TextViewColorInt);
        }
        if ((dirtyFlags & 321) != 0) {
            TextViewBindingAdapter.setText(this.emojiCountShow, viewModelEmojiCountText);
            // The same text feeds the static view and the switcher, so whichever one is visible
            // shows the current count.
            this.reactionCountTextSwitcher.setCurrentText(viewModelEmojiCountText);
        }
        if ((dirtyFlags & 289) != 0) {
            this.emojiCountShow.setVisibility(staticCountVisibility);
            this.mboundView4.setVisibility(switcherVisibility);
            this.mboundView6.setVisibility(staticCountVisibility);
            this.reactionCountTextSwitcher.setVisibility(switcherVisibility);
        }
        if ((dirtyFlags & 273) != 0) {
            ViewBindingAdapter.setBackground(this.mboundView0, viewModelBgDrawable);
        }
        if ((dirtyFlags & 256) != 0) {
            // The click listener is attached only on a full invalidation, because it never changes
            // afterwards.
            this.mboundView0.setOnClickListener(this.mCallback41);
        }
        if ((dirtyFlags & 259) != 0) {
            TextViewBindingAdapter.setText(this.mboundView4, viewModelEmojiText);
            TextViewBindingAdapter.setText(this.mboundView6, viewModelEmojiText);
        }
    }

    /**
     * Values are read at click time, so ids set after the last rebind are still used. Nothing
     * happens while no view model is set. The switcher is handed over so the view model can update
     * it directly.
     */
    public final void _internalCallbackOnClick(int _internalCallbackNumInArray, View _internalCallbackViewModel) {
        ReactionViewModel viewModel = this.mViewModel;
        String answerId = this.mAnswerId;
        String postId = this.mPostId;
        if (viewModel != null) {
            viewModel.onEmojiClick(_internalCallbackViewModel, viewModel.getEmoji(), answerId, postId, this.reactionCountTextSwitcher);
        }
    }

    public static ItemEmojiBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemEmojiBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ItemEmojiBinding) DataBindingUtil.inflate(inflater, R.layout.item_emoji, root, attachToRoot, bindingComponent);
    }

    public static ItemEmojiBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemEmojiBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and does not attach, then checks the root tag in bind.
        return bind(inflater.inflate(R.layout.item_emoji, null, false), bindingComponent);
    }

    public static ItemEmojiBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemEmojiBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout tag; any other view raises an exception instead of being
        // mis-cast.
        if ("layout/item_emoji_0".equals(view.getTag())) {
            return new ItemEmojiBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}

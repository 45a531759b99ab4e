/*
 * Binds a notification row to a NotificationViewModel. It sets the title, main text, timestamp,
 * icon visibility, background highlight and a user image loaded through ImageBindingAdapters, and
 * it has one click target on the content area. Each observable property id of the model owns one
 * bit of mDirtyFlags, bit 1 stands for a new model and bit 256 for a full invalidation.
 * executeBindings first reads from the model only the values whose mask hits a dirty bit, then
 * writes only those views, so a single property change touches only the views tied to it. With a
 * null model every read falls back to null, false or 0.
 */
package com.yahoo.mobile.android.heartbeat.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.text.SpannableStringBuilder;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.binding.ImageBindingAdapters;
import com.yahoo.mobile.android.heartbeat.binding.TextAppearanceBindingAdapters;
import com.yahoo.mobile.android.heartbeat.viewmodel.NotificationViewModel;

public class ItemNotificationBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    public final TextView mainText;
    private final View.OnClickListener mCallback46;
    private final RelativeLayout contentLayout;
    private final FrameLayout rootLayout;
    private final ImageView imageView;
    private long mDirtyFlags = -1;
    private NotificationViewModel mViewModel;
    public final TextView timestamp;
    public final TextView title;
    public final ImageView userImage;
    public final FrameLayout userImageContainer;

    static {
        sViewsWithIds = new SparseIntArray();
        // The container is mapped by id so it gets slot 7 and a public field even though no
        // expression binds it.
        sViewsWithIds.put(R.id.user_image_container, 7);
    }

    public ItemNotificationBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Eight slots: 0 to 6 hold the bound views and 7 holds the container found by id.
        Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        mainText = (TextView) bindings[5];
        mainText.setTag(null);
        rootLayout = (FrameLayout) bindings[0];
        rootLayout.setTag(null);
        contentLayout = (RelativeLayout) bindings[1];
        contentLayout.setTag(null);
        imageView = (ImageView) bindings[3];
        imageView.setTag(null);
        timestamp = (TextView) bindings[6];
        timestamp.setTag(null);
        title = (TextView) bindings[4];
        title.setTag(null);
        userImage = (ImageView) bindings[2];
        userImage.setTag(null);
        userImageContainer = (FrameLayout) bindings[7];
        setRootTag(root);
        // Source id 1 is the only click callback, and it is attached to contentLayout.
        mCallback46 = new OnClickListener(this, 1);
        invalidateAll();
    }

    public static ItemNotificationBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemNotificationBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ItemNotificationBinding) DataBindingUtil.inflate(inflater, R.layout.item_notification, root, attachToRoot, bindingComponent);
    }

    public static ItemNotificationBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemNotificationBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_notification, null, false), bindingComponent);
    }

    public static ItemNotificationBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemNotificationBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/item_notification_0".equals(view.getTag())) {
            return new ItemNotificationBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 256 is the bit above the eight per-property bits, and every mask in executeBindings
            // includes it, so this refreshes every view.
            mDirtyFlags = 256;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            // There are no included layouts here, so only this binding's own flags count.
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 128:
                setViewModel((NotificationViewModel) variable);
                return true;
            default:
                return false;
        }
    }

    public void setViewModel(NotificationViewModel ViewModel) {
        // Rehooks the observer to the new model as local field 0; the bit 1 set below is part of
        // every read mask in executeBindings.
        updateRegistration(0, ViewModel);
        mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(128);
        super.requestRebind();
    }

    public NotificationViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((NotificationViewModel) object, fieldId);
            default:
                return false;
        }
    }

    // Each observable property id of the view model marks its own dirty bit.
    private boolean onChangeViewModel(NotificationViewModel ViewModel, int fieldId) {
        // Unknown ids return false, so notifications for properties this row does not show cause
        // no rebind.
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 1;
                }
                return true;
            case 25:
                synchronized (this) {
                    mDirtyFlags |= 8;
                }
                return true;
            case 43:
                synchronized (this) {
                    mDirtyFlags |= 4;
                }
                return true;
            case 57:
                synchronized (this) {
                    mDirtyFlags |= 64;
                }
                return true;
            case 84:
                synchronized (this) {
                    mDirtyFlags |= 2;
                }
                return true;
            case 106:
                synchronized (this) {
                    mDirtyFlags |= 128;
                }
                return true;
            case 107:
                synchronized (this) {
                    mDirtyFlags |= 32;
                }
                return true;
            case 129:
                synchronized (this) {
                    mDirtyFlags |= 16;
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        String str = null;
        long dirtyFlags = 0;
        int backgroundColorRead = 0;
        int maxLinesRead = 0;
        CharSequence mainTextRead = null;
        CharSequence timestampRead = null;
        SpannableStringBuilder titleRead = null;
        int userImageFallbackImageRead = 0;
        int imageVisibilityRead = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Flags are taken and cleared under the lock, so changes made during the pass queue a
            // new pass rather than being lost.
            mDirtyFlags = 0;
        }
        NotificationViewModel viewModel = mViewModel;
        // 511 covers all nine bits, 1 through 256, so nothing is read from the model when no bit
        // is set.
        if ((511 & dirtyFlags) != 0) {
            // 321 is 256 | 64 | 1, so the main text is reread on full invalidation, on a new
            // model, or when property id 57 changes.
            if ((321 & dirtyFlags) != 0) {
                if (viewModel != null) {
                    mainTextRead = viewModel.getMainText();
                }
            }
            // 273 is 256 | 16 | 1, so the icon follows property id 129; hidden maps to View.GONE
            // (8) and otherwise View.VISIBLE (0).
            if ((273 & dirtyFlags) != 0) {
                boolean isIconHiddenRead = viewModel != null ? viewModel.isIconHidden() : false;
                if ((273 & dirtyFlags) != 0) {
                    if (isIconHiddenRead) {
                        dirtyFlags |= 4096;
                    } else {
                        dirtyFlags |= 2048;
                    }
                }
                imageVisibilityRead = isIconHiddenRead ? 8 : 0;
            }
            if ((257 & dirtyFlags) != 0) {
                // 257 is 256 | 1, so the expanded state is reread only when the model is replaced
                // or everything is invalidated; no single property id refreshes max lines.
                boolean isExpandedRead = viewModel != null ? viewModel.isExpanded() : false;
                if ((257 & dirtyFlags) != 0) {
                    if (isExpandedRead) {
                        dirtyFlags |= 1024;
                    } else {
                        dirtyFlags |= 512;
                    }
                }
                // An expanded row shows all lines, and a collapsed row keeps one.
                maxLinesRead = isExpandedRead ? Integer.MAX_VALUE : 1;
            }
            if ((269 & dirtyFlags) != 0) {
                // 269 is 256 | 8 | 4 | 1, so the URL and the fallback are reread together when
                // property 25 or 43 changes; a null model gives a null URL and fallback 0.
                String imageUrlRead = viewModel != null ? viewModel.getUserImageUrl() : null;
                userImageFallbackImageRead = viewModel != null ? viewModel.getUserImageFallback() : 0;
                str = imageUrlRead;
            }
            if ((259 & dirtyFlags) != 0) {
                // 259 is 256 | 2 | 1, tied to property id 84. Example: a change to 84 sets bit 2;
                // 2 & 259 is nonzero while 2 & 321 is 0, so only the background is recomputed and
                // the main text is left alone.
                boolean isHighlightedRead = viewModel != null ? viewModel.isHighlighted() : false;
                if ((259 & dirtyFlags) != 0) {
                    if (isHighlightedRead) {
                        dirtyFlags |= 16384;
                    } else {
                        dirtyFlags |= 8192;
                    }
                }
                // Colours are resolved against rootLayout: grey when the row is highlighted, and
                // white otherwise, including when no model is set.
                backgroundColorRead = isHighlightedRead ? DynamicUtil.getColorFromResource(rootLayout, R.color.hb_grey_2)
                        : DynamicUtil.getColorFromResource(rootLayout, android.R.color.white);
            }
            // 385 is 256 | 128 | 1, so the timestamp follows property id 106.
            if ((385 & dirtyFlags) != 0) {
                if (viewModel != null) {
                    timestampRead = viewModel.getTimestamp();
                }
            }
            // 289 is 256 | 32 | 1, so the title follows property id 107.
            if ((289 & dirtyFlags) != 0) {
                if (viewModel != null) {
                    titleRead = viewModel.getTitle();
                }
            }
        }
        if ((257 & dirtyFlags) != 0) {
            mainText.setMaxLines(maxLinesRead);
        }
        if ((321 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(mainText, mainTextRead);
        }
        // Runs only on full invalidation, because the styles and the click listener do not read
        // the model, so swapping the model leaves them in place.
        if ((256 & dirtyFlags) != 0) {
            TextAppearanceBindingAdapters.setTextAppearance(mainText, R.style.BodyTextAppearance);
            contentLayout.setOnClickListener(mCallback46);
            TextAppearanceBindingAdapters.setTextAppearanceWithColor(title, R.style.SmallTextAppearance,
                    DynamicUtil.getColorFromResource(title, R.color.hb_2b_red));
        }
        if ((259 & dirtyFlags) != 0) {
            // The resolved colour int is wrapped in a drawable before it is set as the background.
            ViewBindingAdapter.setBackground(rootLayout, Converters.convertColorToDrawable(backgroundColorRead));
        }
        if ((273 & dirtyFlags) != 0) {
            imageView.setVisibility(imageVisibilityRead);
        }
        if ((385 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(timestamp, timestampRead);
        }
        if ((289 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(title, titleRead);
        }
        // The URL and the fallback go in one call, so the loader gets both whenever either source
        // bit is dirty.
        if ((dirtyFlags & 269) != 0) {
            ImageBindingAdapters.loadImage(userImage, str, userImageFallbackImageRead);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        NotificationViewModel viewModel = mViewModel;
        // Clicks with no model are dropped, and sourceId is not checked because only one callback
        // exists.
        boolean z = viewModel != null;
        if (z) {
            viewModel.onClick(callbackArg_0);
        }
    }
}

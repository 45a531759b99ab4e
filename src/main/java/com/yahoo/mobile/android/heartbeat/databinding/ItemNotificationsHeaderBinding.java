/*
 * Binds the notifications list header to a NotificationsHeaderViewModel. It has a mark-all-as-read
 * button, plus a status title and a secondary text that are both shown only while notifications
 * are disabled. mDirtyFlags uses bit 1 for a new model, bit 2 for property id 69 and bit 4 for
 * full invalidation. executeBindings recomputes the status views when any of these bits is set,
 * but attaches listeners and styles only on bit 4. Three click callbacks feed
 * _internalCallbackOnClick, which forwards each click to the model when one is set.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.binding.TextAppearanceBindingAdapters;
import com.yahoo.mobile.android.heartbeat.viewmodel.NotificationsHeaderViewModel;

public class ItemNotificationsHeaderBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final View.OnClickListener mCallback23;
    private final View.OnClickListener mCallback24;
    private final View.OnClickListener mCallback25;
    public final TextView markAllAsRead;
    public final TextView notificationsEnabledTitle;
    private final RelativeLayout rootLayout;
    private long mDirtyFlags = -1;
    private NotificationsHeaderViewModel mViewModel;
    private final TextView textView;

    public ItemNotificationsHeaderBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Four slots: the root, the mark-all button, the status title and the extra text view;
        // none is found by id.
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        markAllAsRead = (TextView) bindings[1];
        markAllAsRead.setTag(null);
        rootLayout = (RelativeLayout) bindings[0];
        rootLayout.setTag(null);
        textView = (TextView) bindings[3];
        textView.setTag(null);
        notificationsEnabledTitle = (TextView) bindings[2];
        notificationsEnabledTitle.setTag(null);
        setRootTag(root);
        mCallback24 = new OnClickListener(this, 2);
        mCallback23 = new OnClickListener(this, 1);
        // Source ids are 1 for mark all as read, 2 for the title and 3 for the text view, and they
        // must match the switch in _internalCallbackOnClick.
        mCallback25 = new OnClickListener(this, 3);
        invalidateAll();
    }

    public static ItemNotificationsHeaderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemNotificationsHeaderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ItemNotificationsHeaderBinding) DataBindingUtil.inflate(inflater, R.layout.item_notifications_header, root, attachToRoot, bindingComponent);
    }

    public static ItemNotificationsHeaderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemNotificationsHeaderBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_notifications_header, null, false), bindingComponent);
    }

    public static ItemNotificationsHeaderBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemNotificationsHeaderBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/item_notifications_header_0".equals(view.getTag())) {
            return new ItemNotificationsHeaderBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 drives the listener and style setup, and mask 7 includes it, so the status
            // views are refreshed as well.
            mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 128:
                setViewModel((NotificationsHeaderViewModel) variable);
                return true;
            default:
                return false;
        }
    }

    public void setViewModel(NotificationsHeaderViewModel ViewModel) {
        updateRegistration(0, ViewModel);
        // Registering under local field 0 routes the model's property notifications to
        // onFieldChange.
        mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(128);
        super.requestRebind();
    }

    public NotificationsHeaderViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((NotificationsHeaderViewModel) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeViewModel(NotificationsHeaderViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 1;
                }
                return true;
            // Property id 69 is the one that changes the status views; any other id except 0 is
            // ignored.
            case 69:
                synchronized (this) {
                    mDirtyFlags |= 2;
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        boolean notificationsEnabledRead = false;
        String notificationsEnabledTitleRead = null;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // The flags are taken and cleared under the lock, so changes made during this pass
            // schedule another one.
            mDirtyFlags = 0;
        }
        NotificationsHeaderViewModel viewModel = mViewModel;
        if ((dirtyFlags & 7) != 0) {
            // Without a model the flag stays false, so the header behaves as if notifications are
            // disabled.
            if (viewModel != null) {
                notificationsEnabledRead = viewModel.areNotificationsEnabled();
            }
            if ((dirtyFlags & 7) != 0) {
                if (notificationsEnabledRead) {
                    dirtyFlags |= 16;
                    dirtyFlags |= 64;
                } else {
                    dirtyFlags |= 8;
                    dirtyFlags |= 32;
                }
            }
            if (notificationsEnabledRead) {
                // The string comes from the title view's resources; the enabled text is still set
                // even though the title is hidden in that case.
                notificationsEnabledTitleRead = notificationsEnabledTitle.getResources().getString(R.string.notifications_are_enabled);
            } else {
                notificationsEnabledTitleRead = notificationsEnabledTitle.getResources().getString(R.string.notifications_are_disabled);
            }
        }
        if ((dirtyFlags & 4) != 0) {
            // This setup reads no model value, so it runs once per full invalidation rather than
            // on every change.
            markAllAsRead.setOnClickListener(mCallback23);
            textView.setOnClickListener(mCallback25);
            TextAppearanceBindingAdapters.setTextAppearance(textView, R.style.SmallLightTextAppearance);
            notificationsEnabledTitle.setOnClickListener(mCallback24);
            TextAppearanceBindingAdapters.setTextAppearance(notificationsEnabledTitle, R.style.BodyTextAppearance);
        }
        if ((dirtyFlags & 7) != 0) {
            // 8 is View.GONE and 0 is View.VISIBLE, so both status views disappear when
            // notifications are enabled. Example: property 69 becomes true, bit 2 is set and 2 & 7
            // is nonzero, so both views are hidden and the title text switches to the enabled
            // string.
            textView.setVisibility(notificationsEnabledRead ? 8 : 0);
            notificationsEnabledTitle.setVisibility(notificationsEnabledRead ? 8 : 0);
            TextViewBindingAdapter.setText(notificationsEnabledTitle, notificationsEnabledTitleRead);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        boolean z = true;
        NotificationsHeaderViewModel viewModel;
        switch (sourceId) {
            case 1:
                viewModel = mViewModel;
                // With a null model every click does nothing.
                if (viewModel == null) {
                    z = false;
                }
                if (z) {
                    viewModel.markAllAsRead();
                    return;
                }
                return;
            case 2:
                viewModel = mViewModel;
                if (viewModel == null) {
                    z = false;
                }
                if (z) {
                    // The title and the text view (ids 2 and 3) lead to the same model call, so
                    // tapping either one acts on the status.
                    viewModel.onNotificationsStatusClicked();
                    return;
                }
                return;
            case 3:
                viewModel = mViewModel;
                if (viewModel == null) {
                    z = false;
                }
                if (z) {
                    viewModel.onNotificationsStatusClicked();
                    return;
                }
                return;
            default:
                return;
        }
    }
}

/*
 * Binds the notifications header to a NotificationsMenuViewModel: a status text, an enable button
 * and a disable button inside a container. One observed model value, notificationsEnabled, chooses
 * both the status string and whether the disable button and status text are shown. Nothing here
 * sets the enable button's visibility. Three click listeners are attached once on the initial pass
 * and routed through _internalCallbackOnClick by source id. mDirtyFlags, guarded by the object
 * lock, records what changed until executeBindings() consumes it.
 */
package com.yahoo.mobile.android.heartbeat.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.viewmodel.NotificationsMenuViewModel;

public class NotificationsHeaderBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = null;
    private final RelativeLayout container;
    private final TextView enableButton;
    private final TextView disableButton;
    public final TextView statusText;
    // variables
    private NotificationsMenuViewModel model;

    public NotificationsHeaderBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // One observable slot is reserved, which setModel fills with the model.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, includes, viewsWithIds);
        this.container = (RelativeLayout) bindings[0];
        this.container.setTag(null);
        this.enableButton = (TextView) bindings[1];
        this.enableButton.setTag(null);
        this.disableButton = (TextView) bindings[3];
        this.disableButton.setTag(null);
        this.statusText = (TextView) bindings[2];
        this.statusText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback52 = new android.databinding.generated.callback.OnClickListener(this, 3);
        mCallback51 = new android.databinding.generated.callback.OnClickListener(this, 2);
        mCallback53 = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    /**
     * Bit 0x4 is part of the 0x7 mask, so the first pass runs both the listener block and the
     * model-driven block.
     */
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void setModel(NotificationsMenuViewModel model) {
        // Slot 0 is moved to the new model so its property events reach onChangeModel.
        updateRegistration(0, model);
        this.model = model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(103);
        super.requestRebind();
    }
    public NotificationsMenuViewModel getModel() {
        return model;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        case 0 :
            return onChangeModel((NotificationsMenuViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Field id 0 sets 0x1 (whole model) and 58 sets 0x2 (notificationsEnabled). Any other id
     * returns false and triggers no pass.
     */
    private boolean onChangeModel(NotificationsMenuViewModel Model, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 58) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // 0 equals View.VISIBLE. Only the enabled case below overwrites it with GONE, so disabled
        // leaves both views visible.
        int modelNotificationsEnabledVisibility = 0;
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        NotificationsMenuViewModel model = this.model;
        String modelNotificationsEnabledStatusText = null;

        // 0x7 = 0x1|0x2|0x4, so any model change, a notificationsEnabled change or the initial
        // pass recomputes the text and visibility together.
        if ((dirtyFlags & 0x7L) != 0) {
            final boolean modelNotificationsEnabled;
                        // A null model counts as disabled, which shows the disable button and
                        // status text with the disabled string.
                        if (model != null) {
                            // read model.notificationsEnabled
                            modelNotificationsEnabled = model.areNotificationsEnabled();
                        }
                        else {
                            modelNotificationsEnabled = false;
                        }
                    if((dirtyFlags & 0x7L) != 0) {
                        if(modelNotificationsEnabled) {
                                dirtyFlags |= 0x10L;
                                    dirtyFlags |= 0x40L;
                        }
                        else {
                                dirtyFlags |= 0x8L;
                                    dirtyFlags |= 0x20L;
                        }
                    }


                    // read model.notificationsEnabled ? @string/notifications_are_enabled : @string/notifications_are_disabled
                    modelNotificationsEnabledStatusText = modelNotificationsEnabled ? statusText.getResources().getString(R.string.notifications_are_enabled) : statusText.getResources().getString(R.string.notifications_are_disabled);


                    // read model.notificationsEnabled ? View.GONE : View.VISIBLE
                    if (modelNotificationsEnabled) {
                        modelNotificationsEnabledVisibility = View.GONE;
                    }
        }
        // Listeners are attached only on the initial pass. Each click reads this.model afresh, so
        // swapping models needs no reattachment.
        if ((dirtyFlags & 0x4L) != 0) {
            this.enableButton.setOnClickListener(mCallback53);
            this.disableButton.setOnClickListener(mCallback52);
            this.statusText.setOnClickListener(mCallback51);
        }
        // disableButton and statusText share one visibility. For example, enabled=true hides both,
        // and the status text, though hidden, is set to the enabled string.
        if ((dirtyFlags & 0x7L) != 0) {
            this.disableButton.setVisibility(modelNotificationsEnabledVisibility);
            this.statusText.setVisibility(modelNotificationsEnabledVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.statusText, modelNotificationsEnabledStatusText);
        }
    }
    private final View.OnClickListener mCallback52;
    private final View.OnClickListener mCallback51;
    private final View.OnClickListener mCallback53;
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        switch(sourceId) {
            case 3: {
                // model != null
                boolean modelJavaLangObjectNull4 = false;
                // localize the variable for thread safety
                NotificationsMenuViewModel model = this.model;


                modelJavaLangObjectNull4 = (model) != (null);
                if (modelJavaLangObjectNull4) {



                    model.openAppNotificationSettings();
                }
                break;
            }
            case 2: {
                // model != null
                boolean modelJavaLangObjectNull1 = false;
                // localize the variable for thread safety
                NotificationsMenuViewModel model = this.model;


                modelJavaLangObjectNull1 = (model) != (null);
                if (modelJavaLangObjectNull1) {



                    model.openAppNotificationSettings();
                }
                break;
            }
            case 1: {
                // model != null
                boolean modelJavaLangObjectNull6 = false;
                // localize the variable for thread safety
                NotificationsMenuViewModel model = this.model;


                modelJavaLangObjectNull6 = (model) != (null);
                if (modelJavaLangObjectNull6) {



                    model.markAllNotificationsRead();
                }
                break;
            }
        }
    }

    /**
     * The root's tag must equal the item_notifications_header layout's tag string, otherwise a
     * RuntimeException is thrown.
     */
    public static NotificationsHeaderBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/item_notifications_header_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new NotificationsHeaderBinding(bindingComponent, view);
    }

    // dirty flag
    private    long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): model.notificationsEnabled
        flag 2 (0x4L): initial binding
        flag 3 (0x8L): model.notificationsEnabled ? @string/notifications_are_enabled : @string/notifications_are_disabled
        flag 4 (0x10L): model.notificationsEnabled ? @string/notifications_are_enabled : @string/notifications_are_disabled
        flag 5 (0x20L): model.notificationsEnabled ? View.GONE : View.VISIBLE
        flag 6 (0x40L): model.notificationsEnabled ? View.GONE : View.VISIBLE
    flag mapping end*/

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 103 is accepted; any other id returns false. A wrong type fails the cast.
        switch (variableId) {
            case 103:
                setModel((NotificationsMenuViewModel) variable);
                return true;
        }
        return false;
    }
}

/*
 * Binds one notification row to a NotificationItemViewModel. The constructor looks up the eight
 * views from the inflated layout, creates one click listener and flags an initial pass. Setting
 * the model, or a change event from the observed model, ORs a bit into mDirtyFlags and requests a
 * rebind. executeBindings() later takes and clears those bits under the object lock and rewrites
 * only the views whose mask overlaps them. Clicks on the container reach _internalCallbackOnClick,
 * which forwards to the current model's onClick when one is set.
 */
package com.yahoo.mobile.android.heartbeat.binding2;

import android.text.SpannableStringBuilder;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.binding.ImageBindingAdapters;
import com.yahoo.mobile.android.heartbeat.viewmodel.NotificationItemViewModel;

/**
 * Binds one notification row. Each bit of mDirtyFlags marks one model property whose views must be
 * rewritten on the next executeBindings() pass.
 */
public class NotificationItemBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Only user_image_container is listed here, so mapBindings finds it by id into slot 7. It is
     * also the one view whose tag the constructor leaves alone, because no expression writes to
     * it.
     */
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.user_image_container, 7);
    }
    // views
    public final TextView title;
    private final FrameLayout statusBadge;
    private final RelativeLayout container;
    private final ImageView verifiedBadge;
    public final TextView date;
    public final TextView message;
    public final ImageView avatar;
    public final FrameLayout userImageContainer;
    // variables
    private NotificationItemViewModel model;

    public NotificationItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 1 reserves a single observable slot, which setModel fills with updateRegistration(0,
        // model). The 8 passed to mapBindings sizes the bindings array, one index per view.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 8, includes, viewsWithIds);
        // Each index into bindings is fixed by the layout. Every view that executeBindings()
        // writes to has its tag cleared, leaving only the root tag set by setRootTag.
        this.title = (TextView) bindings[5];
        this.title.setTag(null);
        this.statusBadge = (FrameLayout) bindings[0];
        this.statusBadge.setTag(null);
        this.container = (RelativeLayout) bindings[1];
        this.container.setTag(null);
        this.verifiedBadge = (ImageView) bindings[3];
        this.verifiedBadge.setTag(null);
        this.date = (TextView) bindings[6];
        this.date.setTag(null);
        this.message = (TextView) bindings[4];
        this.message.setTag(null);
        this.avatar = (ImageView) bindings[2];
        this.avatar.setTag(null);
        this.userImageContainer = (FrameLayout) bindings[7];
        setRootTag(root);
        // listeners
        mCallback6 = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    /**
     * Sets only the initial-binding bit 0x40. This forces every masked block in executeBindings() to run,
     * because each mask includes 0x40.
     */
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x40L;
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

    public void setModel(NotificationItemViewModel model) {
        // Re-registering slot 0 moves observation from the previous model to this one. Property
        // events from the new model then arrive in onFieldChange with localFieldId 0.
        updateRegistration(0, model);
        this.model = model;
        synchronized(this) {
            // Bit 0x1 means the whole model changed. Every mask in executeBindings() includes it, so all
            // model-driven views are refreshed.
            mDirtyFlags |= 0x1L;
        }
        // 103 is the same variable id that setVariable accepts for this model.
        notifyPropertyChanged(103);
        super.requestRebind();
    }
    public NotificationItemViewModel getModel() {
        return model;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        case 0 :
            return onChangeModel((NotificationItemViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Maps the model's field ids to the bits in the flag mapping: 0 to 0x1 (whole model), 72 to
     * 0x2, 39 to 0x4, 91 to 0x8, 50 to 0x10 and 90 to 0x20. Any other id returns false and
     * schedules nothing. No id maps to model.viewed, so verifiedBadge changes only on a
     * whole-model or initial pass.
     */
    private boolean onChangeModel(NotificationItemViewModel Model, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 72) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 39) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 91) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 50) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 90) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed under the lock, then the views are written outside it. A
        // change that arrives mid-pass sets mDirtyFlags again and produces another pass instead of
        // being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        NotificationItemViewModel model = this.model;
        final CharSequence modelPreviewText;
        final boolean modelRead;
        final String modelProfileImageUrl;
        final SpannableStringBuilder modelBuildStyledText;
        final String modelTimestamp;
        final boolean modelViewed;
        int modelReadViewDrawableColorInt0 = 0;
        int modelViewedVisibility = 0;

        // 0x7f covers bits 0 to 6, and every view mask below lies inside it. When none of these
        // bits is set, all locals take their defaults and no view is written.
        if ((dirtyFlags & 0x7fL) != 0) {


            // Each mask is the property's own bit plus 0x1 (model) and 0x40 (initial). For
            // example, 0x51 = 0x40|0x10|0x1. After fieldId 50, dirtyFlags is 0x10, and 0x10 & 0x51
            // is non-zero, so title is rewritten. But 0x10 & 0x43 is 0, so statusBadge is left
            // untouched.
            if ((dirtyFlags & 0x51L) != 0) {
                        // A null model gives null text and false flags, so views are cleared
                        // rather than keeping the previous row's values.
                        if (model != null) {
                            // read model.previewText
                            modelPreviewText = model.getPreviewText();
                        }
                        else {
                            modelPreviewText = null;
                        }
            }
            else {
                modelPreviewText = null;
            }
            // statusBadge's color is chosen here: warm grey when read, white when unread. It is
            // resolved through statusBadge's resources whenever bit 0x1, 0x2 or 0x40 is set.
            if ((dirtyFlags & 0x43L) != 0) {
                        if (model != null) {
                            // read model.read
                            modelRead = model.isRead();
                        }
                        else {
                            modelRead = false;
                        }
                    if((dirtyFlags & 0x43L) != 0) {
                        if(modelRead) {
                                dirtyFlags |= 0x100L;
                        }
                        else {
                                dirtyFlags |= 0x80L;
                        }
                    }


                    // read model.read ? @color/hb_warm_grey : @android:color/white
                    modelReadViewDrawableColorInt0 = modelRead ? android.databinding.DynamicUtil.getColorFromResource(statusBadge, R.color.hb_warm_grey) : android.databinding.DynamicUtil.getColorFromResource(statusBadge, android.R.color.white);
            }
            else {
                modelRead = false;
            }
            if ((dirtyFlags & 0x45L) != 0) {
                        if (model != null) {
                            // read model.profileImageUrl
                            modelProfileImageUrl = model.getProfileImageUrl();
                        }
                        else {
                            modelProfileImageUrl = null;
                        }
            }
            else {
                modelProfileImageUrl = null;
            }
            if ((dirtyFlags & 0x49L) != 0) {
                        if (model != null) {
                            // read model.buildStyledText()
                            modelBuildStyledText = model.buildStyledText();
                        }
                        else {
                            modelBuildStyledText = null;
                        }
            }
            else {
                modelBuildStyledText = null;
            }
            if ((dirtyFlags & 0x61L) != 0) {
                        if (model != null) {
                            // read model.timestamp
                            modelTimestamp = model.getTimestamp();
                        }
                        else {
                            modelTimestamp = null;
                        }
            }
            else {
                modelTimestamp = null;
            }
            // viewed hides verifiedBadge (GONE) and unviewed shows it (VISIBLE). This is
            // recomputed only for bit 0x1 or 0x40.
            if ((dirtyFlags & 0x41L) != 0) {
                        if (model != null) {
                            // read model.viewed
                            modelViewed = model.isViewed();
                        }
                        else {
                            modelViewed = false;
                        }
                    if((dirtyFlags & 0x41L) != 0) {
                        if(modelViewed) {
                                dirtyFlags |= 0x400L;
                        }
                        else {
                                dirtyFlags |= 0x200L;
                        }
                    }


                    // read model.viewed ? View.GONE : View.VISIBLE
                    modelViewedVisibility = modelViewed ? View.GONE : View.VISIBLE;
            }
            else {
                modelViewed = false;
            }
        }
        else {
            modelPreviewText = null;
            modelRead = false;
            modelProfileImageUrl = null;
            modelBuildStyledText = null;
            modelTimestamp = null;
            modelViewed = false;
        }
        if ((dirtyFlags & 0x51L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.title, modelPreviewText);
        }
        if ((dirtyFlags & 0x43L) != 0) {
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.statusBadge, android.databinding.adapters.Converters.convertColorToDrawable(modelReadViewDrawableColorInt0));
        }
        // The listener is attached only on the initial pass. A later setModel does not need to
        // reattach it, because the callback reads this.model at click time.
        if ((dirtyFlags & 0x40L) != 0) {
            this.container.setOnClickListener(mCallback6);
        }
        if ((dirtyFlags & 0x41L) != 0) {
            this.verifiedBadge.setVisibility(modelViewedVisibility);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.date, modelTimestamp);
        }
        if ((dirtyFlags & 0x49L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.message, modelBuildStyledText);
        }
        if ((dirtyFlags & 0x45L) != 0) {
            // The radius comes from the hb_circle_radius integer resource and is looked up again
            // on every avatar refresh.
            ImageBindingAdapters.loadImageWithPlaceholder(this.avatar, modelProfileImageUrl, this.avatar.getResources().getInteger(R.integer.hb_circle_radius));
        }
    }
    private final View.OnClickListener mCallback6;
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // model != null
        boolean modelJavaLangObjectNull6 = false;
        // localize the variable for thread safety
        NotificationItemViewModel model = this.model;


        modelJavaLangObjectNull6 = (model) != (null);
        if (modelJavaLangObjectNull6) {



            model.onClick(callbackArg_0);
        }
    }

    /**
     * The root's tag must equal the item_notification layout's tag string. Otherwise a
     * RuntimeException naming the actual tag is thrown.
     */
    public static NotificationItemBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/item_notification_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new NotificationItemBinding(bindingComponent, view);
    }

    // dirty flag
    private    long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): model.read
        flag 2 (0x4L): model.profileImageUrl
        flag 3 (0x8L): model.buildStyledText()
        flag 4 (0x10L): model.previewText
        flag 5 (0x20L): model.timestamp
        flag 6 (0x40L): initial binding
        flag 7 (0x80L): model.read ? @color/hb_warm_grey : @android:color/white
        flag 8 (0x100L): model.read ? @color/hb_warm_grey : @android:color/white
        flag 9 (0x200L): model.viewed ? View.GONE : View.VISIBLE
        flag 10 (0x400L): model.viewed ? View.GONE : View.VISIBLE
    flag mapping end*/

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 103 is accepted; any other id returns false with no change. A variable of the
        // wrong type fails the cast with ClassCastException.
        switch (variableId) {
            case 103:
                setModel((NotificationItemViewModel) variable);
                return true;
        }
        return false;
    }
}

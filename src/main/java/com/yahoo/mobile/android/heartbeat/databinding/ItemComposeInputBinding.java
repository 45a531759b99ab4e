/*
 * Binds the compose input. One ClipBoardAwareEditText takes its hint, min lines, text, text
 * watcher, link-attach listener, focus listener and text color from a ComposeViewModel. It takes
 * its mention suggestions from a UserSuggestionViewModel paired with the compose model's mention
 * completion listener. Five dirty bits drive executeBindings: 0x1 the suggestion model, 0x2 the
 * compose model as a whole, 0x4 its focus listener, 0x8 its text color and 0x10 a full
 * invalidation. Each view update runs only when one of the bits it depends on is set, so a color
 * change alone re-applies just the color. Clicks go to the compose model's onClick.
 */
package com.yahoo.mobile.android.heartbeat.databinding;

import com.yahoo.mobile.android.heartbeat.viewmodel.compose.ComposeViewModel;
import com.yahoo.mobile.android.heartbeat.viewmodel.compose.UserSuggestionViewModel;

public class ItemComposeInputBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    // views
    public final com.yahoo.mobile.android.heartbeat.views.ClipBoardAwareEditText composeEdittext;
    // variables
    private UserSuggestionViewModel mUserSuggestionViewM;
    /**
     * Read both during binding and in the click callback; when null, binding falls back to null, 0
     * or empty values and clicks are ignored.
     */
    private ComposeViewModel mTextCompose;
    // OnClickListeners
    private final android.view.View.OnClickListener clickCallback;
    private long mDirtyFlags = -1;

    public ItemComposeInputBinding(android.databinding.DataBindingComponent dataBindingComponent, android.view.View root) {
        // Two observed slots: 0 for the suggestion model and 1 for the compose model.
        super(dataBindingComponent, root, 2);
        // The layout has one bound view, the edit text at index 0, which is also the root.
        final Object[] bindings = mapBindings(dataBindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.composeEdittext = (com.yahoo.mobile.android.heartbeat.views.ClipBoardAwareEditText) bindings[0];
        this.composeEdittext.setTag(null);
        setRootTag(root);
        // listeners
        clickCallback = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Starts the binding in the 0x10 state so the first pass applies every property, including
        // the fixed max length and click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x10 alone. Every mask tested in executeBindings includes 0x10, so a
                // full invalidation refreshes every property even though bits 0x1 to 0x8 are
                // cleared.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the initial -1, counts as pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            // Two variable ids are accepted, 124 for the suggestion model and 99 for the compose
            // model; any other id returns false.
            case 124 :
                setUserSuggestionViewModel((UserSuggestionViewModel) variable);
                return true;
            case 99 :
                setTextCompose((ComposeViewModel) variable);
                return true;
        }
        return false;
    }

    public void setUserSuggestionViewModel(UserSuggestionViewModel UserSuggestionViewModel) {
        // Slot 0 observes the suggestion model, and its change callback sets bit 0x1.
        updateRegistration(0, UserSuggestionViewModel);
        this.mUserSuggestionViewM = UserSuggestionViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(124);
        super.requestRebind();
    }
    public UserSuggestionViewModel getUserSuggestionViewModel() {
        return mUserSuggestionViewM;
    }
    public void setTextCompose(ComposeViewModel TextCompose) {
        // Slot 1 observes the compose model; onChangeTextCompose maps its property changes onto
        // bits 0x2, 0x4 and 0x8.
        updateRegistration(1, TextCompose);
        this.mTextCompose = TextCompose;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(99);
        super.requestRebind();
    }
    public ComposeViewModel getTextCompose() {
        return mTextCompose;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot number picks the handler: 0 for the suggestion model, 1 for the compose model;
        // other slots report no change.
        switch (localFieldId) {
            case 0 :
                return onChangeUserSuggestionViewModel((UserSuggestionViewModel) object, fieldId);
            case 1 :
                return onChangeTextCompose((ComposeViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeUserSuggestionViewModel(UserSuggestionViewModel UserSuggestionViewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeTextCompose(ComposeViewModel TextCompose, int fieldId) {
        switch (fieldId) {
            // Field 0 means every property may have changed, so the broad compose bit is set; 0x2
            // is part of every mask that reads the compose model.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
            // focus listener changed
            case 59: {
                // Only the focus-listener binding, tested with mask 0x16, reruns for this bit.
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
            // text color changed
            case 23: {
                // Only the text-color binding, tested with mask 0x1a, reruns for this bit.
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        // Other property ids return false, so no rebind is requested for them.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and clears the flags under the lock, so changes made during this pass set
        // fresh bits for a later pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        UserSuggestionViewModel userSuggestionViewModel = mUserSuggestionViewM;
        ComposeViewModel textCompose = mTextCompose;
        com.yahoo.mobile.android.heartbeat.listeners.MentionCompletionListener mentionCompletionPresenter = null;
        int textComposeMinLines = 0;
        rx.e_2<android.support.v4.f.h<com.yahoo.mobile.android.heartbeat.listeners.MentionCompletionListener, com.f.a.c.b_2>> userSuggestionViewModelScopeObservable = null;
        int textColorComposeTextColor = 0;
        java.lang.CharSequence textComposeText = null;
        android.view.View.OnFocusChangeListener textComposeFocusListener = null;
        android.text.TextWatcher textComposeTextWatcher = null;
        java.lang.String textComposeHint = null;
        com.yahoo.mobile.android.heartbeat.listeners.LinkAttachListener textComposeLinkAttachListener = null;

        // Mask 0x13 covers the suggestion model, the compose model and a full invalidation. The
        // suggestion observable and the mention listener are passed together to
        // setMentionSuggestions, so a change on either side recomputes both.
        if ((dirtyFlags & 0x13L) != 0) {

                // read userSuggestionViewModel.getSuggestions()
                userSuggestionViewModelScopeObservable = userSuggestionViewModel != null ? userSuggestionViewModel.getSuggestions() : null;
        }
        // 0x1f is the union of all five bits, so this block is skipped only when nothing is dirty;
        // the inner tests choose which compose values to read.
        if ((dirtyFlags & 0x1fL) != 0) {
            if ((dirtyFlags & 0x13L) != 0) {

                    // read textCompose.mentionCompletionListener
                    mentionCompletionPresenter = textCompose != null ? textCompose.mentionCompletionListener : null;
            }
            // Mask 0x12: these five values are re-read only when the compose model is replaced or
            // all its properties changed, not on a focus-only or color-only change.
            if ((dirtyFlags & 0x12L) != 0) {

                    // read textCompose.getMinLines()
                    textComposeMinLines = textCompose != null ? textCompose.getMinLines() : 0;
                    // read textCompose.getText()
                    textComposeText = textCompose != null ? textCompose.getText() : null;
                    // read textCompose.getTextWatcher()
                    textComposeTextWatcher = textCompose != null ? textCompose.getTextWatcher() : null;
                    // read textCompose.getHint()
                    textComposeHint = textCompose != null ? textCompose.getHint() : null;
                    // read textCompose.getLinkAttachListener()
                    textComposeLinkAttachListener = textCompose != null ? textCompose.getLinkAttachListener() : null;
            }
            // Mask 0x1a: both a color change (0x8) and a compose-model change re-read textColor; a
            // null model gives 0.
            if ((dirtyFlags & 0x1aL) != 0) {

                    // read textCompose.textColor
                    textColorComposeTextColor = textCompose != null ? textCompose.textColor : 0;
            }
            // Mask 0x16: a focus-listener change (0x4) or a compose-model change re-reads the
            // listener; a null model gives null.
            if ((dirtyFlags & 0x16L) != 0) {

                    // read textCompose.focusListener
                    textComposeFocusListener = textCompose != null ? textCompose.focusListener : null;
            }
        }
        // All five values from the 0x12 read are applied together. With a null model the hint and
        // text become null and min lines becomes 0.
        if ((dirtyFlags & 0x12L) != 0) {

            this.composeEdittext.setHint(textComposeHint);
            this.composeEdittext.setMinLines(textComposeMinLines);
            com.yahoo.mobile.android.heartbeat.binding.BindingAdapters.setTextWatcher(this.composeEdittext, textComposeTextWatcher);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.composeEdittext, textComposeText);
            this.composeEdittext.setLinkAttachListener(textComposeLinkAttachListener);
        }
        if ((dirtyFlags & 0x10L) != 0) {

            // The max length of 400 and the click listener are fixed values, so they are applied
            // only on a full invalidation.
            com.yahoo.mobile.android.heartbeat.binding.BindingAdapters.setMaxLength((android.widget.TextView) composeEdittext, 400);
            this.composeEdittext.setOnClickListener(clickCallback);
        }
        if ((dirtyFlags & 0x16L) != 0) {

            com.yahoo.mobile.android.heartbeat.binding.BindingAdapters.setOnFocusChangeListener(this.composeEdittext, textComposeFocusListener);
        }
        // Example: a change to textColor alone sets only 0x8, so of all the updates only this one
        // runs (0x8 & 0x1a is non-zero).
        if ((dirtyFlags & 0x1aL) != 0) {

            com.yahoo.mobile.android.heartbeat.binding.BindingAdapters.setTextColor(this.composeEdittext, textColorComposeTextColor);
        }
        // Either model changing passes the current observable and listener together, and either
        // one may be null.
        if ((dirtyFlags & 0x13L) != 0) {

            com.yahoo.mobile.android.heartbeat.binding.BindingAdapters.setMentionSuggestions(this.composeEdittext, userSuggestionViewModelScopeObservable, mentionCompletionPresenter);
        }
    }
    // Listener Stub Implementations
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // textCompose
        ComposeViewModel textCompose = mTextCompose;
        // textCompose != null
        boolean textComposeJavaLangObjectNull = false;



        // mTextCompose is read once into a local, so the check and the call see the same object; a
        // click with no compose model does nothing.
        textComposeJavaLangObjectNull = (textCompose) != (null);
        if (textComposeJavaLangObjectNull) {




            textCompose.onClick(callbackArg_0);
        }
    }
    // Inflate and Bind Methods
    public static ItemComposeInputBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // Overloads without a component use DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemComposeInputBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent component) {
        return android.databinding.DataBindingUtil.<ItemComposeInputBinding>inflate(inflater, com.yahoo.mobile.android.heartbeat.R.layout.item_compose_input, root, attachToRoot, component);
    }
    public static ItemComposeInputBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemComposeInputBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent component) {
        // Inflates without a parent, then goes through bind so the tag check still applies.
        return bind(inflater.inflate(com.yahoo.mobile.android.heartbeat.R.layout.item_compose_input, null, false), component);
    }
    public static ItemComposeInputBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemComposeInputBinding bind(android.view.View view, android.databinding.DataBindingComponent component) {
        // Only a root tagged with this layout's binding tag is accepted; any other tag, or none,
        // throws RuntimeException.
        if (!"layout/item_compose_input_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemComposeInputBinding(component, view);
    }
    /* flag mapping
        flag 0 (0x1L): userSuggestionViewModel
        flag 1 (0x2L): textCompose
        flag 2 (0x4L): textCompose.focusListener
        flag 3 (0x8L): textCompose.textColor
        flag 4 (0x10L): null
    flag mapping end*/
}

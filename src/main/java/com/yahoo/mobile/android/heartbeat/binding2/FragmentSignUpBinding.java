/*
 * Connects a sign-up screen's three clickable views to a MenuViewModel presenter. The constructor
 * maps the views into six slots and creates three click listeners, each carrying a source id from
 * 1 to 3 that leads back to _internalCallbackOnClick. executeBindings attaches those listeners
 * only after invalidateAll. setPresenter just swaps the presenter, and each click consults the
 * presenter at the moment it happens. Clicks made before a presenter is set, or after it is set to
 * null, do nothing.
 */
package com.yahoo.mobile.android.heartbeat.binding2;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.viewmodel.MenuViewModel;

public class FragmentSignUpBinding extends ViewDataBinding implements OnClickListener.Listener {
    
    private static final ViewDataBinding.IncludedLayouts includes = null;
    
    private static final SparseIntArray viewIds;
    static {
        viewIds = new SparseIntArray();
        // Slots 4 and 5 are found by id; slots 0 to 3 come from binding tags in the layout.
        viewIds.put(R.id.hb_login_text, 4);
        viewIds.put(R.id.pbSignUp, 5);
    }
    
    /**
     * Bit 0x1 marks a presenter change and bit 0x2 a full invalidation; only 0x2 causes work in
     * executeBindings.
     */
    private long dirtyFlags = -1L;
    
    public final Button loginButton;
    public final TextView loginText;
    public final Button signUpButton;
    
    private final RelativeLayout buttonContainer;
    private final TextView footerText;
    public final ProgressBar signUpProgress;
    private MenuViewModel presenter;
    private final View.OnClickListener onFooterClick;
    private final View.OnClickListener onSignUpClick;
    private final View.OnClickListener onLoginClick;
    
    public FragmentSignUpBinding(DataBindingComponent bindingComponent, View root) {
        // Declares one observable slot, slot 0, which setPresenter uses.
        super(bindingComponent, root, 1);
        Object[] mapBindings = mapBindings(bindingComponent, root, 6, includes, viewIds);
        this.loginButton = ((Button) mapBindings[3]);
        this.loginButton.setTag(null);
        this.loginText = ((TextView) mapBindings[4]);
        this.signUpButton = ((Button) mapBindings[2]);
        this.signUpButton.setTag(null);
        this.buttonContainer = ((RelativeLayout) mapBindings[0]);
        this.buttonContainer.setTag(null);
        this.footerText = ((TextView) mapBindings[1]);
        this.footerText.setTag(null);
        this.signUpProgress = ((ProgressBar) mapBindings[5]);
        setRootTag(root);
        // listeners
        this.onFooterClick = new OnClickListener(this, 3);
        // Each listener, including the one on the line above, keeps its source id (3, 2 or 1), so
        // the single callback method can tell the three views apart.
        this.onSignUpClick = new OnClickListener(this, 2);
        this.onLoginClick = new OnClickListener(this, 1);
        invalidateAll();
    }
    
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of ORing; bit 0x2 alone is enough because executeBindings ignores
            // 0x1.
            dirtyFlags = 2;
        }
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
    public void setPresenter(MenuViewModel presenter) {
        // Registers the presenter in observable slot 0, so its change notifications reach
        // onFieldChange with localFieldId 0.
        updateRegistration(0, presenter);
        this.presenter = presenter;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // Id 103 is the same id that setVariable routes to this setter.
        notifyPropertyChanged(103);
        super.requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangePresenter((MenuViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangePresenter(MenuViewModel object, int fieldId) {
        switch (fieldId) {
            // Only field id 0 marks the presenter dirty; any other property change returns false
            // and triggers no rebind.
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x1L;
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
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        MenuViewModel presenter = this.presenter;
        // The listeners are fixed objects, so they are attached once per invalidation, and a new
        // presenter needs no reattachment. Traced through the ids: loginButton gets source 3
        // (onSecondaryClick), signUpButton gets source 2 (onPrimaryClick) and footerText gets
        // source 1 (onTertiaryClick).
        if ((dirtyFlags & 0x2L) != 0) {
            this.loginButton.setOnClickListener(onFooterClick);
            this.signUpButton.setOnClickListener(onSignUpClick);
            this.footerText.setOnClickListener(onLoginClick);
        }
    }
    
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // localize variables for thread safety
        MenuViewModel presenter = this.presenter;
    
        // The presenter is read once into a local so it cannot change between the null check and
        // the call; with no presenter the click is dropped.
        switch(sourceId) {
            case 1:
                if ((presenter != null)) {
                    presenter.onTertiaryClick(callbackArg_0);
                }
                break;
            case 2:
                if ((presenter != null)) {
                    presenter.onPrimaryClick(callbackArg_0);
                }
                break;
            case 3:
                if ((presenter != null)) {
                    presenter.onSecondaryClick(callbackArg_0);
                }
                break;
        }
    }
    public static FragmentSignUpBinding bind(View view, DataBindingComponent bindingComponent) {
        // The tag must match exactly; otherwise the error message includes whatever tag the view
        // carried.
        if (!"layout/fragment_sign_up_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentSignUpBinding(bindingComponent, view);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 103:
                // The cast is unchecked, so a value of another type throws ClassCastException; any
                // other id falls through and returns false.
                setPresenter((MenuViewModel) variable);
                return true;
        }
        return false;
    }
}

/*
 * Binds the sign-up fragment layout to a SignUpViewModel. It finds the layout's views, and on a
 * full rebind it attaches click listeners to the link text and to the two buttons. Each of the
 * three listeners carries a numeric source id and forwards to _internalCallbackOnClick, which
 * reads the current view model at click time and calls the matching handler. Because of that,
 * replacing the view model needs no listener rebinding. Bits in mDirtyFlags, changed only while
 * holding the binding's own lock, record what changed between setVariable, field-change callbacks
 * and executeBindings.
 */
package com.yahoo.mobile.android.heartbeat.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.view.View;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.viewmodel.SignUpViewModel;
import com.yahoo.widget.FujiLoader;

public class FragmentSignUpBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * These views are found by id rather than by binding tag and mapped to a slot in the bindings
     * array: the login text goes to slot 4 and the loader view to slot 5, after the tagged views
     * in slots 0 to 3.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.hb_login_text, 4);
        sViewsWithIds.put(R.id.pbSignUp, 5);
    }
    // views
    public final android.widget.Button hbCreateAccountBtn;
    public final android.widget.TextView hbLoginText;
    public final android.widget.Button hbYahooLoginBtn;
    private final android.widget.RelativeLayout containerLayout;
    private final android.widget.TextView linkText;
    // variables
    private SignUpViewModel mViewModel;
    // listeners
    private final android.view.View.OnClickListener linkTextClickListener;
    private final android.view.View.OnClickListener createAccountClickListener;
    private final android.view.View.OnClickListener yahooLoginClickListener;

    public final FujiLoader pbSignUp;
    /**
     * Bit 0x1 marks a new or changed view model and bit 0x2 a full invalidation; the initial -1
     * lasts only until the constructor calls invalidateAll, which replaces it with 0x2.
     */
    private long mDirtyFlags = -1;

    public FragmentSignUpBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The last argument reserves one observable slot, which setViewModel fills as slot 0 so
        // that onFieldChange receives the view model's change events.
        super(bindingComponent, root, 1);

        // Six slots in all: 0 to 3 hold views tagged for binding, and 4 and 5 hold the views
        // listed in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.hbCreateAccountBtn = ((android.widget.Button) bindings[3]);
        // Tagged views have their binding tag cleared once mapped; the id-only login text and
        // loader are not touched.
        this.hbCreateAccountBtn.setTag(null);
        this.hbLoginText = ((android.widget.TextView) bindings[4]);
        this.hbYahooLoginBtn = ((android.widget.Button) bindings[2]);
        this.hbYahooLoginBtn.setTag(null);
        this.containerLayout = ((android.widget.RelativeLayout) bindings[0]);
        this.containerLayout.setTag(null);
        this.linkText = ((android.widget.TextView) bindings[1]);
        this.linkText.setTag(null);
        this.pbSignUp = ((FujiLoader) bindings[5]);
        setRootTag(root);
        // listeners
        linkTextClickListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        createAccountClickListener = new android.databinding.generated.callback.OnClickListener(this, 3);
        yahooLoginClickListener = new android.databinding.generated.callback.OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x2 makes executeBindings attach listeners; assigning rather than
                // OR-ing drops any pending 0x1 bit, which executeBindings does not read.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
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
        // 128 is the variable id this binding accepts for the view model; any other id is not
        // stored and false is returned so the caller can tell.
        case 128 :
            setViewModel((SignUpViewModel) variable);
            break;
        default:
            variableSet = false;
            break;
        }
        return variableSet;
    }

    public void setViewModel(SignUpViewModel viewModel) {
        // Registers the new view model in observable slot 0 so its property changes reach
        // onFieldChange.
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized(this) {
            // Bit 0x1 schedules a pass, but executeBindings writes nothing for it, since the click
            // handlers look up mViewModel when a click arrives.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(128);
        super.requestRebind();
    }
    public SignUpViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((SignUpViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(SignUpViewModel ViewModel, int fieldId) {
        switch (fieldId) {
        // Field id 0 marks the view model as changed; any other field id is reported as unhandled.
        case 0: {
                synchronized(this) {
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
        // Snapshots and clears the flags under the lock, so a change arriving during this pass
        // sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final SignUpViewModel viewModel = mViewModel;
        // Only a full invalidation reaches here, so the listeners and the 500 handed to
        // setMinClickInterval are applied once per invalidateAll, not per view-model change; the
        // link text gets no interval.
        if ((dirtyFlags & 0x2L) != 0) {
            this.hbCreateAccountBtn.setOnClickListener(createAccountClickListener);
            com.yahoo.mobile.android.heartbeat.bindings.ViewBindingAdapters.setMinClickInterval(this.hbCreateAccountBtn, 500);
            this.hbYahooLoginBtn.setOnClickListener(yahooLoginClickListener);
            com.yahoo.mobile.android.heartbeat.bindings.ViewBindingAdapters.setMinClickInterval(this.hbYahooLoginBtn, 500);
            this.linkText.setOnClickListener(linkTextClickListener);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
        case 1: {
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            SignUpViewModel viewModel = mViewModel;

            // A click with no view model set is ignored; the same guard repeats for the other two
            // sources.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModel.onLinkClick(callbackArg_0);
            }
            break;
        }
        case 3: {
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            SignUpViewModel viewModel = mViewModel;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModel.onCreateAccountClick(callbackArg_0);
            }
            break;
        }
        case 2: {
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            SignUpViewModel viewModel = mViewModel;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModel.onYahooLoginClick(callbackArg_0);
            }
            break;
        }
        }
    }
    public static FragmentSignUpBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentSignUpBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<FragmentSignUpBinding>inflate(inflater, R.layout.fragment_sign_up, root, attachToRoot, bindingComponent);
    }
    public static FragmentSignUpBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentSignUpBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_sign_up, null, false), bindingComponent);
    }
    public static FragmentSignUpBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentSignUpBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root view must carry this layout's binding tag; a view inflated from another layout
        // fails here with a RuntimeException instead of a cast error later.
        if (!"layout/fragment_sign_up_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentSignUpBinding(bindingComponent, view);
    }
}

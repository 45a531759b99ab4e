/*
 * Runs the sign-in screen, whose MenuViewModel buttons switch accounts, sign in or close the host
 * activity. The signInTapped flag survives recreation. It marks that the user started a sign-in,
 * so a view rebuilt with an active account waits for the sign-in result instead of moving on. If
 * the user did not tap and an account is already active, the fragment goes straight to
 * proceedToCreateProfile. Sign-in results arrive with request code 921 or 922: success loads the
 * account on the executor and tells the SettingsView host to turn notifications on, while failure
 * resets the presenter and shows a toast.
 */
package com.yahoo.mobile.android.heartbeat.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.yahoo.mobile.android.broadway.contracts.ExecutorHolder;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.accounts.AppAccountManager;
import com.yahoo.mobile.android.heartbeat.analytics.AnalyticsTracker;
import com.yahoo.mobile.android.heartbeat.binding2.FragmentSignUpBinding;
import com.yahoo.mobile.android.heartbeat.navigation.SettingsView;
import com.yahoo.mobile.android.heartbeat.viewmodel.MenuViewModel;
import com.yahoo.mobile.client.share.account.IAccountManager;
import com.yahoo.squidi.DependencyInjector;

import javax.inject.Inject;

/**
 * Lets the user sign in or switch to another account.
 */
public class SignUpFragment extends HuddleBaseFragment implements
        MenuViewModel.MenuListener {

    @Inject private IAccountManager mAccountManager;
    @Inject private AppAccountManager mAppAccountManager;
    @Inject private ExecutorHolder mExecutorUtils;

    private FragmentSignUpBinding binding;
    private MenuViewModel presenter;
    /**
     * Set only when the host activity implements SettingsView and cleared on detach, so every use
     * is null-checked.
     */
    private SettingsView listener;

    /**
     * True from a sign-in tap until onViewCreated next sees an active account; saved as
     * "userSignInTap".
     */
    private boolean signInTapped = false;

    /**
     * Use this factory method to create a new instance
     */
    public static SignUpFragment newInstance() {
        SignUpFragment signUpFragment = new SignUpFragment();
        signUpFragment.setArguments(new Bundle());
        return signUpFragment;
    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // Fills the @Inject fields before anything below uses them.
        DependencyInjector.inject(this);
        if (saveInstanceState != null) {
            signInTapped = saveInstanceState.getBoolean("userSignInTap");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SettingsView) {
            listener = (SettingsView) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putBoolean("userSignInTap", signInTapped);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        syncActivityNavigation();
        // An active account after a tap only consumes the flag, leaving onActivityResult to go on;
        // without a tap the fragment moves on at once, and with no account the presenter is reset.
        if (mAppAccountManager.hasActiveAccount()) {
            if (signInTapped) {
                signInTapped = false;
            } else {
                BroadwayLog.debug("SignUpFragment", "User is already logged in! Moving to create " +
                            "profile page");
                proceedToCreateProfile();
            }
        } else if (presenter != null) {
            presenter.reset();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.startPageSession();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = (FragmentSignUpBinding) DataBindingUtil.inflate(inflater,
                R.layout.fragment_sign_up, container, false);
        presenter = new MenuViewModel(this);
        binding.setPresenter(presenter);
        return binding.getRoot();
    }

    @Override
    public void scrollToTop() {
    }

    @Override
    public void reload() {
    }

    @Override
    public void onPrimaryAction() {
        signInTapped = true;
        // The flag is set before leaving the screen, so the view rebuilt on return is not taken as
        // an earlier sign-in.
        mAccountManager.switchAccount(getActivity(), null);
    }

    @Override
    public void onSecondaryAction() {
        signInTapped = true;
        mAccountManager.signIn(getActivity());
    }

    private void proceedToCreateProfile() {
        // Every step, the presenter reset and host call included, runs on the executor thread; a
        // detach before then leaves listener null and skips the notification call.
        mExecutorUtils.execute(new Runnable() {
            @Override
            public void run() {
                mAppAccountManager.loadActiveAccount();
                presenter.reset();
                if (listener != null) {
                    listener.setNotifications(true);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Either of the two sign-in request codes takes this path; any other result code counts as
        // failure.
        if (requestCode == 922 ||
                requestCode == 921) {
            if (resultCode == Activity.RESULT_OK) {
                BroadwayLog.debug("SignUpFragment", "Log in Successful");
                proceedToCreateProfile();
            } else {
                presenter.reset();
                Toast.makeText(getActivity(), R.string.hb_login_error,
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onTertiaryAction() {
        // Closes the host activity, not just this fragment.
        getActivity().finish();
    }
}

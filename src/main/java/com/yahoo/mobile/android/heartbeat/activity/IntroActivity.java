package com.yahoo.mobile.android.heartbeat.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.accounts.AppAccountManager;
import com.yahoo.mobile.android.heartbeat.fragments.CreateProfileFragment;
import com.yahoo.mobile.android.heartbeat.fragments.SignUpFragment;
import com.yahoo.mobile.android.heartbeat.fragments.SplashScreenFragment;
import com.yahoo.mobile.android.heartbeat.navigation.SettingsView;
import com.yahoo.mobile.android.heartbeat.util.SharedPrefStore;
import com.yahoo.mobile.client.share.account.IAccount;
import com.yahoo.squidi.DependencyInjector;

import javax.inject.Inject;

/**
 * Launcher: shows the splash, then sign-in, then profile creation, remembering the step reached.
 * When the profile exists and an account is active, it hands over to HuddleMainActivity.
 */
public class IntroActivity extends AppCompatActivity implements SettingsView {

    public enum IntroStep { SPLASH, SIGN_UP, CREATE_PROFILE }

    @Inject
    private SharedPrefStore mSharedPrefStore;
    @Inject
    private AppAccountManager mAppAccountManager;

    public IntroActivity() {
        // Injection runs in the constructor, so both stores are set before onCreate reads them.
        DependencyInjector.inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro_layout);
        // An already signed-in user never sees the intro. finish() then opens HuddleMainActivity.
        if (isSignedIn()) {
            finish();
        } else if (savedInstanceState == null) {
            // On recreation the fragment manager restores the shown step, so a new step is added
            // only on a fresh start. A saved CREATE_PROFILE resumes at sign-in, and any other
            // saved step restarts at the splash.
            IntroStep step = mSharedPrefStore.getCurrentIntroScreen();
            showStep(step == IntroStep.CREATE_PROFILE ? IntroStep.SIGN_UP : IntroStep.SPLASH);
        }
    }

    private boolean isSignedIn() {
        return mSharedPrefStore.isUserAccountCreated() && mAppAccountManager.hasActiveAccount();
    }

    private void showStep(IntroStep step) {
        Fragment fragment;
        switch (step) {
            case SIGN_UP:
                fragment = SignUpFragment.newInstance();
                break;
            case CREATE_PROFILE:
                fragment = CreateProfileFragment.newInstance(false);
                break;
            default:
                fragment = SplashScreenFragment.newInstance();
                break;
        }
        // The step is saved before the transaction. The commit allows state loss, so a step
        // reported after onSaveInstanceState does not throw, and the saved step still records it.
        mSharedPrefStore.setCurrentIntroScreen(step);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment, step.name())
                .commitAllowingStateLoss();
    }

    /** The sign-in screens report to the activity; their result goes on to the visible step. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Request codes with the upper 16 bits set came from a fragment and were already routed by
        // super. Only codes started by the activity are passed on, so no result arrives twice.
        if (current != null && (requestCode & 0xffff0000) == 0) {
            current.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** Leaving the intro with a created profile opens the main screen. */
    @Override
    public void finish() {
        if (isSignedIn()) {
            startActivity(new Intent(this, HuddleMainActivity.class));
        }
        super.finish();
    }

    /** The splash is over: sign in next. */
    @Override
    public void signOut() {
        showStep(IntroStep.SIGN_UP);
    }

    /** Signed in: create the profile next. */
    @Override
    public void setNotifications(boolean notifications) {
        if (notifications) {
            // The step change is posted to the UI thread, so the fragment transaction runs there
            // whichever thread reports sign-in. false does nothing.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showStep(IntroStep.CREATE_PROFILE);
                }
            });
        }
    }

    @Override
    public void showAccount(IAccount account) {
    }

    @Override
    public void setSound(boolean sound) {
    }

    /** The new profile is saved: the intro is over. */
    @Override
    public void setVibrate(boolean vibrate) {
        if (vibrate) {
            finish();
        }
    }

    @Override
    public void setEnabled(boolean setEnabled) {
    }

    public void applyStatusBarOverlay() {
        setStatusBarColor(ContextCompat.getColor(this, R.color.hb_black_overlay));
    }

    @TargetApi(21)
    public void setStatusBarColor(int color) {
        // Below API 21 this call does nothing.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(color);
        }
    }
}

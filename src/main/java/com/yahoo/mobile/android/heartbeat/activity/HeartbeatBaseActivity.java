/*
 * Gives every activity in the app a shared lifecycle: dependencies are injected at construction,
 * views are bound whenever a layout is set, and onStart sends the user back to the intro screen
 * when the stored login flag or the active account is missing. Subclasses call setContentView(int)
 * in onCreate, which creates the view binding that onDestroy later releases. Work registered
 * through subscribe is held in one composite that onPause unsubscribes and replaces, so those
 * subscriptions last only until the next pause. Two helpers set the status bar color on API 21 and
 * above.
 */
package com.yahoo.mobile.android.heartbeat.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.yahoo.mobile.android.broadway.contracts.ExecutorHolder;
import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.accounts.AppAccountManager;
import com.yahoo.mobile.android.heartbeat.navigation.Subscriber;
import com.yahoo.mobile.android.heartbeat.util.SharedPrefStore;
import com.yahoo.mobile.android.heartbeat.util.UserFeatureFlagSharedPrefStore;
import com.yahoo.squidi.DependencyInjector;

import javax.inject.Inject;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

@SuppressLint("Registered")
public abstract class HeartbeatBaseActivity extends AppCompatActivity implements Subscriber {
    @Inject
    private ExecutorHolder mExecutorUtils;
    @Inject
    private AppAccountManager mAppAccountManager;
    @Inject
    private SharedPrefStore mSharedPrefStore;
    @Inject
    private UserFeatureFlagSharedPrefStore mUserFeatureFlagSharedPrefStore;

    // make sure every subclass performs a setContentView(...) with a
    // valid layout resource
    private Unbinder unbinder;

    private CompositeSubscription mSubscriptions = new CompositeSubscription();

    /**
     * Injection runs in the constructor, so the injected fields are already set when onCreate or
     * onStart read them.
     */
    public HeartbeatBaseActivity() {
        DependencyInjector.inject(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unbinder stays null when a subclass never called setContentView(int), and the guard
        // skips unbinding in that case.
        if (null != unbinder) {
            unbinder.unbind();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        unbinder = ButterKnife.bind(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The check runs on every start, not only on creation, so coming back to an activity after
        // the account is gone also leads to the intro screen.
        ensureLoggedIn();
    }

    /**
     * Ensures that the user is logged into Huddle by checking local login status and session
     * existence. If the check fails, we go back to the {@link IntroActivity}.
     *
     */
    public void ensureLoggedIn() {
        boolean isLoggedIn = mSharedPrefStore.isUserAccountCreated();
        // Both the stored account-created flag and an active account are required; if either one
        // fails, the user goes to the intro screen and this activity closes.
        if (!isLoggedIn || !mAppAccountManager.hasActiveAccount()) {
            showIntroScreen();
            finish();
        }
    }

    private void showIntroScreen() {
        Intent intent = new Intent(this, IntroActivity.class);
        // NEW_TASK together with CLEAR_TASK clears the current task, so the intro screen starts
        // with none of this app's activities behind it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mSubscriptions != null && mSubscriptions.hasSubscriptions()) {
            mSubscriptions.unsubscribe();
        }
        // A fresh composite is needed because an unsubscribed CompositeSubscription unsubscribes
        // anything added to it later at once; without this, subscribe calls after the first pause
        // would be cancelled immediately.
        mSubscriptions = new CompositeSubscription();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @TargetApi(21)
    public void applyStatusBarOverlay() {
        int statusBarColor = ContextCompat.getColor(this, R.color.hb_black_overlay);
        setStatusBarColor(statusBarColor);
    }

    @TargetApi(21)
    public void setStatusBarColor(int color) {
        // Window.setStatusBarColor exists only from API 21, so on older versions the color is left
        // unchanged.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(color);
        }
    }

    @Override
    public void subscribe(Subscription s) {
        if (null != mSubscriptions) {
            mSubscriptions.add(s);
        }
    }
}

/*
 * Abstract base for the app's fragments. It injects dependencies when constructed, binds views in
 * onViewCreated and unbinds them in onDestroyView. It keeps an Rx subscription container that is
 * emptied at every onStop. It also wraps toolbar, action bar and status bar calls that cast the
 * host activity. It launches activities, shows snackbars, and for request code 202 turns the
 * returned moderation action into a success snackbar. Subclasses must supply scrollToTop and
 * reload.
 */
package com.yahoo.mobile.android.heartbeat.fragments;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.yahoo.mobile.android.broadway.contracts.CardClickHandler;
import com.yahoo.mobile.android.broadway.proto.BroadwayInjectable;
import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.activity.HeartbeatBaseActivity;
import com.yahoo.mobile.android.heartbeat.activity.IntroActivity;
import com.yahoo.mobile.android.heartbeat.analytics.AnalyticsTracker;
import com.yahoo.mobile.android.heartbeat.model.ModerationAction;
import com.yahoo.mobile.android.heartbeat.navigation.ActivityLauncher;
import com.yahoo.mobile.android.heartbeat.navigation.ProgressView;
import com.yahoo.mobile.android.heartbeat.navigation.Refreshable;
import com.yahoo.mobile.android.heartbeat.navigation.Subscriber;
import com.yahoo.mobile.android.heartbeat.util.NetworkUtils;
import com.yahoo.mobile.android.heartbeat.util.SnackbarUtils;
import com.yahoo.mobile.android.heartbeat.util.UserFeatureFlagSharedPrefStore;
import com.yahoo.squidi.DependencyInjector;

import javax.inject.Inject;

import rx.subscriptions.CompositeSubscription;
import rx.Subscription;

/**
 * Base fragment for Heartbeat, containing common methods/utilities shared by its fragments.
 */

public abstract class HuddleBaseFragment extends Fragment implements Subscriber, ProgressView,
        ActivityLauncher {

    @Inject
    protected BroadwayInjectable mBwProtoManager;

    @Inject
    protected CardClickHandler mActionService;

    @Inject
    private UserFeatureFlagSharedPrefStore mUserFeatureFlagSharedPrefStore;

    /**
     * Bound as an optional view, so it is null in layouts that lack coordinator_layout_container
     * and again after onDestroyView.
     */
    @BindView(R.id.coordinator_layout_container)
    protected CoordinatorLayout mRootCoordinatorLayout;

    protected Toolbar toolbar;
    /**
     * Set in onAttach only when the host context implements Refreshable, and cleared in onDetach,
     * so callers must expect null.
     */
    protected Refreshable activityHost;
    /**
     * Null until onCreate, so subscribe drops anything passed in earlier. Replaced by a new
     * container at every onStop.
     */
    private CompositeSubscription subscriptions;
    /**
     * Held from onViewCreated so that onDestroyView can null the bound view fields of this class
     * and of any subclass.
     */
    private Unbinder unbinder;

    public HuddleBaseFragment() {
        DependencyInjector.inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.subscriptions = new CompositeSubscription();
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.startPageSession();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The unbinder stays null if no view was ever bound, for example when the fragment never
        // created a view.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Release the current subscriptions and start over with an empty container
        if (subscriptions != null && subscriptions.hasSubscriptions()) {
            // In RxJava 1, an unsubscribed CompositeSubscription immediately unsubscribes anything
            // added later. That is why the next line always installs a fresh container rather than
            // reusing this one.
            subscriptions.unsubscribe();
        }
        subscriptions = new CompositeSubscription();

    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Bound fields exist only after this call, so a subclass must call super.onViewCreated
        // before it touches them, as HuddleFeedbackFragment does.
        unbinder = ButterKnife.bind(this, view);
    }

    /**
     * Sets the {@link Toolbar} to use for this Fragment.
     *
     * @param root The root View to use in {@code Fragment#onCreateView},
     *             this is used in order to call {@code findViewById} on it.
     * @param title The title of toolbar. Leave {@code null} to not override
     */
    protected void setupToolbar(View root, String title) {
        // A layout without R.id.toolbar leaves toolbar null. The title and support action bar are
        // then not set, and setNavigationIconRes does nothing.
        toolbar = (Toolbar) root.findViewById(R.id.toolbar);

        if (toolbar != null) {
            if (title != null) {
                toolbar.setTitle(title);
            }
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        }
    }

    /**
     * Requires the fragment to be attached to an AppCompatActivity, because the cast is unchecked.
     */
    protected ActionBar getSupportActionBar() {
        return ((AppCompatActivity) getActivity()).getSupportActionBar();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void syncActivityNavigation() {
        // Only these two host types are handled. Any other activity is left untouched. @TargetApi
        // only silences lint and does not check the device's API level.
        if (getActivity() instanceof HeartbeatBaseActivity) {
            ((HeartbeatBaseActivity) getActivity()).applyStatusBarOverlay();
        } else if (getActivity() instanceof IntroActivity) {
            ((IntroActivity) getActivity()).applyStatusBarOverlay();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void setActivityState(int primaryDarkColor) {
        // Same host dispatch as syncActivityNavigation, passing the color value through unchanged.
        if (getActivity() instanceof HeartbeatBaseActivity) {
            ((HeartbeatBaseActivity) getActivity()).setStatusBarColor(primaryDarkColor);
        } else if (getActivity() instanceof IntroActivity) {
            ((IntroActivity) getActivity()).setStatusBarColor(primaryDarkColor);
        }
    }

    protected void setActionBarTitle(String title) {
        ActionBar supportActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        // A null or empty title is ignored, so the previous action bar title stays visible.
        if (!TextUtils.isEmpty(title) && supportActionBar!= null) {
            supportActionBar.setTitle(title);
        }
    }

    protected void enableHomeButton() {
        ActionBar supportActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Subclasses with nothing to scroll may leave this empty, as HuddleFeedbackFragment does.
     */
    public abstract void scrollToTop();

    public abstract void reload();

    @Override
    public void subscribe(Subscription subscription) {
        // Null subscriptions are ignored, as is anything passed before onCreate. The added
        // subscription lives only until the next onStop.
        if (this.subscriptions != null && subscription != null) {
            this.subscriptions.add(subscription);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference so the detached fragment does not keep the activity alive.
        activityHost = null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Refreshable) {
            activityHost = (Refreshable) context;
        }
        // Every subclass takes part in the options menu.
        setHasOptionsMenu(true);
    }

    protected void scrollRecyclerToTop(RecyclerView mRecyclerView) {
        if (mRecyclerView != null) {
            RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
            // Only LinearLayoutManager and its subclasses are scrolled; other layout managers are
            // left alone. The call places item 0 with a 20 pixel offset from the list's start
            // edge.
            if (layoutManager instanceof LinearLayoutManager) {
                ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(0, 20);
            }
        }
    }

    @Override
    public void launchActivity(Intent intent, int requestCode) {
        // When the fragment is not added, no activity starts and a generic error snackbar is shown
        // instead.
        if (isAdded()) {
            // A positive code asks for a result, which arrives in onActivityResult. For example,
            // 202 is handled below. A code of 0 or less starts the activity without expecting a
            // result.
            if (requestCode > 0) {
                startActivityForResult(intent, requestCode);
            } else {
                startActivity(intent);
            }
        } else {
            SnackbarUtils.showSnackbar(getView(), R.string.hb_error_generic);
        }
    }

    public void setNavigationIconRes(int navigationIconRes) {
        if (toolbar != null) {
            // Expects setupToolbar to have run. That call sets toolbar and makes it the support
            // action bar that receives the content description.
            toolbar.setNavigationIcon(getResources().getDrawable(navigationIconRes));
            getSupportActionBar().setHomeActionContentDescription(R.string.sidebar_button);
        }
    }

    @Override
    public void showError(int messageId, Throwable throwable) {
        NetworkUtils.showErrorSnackbar(getView(), messageId, throwable);
    }

    @Override
    public void showSnackbar(int messageId) {
        SnackbarUtils.showSnackbar(getView(), messageId);
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 202:
                if (resultCode == Activity.RESULT_OK) {
                    // The extra must hold a ModerationAction constant name. valueOf throws
                    // IllegalArgumentException for any other non-empty value.
                    if (data != null && !TextUtils.isEmpty(data.getStringExtra("showMoreActionType"))) {
                        ModerationAction actionType = ModerationAction.valueOf(data.getStringExtra("showMoreActionType"));
                        // Only these three actions show a confirmation. Other actions, other
                        // result codes and other request codes show nothing.
                        switch (actionType) {
                            case SHADOW_DELETE:
                                SnackbarUtils.showSnackbar(getView(), R.string.hb_shadow_delete_success);
                                break;
                            case DEMOTE:
                                SnackbarUtils.showSnackbar(getView(), R.string.hb_demote_post_successful);
                                break;
                            case BAN_24_HOURS:
                                SnackbarUtils.showSnackbar(getView(), R.string.hb_ban_user_success);
                                break;
                        }
                    }
                }
                break;
        }
    }
}

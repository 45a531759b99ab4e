/*
 * Shows a brief splash screen and sets the activity state with the cerise color. Half a second
 * after the view is created, it records onboarding as done and calls signOut on the host. The host
 * is reached only if the attaching context implements SettingsView. onAttach stores that host and
 * onDetach clears it, so a delay that fires after detach still records the event but calls nothing
 * on the host.
 */
package com.yahoo.mobile.android.heartbeat.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.analytics.AnalyticsTracker;
import com.yahoo.mobile.android.heartbeat.navigation.SettingsView;

/**
 * Simple transition screen.
 */
public class SplashScreenFragment extends HuddleBaseFragment {
    private SettingsView navigationListener;

    @BindView(R.id.hb_splash_screen_container) FrameLayout mFrameLayout;

    public static SplashScreenFragment newInstance() {
        final SplashScreenFragment fragment = new SplashScreenFragment();

        // The arguments bundle is empty; the fragment takes no parameters.
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Called after the fragment has been attached to it's Activity.
     * @param context The {@link android.content.Context} to attach to.
     */
    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // Any other host leaves navigationListener null, and the splash then ends without a
        // signOut call.
        if (context instanceof SettingsView) {
            navigationListener = (SettingsView) context;
        }
    }

    @Override
    public void onDetach() {
        navigationListener = null;
        super.onDetach();
    }

    @Override
    public View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_splash_screen, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setActivityState(ContextCompat.getColor(getContext(), R.color.hb_cerise));
        // The delay of 500 is in milliseconds.
        mFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Tracking runs before the listener check in onSplashFinished, so it happens even
                // when there is no host listener.
                AnalyticsTracker.trackOnboardingDone();
                onSplashFinished();
            }
        }, 500); // Small delay in finishing the screen
    }

    @Override
    public void scrollToTop() {
    }

    @Override
    public void reload() {
    }

    private void onSplashFinished() {
        if (navigationListener != null) {
            navigationListener.signOut();
        }
    }
}

/*
 * Keeps an attached snack bar above the bottom bar by setting the snack bar's bottom margin to the
 * bar height, and reports snack bar attachment and removal on the event bus. The callbacks b, c
 * and d track the current snack bar view. A subscription to BottomBarHiddenChangeEvent, fed by
 * BottomBarHidingBehavior, re-applies the margin when the bar comes back into view. The
 * SnackBarVisibilityEvent posts made here are what stop BottomBarHidingBehavior from moving the
 * bar while a snack bar shows.
 */
package com.yahoo.mobile.android.heartbeat.behaviors;

import android.content.Context;
import android.os.Build;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.util.AttributeSet;
import android.view.View;

import com.yahoo.mobile.android.commons.logging.Logger;
import com.yahoo.mobile.android.heartbeat.HeartBeatApplication;
import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.events.BottomBarHiddenChangeEvent;
import com.yahoo.mobile.android.heartbeat.events.EventBus;
import com.yahoo.mobile.android.heartbeat.events.HbEvent;
import com.yahoo.mobile.android.heartbeat.events.SnackBarVisibilityEvent;
import com.yahoo.mobile.android.heartbeat.util.RxObservers;
import com.yahoo.squidi.Injector;

import javax.inject.Inject;

import rx.d_2;
import rx.e_2;
import rx.k;

/**
 * Lifts an attached snack bar above the bottom bar while the bottom bar is visible.
 */
public class SnackBarMovingBehavior extends CoordinatorLayout.Behavior<View> {

    private static float bottomBarHeight = 0;
    /**
     * Fixed once per process from the platform level; below API 11, b never reports a dependency.
     */
    private static final boolean animationSupported;

    /**
     * Mirrors the last BottomBarHiddenChangeEvent received; it starts false, meaning the bar is
     * shown.
     */
    private boolean bottomBarHidden = false;
    private boolean snackBarAttached;
    @Inject
    private EventBus<HbEvent> mHbEventBus;
    private View snackBarView;

    static {
        bottomBarHeight = HeartBeatApplication.getInstance()
                                               .getResources().getDimension(R.dimen.hb_bb_height);
        animationSupported = Build.VERSION.SDK_INT >= 11;
    }

    public SnackBarMovingBehavior(final Context context, final AttributeSet attrs) {
        // Injection must come before the bus is used on the next line; the subscriber field is
        // already set because field initializers run before the constructor body.
        Injector.inject(this);
        bottomBarObservable = mHbEventBus.observe(BottomBarHiddenChangeEvent.class)
                                         .a(rx.a.b.a_2.a());
        bottomBarSubscription = bottomBarObservable.a(bottomBarHiddenSubscriber);
    }

    @Override
    public boolean b(CoordinatorLayout parent, View child, View dependency) {
        if (!animationSupported) {
            return false;
        }
        // Only snack bar layouts count as dependencies; any other view yields false.
        return dependency instanceof Snackbar.SnackbarLayout;
    }

    @Override
    public boolean c(CoordinatorLayout parent, View child, View dependency) {
        if (!(dependency instanceof Snackbar.SnackbarLayout)) {
            return false;
        }

        // snackBarView is null only before the first call for a snack bar and after d clears it,
        // so the visible event goes out once per attachment.
        if (snackBarView == null) {
            // Only notify once when snack bar is attached.
            mHbEventBus.post(new SnackBarVisibilityEvent(true));
        }

        // dependency = snack bar view instance
        snackBarView = dependency;

        // If the bar is hidden when the snack bar attaches, the margin is left alone until the bar
        // is shown again.
        if (!bottomBarHidden && !snackBarAttached) {
            // Only on initial attachment do we want the bottom margin set like this.
            // All other times it should be set via bottomBarHiddenChangeEvent.
            applyBottomMargin();
        }
        snackBarAttached = true;

        // Don't actually adjust anything, rather respond to events to hide and adjust the
        // bottom bar instead
        return false;
    }

    private void applyBottomMargin() {
        if (snackBarView != null) {
            // The margin is set only when the params are CoordinatorLayout's. The float height is
            // truncated, so 56.7 px becomes 56, and requestLayout makes the new margin take
            // effect.
            if (snackBarView.getLayoutParams() instanceof CoordinatorLayout.LayoutParams) {
                ((CoordinatorLayout.LayoutParams) snackBarView.getLayoutParams()).bottomMargin = (int) bottomBarHeight;
                snackBarView.requestLayout();
            }
        }
    }

    @Override
    public void d(CoordinatorLayout parent, View child, View dependency) {
        super.d(parent, child, dependency);
        // Resetting both fields makes the next snack bar trigger a fresh visible event and an
        // initial margin in c.
        if (dependency instanceof Snackbar.SnackbarLayout) {
            snackBarAttached = false;
            snackBarView = null;
            mHbEventBus.post(new SnackBarVisibilityEvent(false));
        }
    }

    private final e_2<BottomBarHiddenChangeEvent> bottomBarHiddenSubscriber
            = new RxObservers.ErrorAwareSubscriber<BottomBarHiddenChangeEvent>() {
        @Override
        public void onNext(BottomBarHiddenChangeEvent bottomBarTracker) {
            onBottomBarHiddenChanged(bottomBarTracker);
        }

        @Override
        public void onError(Throwable e) {
            Logger.error("SnackBarMovingBehavior", "Error in Event Bus bottomBarHiddenChangeEvent: ", e);
        }

        public void onBottomBarHiddenChanged(BottomBarHiddenChangeEvent bottomBarTracker) {
            // Compare with the old flag before overwriting it. Only a hidden-to-shown change
            // touches the margin; hiding the bar leaves the margin as it is. For example, with the
            // flag true and an event saying not hidden, the margin is applied and then the flag
            // becomes false.
            if (bottomBarHidden && !bottomBarTracker.isHidden()) {
                // Bottom bar is being shown, move the snack bar above it
                applyBottomMargin();
            }

            bottomBarHidden = bottomBarTracker.isHidden();
        }
    };

    private d_2<BottomBarHiddenChangeEvent> bottomBarObservable;
    private k bottomBarSubscription;
}

/*
 * Hides the bottom bar by animating its vertical translation to the bar height when content
 * scrolls down, and returns it to zero when content scrolls up. The bar stays put while a snack
 * bar is showing. onScrolled flips the hidden flag only when the scroll direction changes, then
 * calls animateBottomBar, which also posts a BottomBarHiddenChangeEvent for
 * SnackBarMovingBehavior. A subscription set up in the constructor keeps snackBarShown current
 * from SnackBarVisibilityEvent posts.
 */
package com.yahoo.mobile.android.heartbeat.behaviors;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v4.view.b.c_2;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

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
 * Slides the bottom bar out of view when scrolling down and back in when scrolling up,
 * unless a snack bar is currently shown.
 */
public class BottomBarHidingBehavior extends CoordinatorLayout.Behavior<View> {

    @Inject
    private EventBus<HbEvent> mHbEventBus;

    /**
     * Read once at class load and shared by every instance, so the application instance and its
     * resources must exist before this class is first used; getDimension yields pixels.
     */
    private static float bottomBarHeight = 0;
    private static final Interpolator interpolator = new c_2();

    private boolean hidden;
    /**
     * Created on the first call with a non-null view and reused afterwards, so it stays bound to
     * that first view.
     */
    private ViewPropertyAnimatorCompat translationAnimator;
    private boolean snackBarShown;

    static {
        bottomBarHeight = HeartBeatApplication.getInstance().getResources().getDimension(R.dimen.hb_bb_height);
    }

    public BottomBarHidingBehavior(Context context, AttributeSet attrs) {
        // Must come first, because the bus used on the next line is only set by injection. The
        // subscriber field is already set here, since instance field initializers run before the
        // constructor body wherever they appear in the file.
        Injector.inject(this);
        snackBarObservable = mHbEventBus.observe(SnackBarVisibilityEvent.class)
                                        .a(rx.a.b.a_2.a());
        snackBarSubscription = snackBarObservable.a(snackBarVisibilitySubscriber);
    }

    public void onScrolled(View storyDetailsFragment, int dy) {
        if (snackBarShown) {
            // Don't animate any of this if snack bar is shown.
            return;
        }

        // A dy of zero counts as upward, so it shows the bar if it is hidden. Each branch fires
        // only on a change: with hidden false, dy 12 hides the bar, and a following dy 5 does
        // nothing.
        if (dy <= 0 && hidden) {
            if (Logger.isDebugEnabled()) {
                Logger.debug("SnackBarMovingBehavior", "on scroll up");
            }
            hidden = false;
            animateBottomBar(storyDetailsFragment, false);
        } else if (dy > 0 && !hidden) {
            if (Logger.isDebugEnabled()) {
                Logger.debug("SnackBarMovingBehavior", "on scroll down");
            }
            hidden = true;
            animateBottomBar(storyDetailsFragment, true);
        }
    }

    void animateBottomBar(View bottomBar, boolean hide) {
        // Hidden means pushed down by exactly the bar height; shown means no offset.
        final float translationY = hide ? bottomBarHeight : 0;
        if (bottomBar != null) {
            if (translationAnimator == null) {
                translationAnimator = ViewCompat.animate(bottomBar);
                translationAnimator.a(300L);
                translationAnimator.setInterpolator(interpolator);
            } else {
                translationAnimator.b();
            }
            translationAnimator.c(translationY)
                               .c();
        }

        // Posted even when the view is null, so listeners still learn the requested state.
        mHbEventBus.post(new BottomBarHiddenChangeEvent(hide));
    }

    private final e_2<SnackBarVisibilityEvent> snackBarVisibilitySubscriber
            = new RxObservers.ErrorAwareSubscriber<SnackBarVisibilityEvent>() {
        @Override
        public void onNext(SnackBarVisibilityEvent snackBarVisibilityEvent) {
            onSnackBarVisibility(snackBarVisibilityEvent);
        }

        @Override
        public void onError(Throwable e) {
            Logger.error("SnackBarMovingBehavior", "Error in Event Bus bottomBarHiddenChangeEvent: ", e);
        }

        public void onSnackBarVisibility(SnackBarVisibilityEvent snackbarVisibility) {
            // While this is true, onScrolled returns early and the hidden flag stays as it was.
            snackBarShown = snackbarVisibility.isVisible();
        }
    };

    private d_2<SnackBarVisibilityEvent> snackBarObservable;
    private k snackBarSubscription;
}

/*
 * CoordinatorLayout behavior that lifts its view clear of a Snackbar by translating it upward as
 * the Snackbar slides in, and resets it when the Snackbar is removed.
 */
package com.yahoo.mobile.android.heartbeat.behaviors;

import android.os.Build;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.view.View;

public class MoveUpwardBehavior extends CoordinatorLayout.Behavior<View> {

    /**
     * View translation properties used below exist from API 11; on older SDKs no Snackbar
     * dependency is declared.
     */
    private static final boolean IS_SUPPORTED = Build.VERSION.SDK_INT >= 11;

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return IS_SUPPORTED && (dependency instanceof Snackbar.SnackbarLayout);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        if (dependency instanceof Snackbar.SnackbarLayout) {
            // The offset is the Snackbar's visible height, capped at 0 so the child only moves up:
            // a 48 px Snackbar at translation 0 gives -48.
            float translationY = Math.min(0, dependency.getTranslationY() - dependency.getHeight());
            child.setTranslationY(translationY);
        }
        return false;
    }

    @Override
    public void onDependentViewRemoved(CoordinatorLayout parent, View child, View dependency) {
        if (dependency instanceof Snackbar.SnackbarLayout) {
            float translationY = 0f;
            child.setTranslationY(translationY);
        }
    }

}

/*
 * Contract for starting an animation on a view and reporting when it completes.
 */
package com.yahoo.mobile.client.share.sidebar.animation;

import android.view.View;

public interface Expandable {
    void startAnimation(final View view);

    boolean isStarted();

    void onAnimationComplete();
}

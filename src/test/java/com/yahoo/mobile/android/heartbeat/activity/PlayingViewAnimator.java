package com.yahoo.mobile.android.heartbeat.activity;

import android.widget.ViewAnimator;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets ViewAnimator (and so TextSwitcher) run its own code, which starts the in and out
 * animations as a device does; Robolectric's default shadow switches children without them, so
 * the app's work that waits for an animation's end would never run.
 */
@Implements(ViewAnimator.class)
public class PlayingViewAnimator extends ShadowViewGroup {
}

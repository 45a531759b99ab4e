/*
 * Configures a TextSwitcher's in and out animations for an upward or downward zoom-move
 * transition, optionally recoloring its two TextViews first so one reads as highlighted and the
 * other as dimmed. Each call only installs animations and colors; they take effect on the
 * switcher's next text change, and clearAnimations removes them so later changes switch instantly.
 * The listener is attached to the in animation only.
 */
package com.yahoo.mobile.android.heartbeat.animation;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.yahoo.mobile.android.heartbeat.R;

public class SwitcherAnimations {

    /**
     * Color resource IDs, resolved through ContextCompat on each call.
     */
    private static int highlightColor = R.color.hb_lightish_red;
    private static int dimmedColor = R.color.hb_charcoal_grey_50;

    public static void animateDownWithColors(Context context, TextSwitcher switcher, Animation.AnimationListener listener) {
        // The next view is the child not currently shown, which comes in on the next switch, so
        // going down it enters dimmed while the current text turns highlighted.
        if (switcher.getNextView() != null) {
            ((TextView)switcher.getNextView()).setTextColor(ContextCompat.getColor(context, dimmedColor));
        }
        if (switcher.getCurrentView() != null) {
            ((TextView)switcher.getCurrentView()).setTextColor(ContextCompat.getColor(context, highlightColor));
        }
        // A fresh Animation is loaded on each call, so the listener set on it belongs only to this
        // transition.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.zoom_move_down_zoom);
        animation.setAnimationListener(listener);
        switcher.setInAnimation(animation);
        switcher.setOutAnimation(context, R.anim.zoom_move_down);
    }

    public static void animateUpWithColors(Context context, TextSwitcher switcher, Animation.AnimationListener listener) {
        // Mirror of animateDownWithColors: the incoming view is highlighted and the outgoing one
        // dimmed.
        if (switcher.getNextView() != null) {
            ((TextView)switcher.getNextView()).setTextColor(ContextCompat.getColor(context, highlightColor));
        }
        if (switcher.getCurrentView() != null) {
            ((TextView)switcher.getCurrentView()).setTextColor(ContextCompat.getColor(context, dimmedColor));
        }
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.zoom_move_up_zoom);
        animation.setAnimationListener(listener);
        switcher.setInAnimation(animation);
        switcher.setOutAnimation(context, R.anim.zoom_move_up);
    }

    /**
     * Same animations as animateDownWithColors, but text colors are left as they are.
     */
    public static void animateDown(Context context, TextSwitcher switcher, Animation.AnimationListener listener) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.zoom_move_down_zoom);
        animation.setAnimationListener(listener);
        switcher.setInAnimation(animation);
        switcher.setOutAnimation(context, R.anim.zoom_move_down);
    }

    public static void animateUp(Context context, TextSwitcher switcher, Animation.AnimationListener listener) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.zoom_move_up_zoom);
        animation.setAnimationListener(listener);
        switcher.setInAnimation(animation);
        switcher.setOutAnimation(context, R.anim.zoom_move_up);
    }

    public static void clearAnimations(TextSwitcher switcher) {
        // With both animations null, the switcher swaps text without any transition.
        switcher.setInAnimation(null);
        switcher.setOutAnimation(null);
    }
}

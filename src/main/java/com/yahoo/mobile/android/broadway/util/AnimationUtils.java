/*
 * Animates views through static helpers: alpha fade-in and fade-out, a crossfade that runs both at
 * once, and a height change driven through layout params. Fades use a property animator on the
 * view's alpha, and fade-out wraps the caller's listener so the view becomes GONE on end or cancel
 * before each callback is forwarded. The height change uses a view Animation whose per-frame
 * transformation rewrites the layout height.
 */
package com.yahoo.mobile.android.broadway.util;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

public class AnimationUtils {

    public static void fadeIn(final View view, int duration) {
        fadeIn(view, duration, null);
    }

    public static void fadeIn(final View view, int duration, AnimatorListener animatorListener) {
        // Alpha is zeroed before the view is made visible, so it never shows at its old opacity
        // before the animator's first frame.
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);

        ObjectAnimator fade = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        fade.setDuration(duration);
        fade.setRepeatCount(0);
        fade.setInterpolator(new DecelerateInterpolator());

        if (animatorListener != null) {
            fade.addListener(animatorListener);
        }

        fade.start();
    }

    public static void fadeOut(final View view, int duration) {
        fadeOut(view, duration, null);
    }

    public static void fadeOut(final View view, int duration, final AnimatorListener listener) {
        ObjectAnimator fade = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        fade.setDuration(duration);
        fade.setRepeatCount(0);
        fade.setInterpolator(new AccelerateInterpolator());
        // The wrapper forwards all four callbacks to the optional listener, so callers still get
        // every event while the view is hidden when the fade finishes.
        fade.addListener(new AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (listener != null) {
                    listener.onAnimationStart(animator);
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // GONE rather than invisible, so the faded view also stops taking layout space; a
                // cancelled fade hides it the same way.
                view.setVisibility(View.GONE);

                if (listener != null) {
                    listener.onAnimationEnd(animator);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                view.setVisibility(View.GONE);

                if (listener != null) {
                    listener.onAnimationCancel(animator);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
                if (listener != null) {
                    listener.onAnimationRepeat(animator);
                }
            }
        });

        fade.start();
    }

    /**
     * Both fades start in the same call with the same duration, so they overlap fully; outView
     * ends GONE and inView ends fully opaque.
     */
    public static void crossFade(final View inView, View outView, int duration, AnimatorListener outListener, AnimatorListener inListener) {
        fadeOut(outView, duration, outListener);
        fadeIn(inView, duration, inListener);
    }

    public static void animateHeight(final View view, int duration, int startHeight, final int heightDelta, Animation.AnimationListener listener) {
        final int originalHeight = startHeight;
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                LayoutParams layoutParams = view.getLayoutParams();
                // Height moves from startHeight by heightDelta scaled by interpolated time: start
                // 100 and delta -60 at time 0.5 give 100 + round(-30) = 70, ending at 40.
                layoutParams.height = originalHeight + Math.round(heightDelta * interpolatedTime);
                view.setLayoutParams(layoutParams);
            }
        };

        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setDuration(duration);

        if (listener != null) {
            animation.setAnimationListener(listener);
        }
        view.startAnimation(animation);
    }
}

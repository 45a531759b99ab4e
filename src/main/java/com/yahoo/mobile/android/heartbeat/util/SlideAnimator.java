/*
 * Slides a view open or shut by rewriting its layout-params height on each animation frame. expand
 * measures the view's natural height, starts it at 1 px and finishes on WRAP_CONTENT. collapse
 * shrinks the view from its last measured height to 0 and then sets it to GONE. Both take either a
 * fixed duration or one derived from the height, and both do nothing for a null view.
 */
package com.yahoo.mobile.android.heartbeat.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class SlideAnimator {

    public static void expand(final View view, int duration, boolean calculateDuration, Animation.AnimationListener animationListener) {
        if (view != null) {
            // Measure at the parent's width, if there is one, with an unconstrained height.
            int widthSpec = view.getParent() instanceof View
                    ? View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), View.MeasureSpec.EXACTLY)
                    : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            // An unconstrained height spec reports the full content height at the chosen width.
            view.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            final int targetHeight = view.getMeasuredHeight();

            // Start the expansion from a height of 1.
            view.getLayoutParams().height = 1;
            // The view must be visible, or layout gives it no space to grow into.
            view.setVisibility(View.VISIBLE);
            Animation a = new Animation()
            {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    // On the last frame the height switches to WRAP_CONTENT, so later content
                    // changes can still resize the view instead of it keeping a fixed pixel
                    // height.
                    view.getLayoutParams().height = interpolatedTime == 1
                            ? ViewGroup.LayoutParams.WRAP_CONTENT
                            : (int)(targetHeight * interpolatedTime);
                    view.requestLayout();
                }

                @Override
                public boolean willChangeBounds() {
                    // Tells the animation framework that the view's bounds change, so layout is
                    // redone each frame.
                    return true;
                }
            };

            // 1dp/ms
            if (calculateDuration) {
                // Sets one dp per millisecond: 300 px at density 2.0 is 150 dp, which gives 150
                // ms.
                duration = Math.round(targetHeight / view.getContext().getResources().getDisplayMetrics().density);
            }
            a.setDuration(duration);
            if (animationListener != null) {
                a.setAnimationListener(animationListener);
            }
            view.startAnimation(a);
        }
    }

    public static void collapse(final View view, int duration, boolean calculateDuration, Animation.AnimationListener animationListener) {
        if (view != null) {
            // Uses the last measured height, so the view must already have been laid out; a view
            // that has never been measured gives 0.
            final int targetHeight = view.getMeasuredHeight();

            Animation a = new Animation()
            {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    if (interpolatedTime == 1) {
                        // GONE is set on the final frame, when the height computed below is 0.
                        view.setVisibility(View.GONE);
                    }
                    // For example, 200 px at interpolatedTime 0.25 gives 200 - 50 = 150 px.
                    view.getLayoutParams().height = targetHeight - (Math.round(targetHeight * interpolatedTime));
                    view.requestLayout();
                }

                @Override
                public boolean willChangeBounds() {
                    return true;
                }
            };

            // 1dp/ms
            if (calculateDuration) {
                // Uses the same one-dp-per-millisecond rule as expand, based on the starting
                // height.
                duration = Math.round(targetHeight / view.getContext().getResources().getDisplayMetrics().density);
            }
            a.setDuration(duration);
            if (animationListener != null) {
                a.setAnimationListener(animationListener);
            }
            view.startAnimation(a);
        }
    }
}

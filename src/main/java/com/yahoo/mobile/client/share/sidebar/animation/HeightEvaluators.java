/*
 * Evaluator that drives a view's layout height from an animated integer.
 */
package com.yahoo.mobile.client.share.sidebar.animation;

import android.animation.IntEvaluator;
import android.view.View;
import android.view.ViewGroup;

public class HeightEvaluators {
    public static class HeightEvaluator extends IntEvaluator {

        private final View view;

        public HeightEvaluator(View view) {
            this.view = view;
        }

        @Override
        public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
            Integer retVal = super.evaluate(fraction, startValue, endValue);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // At fraction 1 the height becomes WRAP_CONTENT instead of the end value, so the view
            // then sizes to its content. For example, going from 0 to 200 at fraction 0.25 sets
            // the height to 50, and requestLayout applies each change.
            if (fraction == 1.0f) {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                layoutParams.height = retVal;
            }
            view.requestLayout();
            return retVal;
        }
    }
}

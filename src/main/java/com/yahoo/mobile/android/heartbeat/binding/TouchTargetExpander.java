package com.yahoo.mobile.android.heartbeat.binding;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

import com.yahoo.mobile.android.broadway.util.DisplayUtils;

public class TouchTargetExpander {

    /**
     * Grows the view's tap area by amount dp on each side via a TouchDelegate on its parent.
     */
    public static void expandTouchArea(final View view, final int amount) {
        if (view != null) {
            if (view.getParent() instanceof View) {
                final View parent = (View)view.getParent();
                //only install a delegate if the parent has none yet.
                if (parent.getTouchDelegate() == null) {
                    parent.post(new Runnable() {
                        // Post in the parent's message queue to make sure the parent
                        // lays out its children before we call getHitRect()
                        @Override
                        public void run() {
                            // E.g. amount 8 gives 16 extra dp in width and in height, converted to
                            // pixels here.
                            int cannedPadding = (int) DisplayUtils.dpToPx(amount);
                            Rect r = new Rect();
                            view.getHitRect(r);
                            r.top -= cannedPadding;
                            r.left -= cannedPadding;
                            r.right += cannedPadding;
                            r.bottom += cannedPadding;
                            parent.setTouchDelegate(new TouchDelegate(r, view));
                        }
                    });
                }
            }
        }
    }

}

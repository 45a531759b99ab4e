/*
 * Installs a ClickableSpanTouchListener on a TextView when the flag is true; with false or a null
 * view, any existing touch listener stays in place.
 */
package com.yahoo.mobile.android.heartbeat.binding;

import android.widget.TextView;

import com.yahoo.mobile.android.broadway.util.ClickableSpanTouchListener;

public class TextViewTouchBinder {

    public static void enableTouchListener(TextView targetView, boolean setClickableSpanTouchListener) {
        if (setClickableSpanTouchListener && targetView != null) {
            targetView.setOnTouchListener(new ClickableSpanTouchListener());
        }
    }

}

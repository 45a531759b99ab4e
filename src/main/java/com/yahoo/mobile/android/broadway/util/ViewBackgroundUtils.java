package com.yahoo.mobile.android.broadway.util;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

/**
 * View visibility helpers.
 */
public class ViewBackgroundUtils {

    public static void setBackground(View view, Drawable background) {
        view.setBackground(background);
    }

    /**
     * Hides or shows a text view; a null view is ignored.
     */
    public static void setHidden(boolean hidden, TextView textView) {
        if (textView != null) {
            textView.setVisibility(hidden ? View.GONE : View.VISIBLE);
        }
    }
}

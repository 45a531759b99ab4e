/*
 * Creates a toast for the given text and duration on the given context and shows it at once.
 */
package com.yahoo.mobile.client.share.util;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {

    public static void showToast(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}

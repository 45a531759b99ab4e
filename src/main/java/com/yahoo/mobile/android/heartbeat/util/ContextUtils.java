/*
 * Follows a Context's chain of ContextWrapper base contexts to find the AppCompatActivity behind
 * it, recursing one wrapper at a time.
 */
package com.yahoo.mobile.android.heartbeat.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.support.v7.app.AppCompatActivity;

/**
 * Utility methods for managing and querying information from a given {@link Context}.
 */
public class ContextUtils {

    public static AppCompatActivity findAppCompatActivity(Context context) {

        if (context instanceof AppCompatActivity) {
           return (AppCompatActivity)context;

        } else if (context instanceof ContextWrapper && (((ContextWrapper)context).getBaseContext() instanceof AppCompatActivity)) {

            return (AppCompatActivity) ((ContextWrapper)context).getBaseContext();

        } else if (context instanceof ContextWrapper && (((ContextWrapper)context).getBaseContext() instanceof ContextWrapper)) {

            // unwrap again
            return findAppCompatActivity(((ContextWrapper) context).getBaseContext());

        } else {
            // Reached for a null context, and when the chain ends without an activity.
            return null;
        }

    }
}

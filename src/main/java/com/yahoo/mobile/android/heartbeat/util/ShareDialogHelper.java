/*
 * Shows the share dialog fragment with the light grid theme under the tag "share_fragment"; any
 * context that is not an AppCompatActivity, including null, shows nothing.
 */
package com.yahoo.mobile.android.heartbeat.util;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.yahoo.android.sharing.BasicShareContent;
import com.yahoo.android.sharing.ShareDialogFragment;

public class ShareDialogHelper {

    public static void showShareDialog(Context context, BasicShareContent shareContent) {
        if (context instanceof android.support.v7.app.AppCompatActivity) {
            FragmentManager manager = ((android.support.v7.app.AppCompatActivity) context).getSupportFragmentManager();
            ShareDialogFragment.newInstance(shareContent, ShareDialogFragment.GRID_LIGHT_THEME).show(manager, "share_fragment");
        }
    }
}

/*
 * Builds an AnswersAdapter for the given launcher and calls setEnabled(false) before any use.
 */
package com.yahoo.mobile.android.heartbeat.compose;

import com.yahoo.mobile.android.heartbeat.navigation.ActivityLauncher;

public class SelectableListAdapter extends AnswersAdapter {

    public SelectableListAdapter(ActivityLauncher listener) {
        super(listener);
        setEnabled(false);
    }
}

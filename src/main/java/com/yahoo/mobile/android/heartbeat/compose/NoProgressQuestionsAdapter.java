/*
 * Builds a QuestionsAdapter that starts from an empty list, through the two-argument constructor,
 * and is set disabled right after it is built.
 */
package com.yahoo.mobile.android.heartbeat.compose;

import com.yahoo.mobile.android.heartbeat.actions.PostOptionsHandler;
import com.yahoo.mobile.android.heartbeat.navigation.ActivityLauncher;

public class NoProgressQuestionsAdapter extends QuestionsAdapter {
    public NoProgressQuestionsAdapter(ActivityLauncher navigator, PostOptionsHandler postOptionsHandler) {
        super(navigator, postOptionsHandler);
        setEnabled(false);
    }
}

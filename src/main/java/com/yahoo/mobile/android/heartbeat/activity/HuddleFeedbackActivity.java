/*
 * Shows a feedback fragment, created anew on every onCreate and placed in the container without a
 * tag, so after recreation a fresh fragment replaces the restored one. The toolbar home button
 * finishes the activity through ActivityUtils.finishWithResult with RESULT_CANCELED. Every other
 * menu item is left to the superclass.
 */
package com.yahoo.mobile.android.heartbeat.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.fragments.HuddleFeedbackFragment;
import com.yahoo.mobile.android.heartbeat.util.ActivityUtils;

public class HuddleFeedbackActivity extends HeartbeatBaseActivity {
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huddle_feedback);

        final HuddleFeedbackFragment fragment = HuddleFeedbackFragment.newInstance();
        final FragmentTransaction fragTrans = getSupportFragmentManager().beginTransaction();
        fragTrans.replace(R.id.fragment_container, fragment);
        fragTrans.commit();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Handle item selection

        final int id = item.getItemId();

        boolean handled = false;

        switch (id) {
        case android.R.id.home:
            // Leaving via home reports RESULT_CANCELED to the caller rather than a success result.
            ActivityUtils.finishWithResult(this, RESULT_CANCELED);
            handled = true;
            break;
        default:
            break;
        }
        return handled ? true : super.onOptionsItemSelected(item);
    }
}

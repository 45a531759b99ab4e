package com.yahoo.mobile.android.heartbeat.activity;

import android.os.Bundle;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.fragments.ReactionsFragment;

/**
 * Shows every reaction to pick for one answer (extra "answerId"); the picked reaction is the
 * activity's result.
 */
public class ReactionsActivity extends HeartbeatBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_question);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, new ReactionsFragment(), "ReactionsFragment")
                    .commit();
        }
    }
}

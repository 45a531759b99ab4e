package com.yahoo.mobile.android.heartbeat.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.fragments.CreateProfileFragment;

public class UpdateUserProfileFragmentActivity extends HeartbeatBaseActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_intro_layout);
        showCreateProfileFragment();
    }

    /**
     * Reuses a CreateProfileFragment already registered under its tag, for example after
     * recreation, and only creates a new one when none is found.
     */
    public void showCreateProfileFragment() {
        CreateProfileFragment createProfileFragment = (CreateProfileFragment) getSupportFragmentManager().findFragmentByTag("CreateProfileFragment");
        createProfileFragment = createProfileFragment == null
                ? CreateProfileFragment.newInstance(true)
                : createProfileFragment;

        // The tag passed here must match the lookup tag above, or each call would make a new
        // fragment.
        replaceFragment(createProfileFragment, "CreateProfileFragment");
    }

    /**
     * Handles switching out fragments
     * @param fragment the new fragment
     * @param tag the tag for the new fragment
     */
    private void replaceFragment(Fragment fragment, String tag) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fragment_container, fragment, tag);
        ft.commit();
    }
}

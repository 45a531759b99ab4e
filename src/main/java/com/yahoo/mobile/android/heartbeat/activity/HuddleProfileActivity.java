/*
 * Shows a ProfileFragment for the user given in the starting intent, either as a full
 * UserWithFollowInfo extra or as the plain User extra that createIntent sets. When only a User is
 * present, its id, handle and profile image are copied into a new UserWithFollowInfo. With neither
 * extra, a snackbar reports the load error and no fragment is added.
 */
package com.yahoo.mobile.android.heartbeat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.fragments.ProfileFragment;
import com.yahoo.mobile.android.heartbeat.util.ActivityUtils;
import com.yahoo.mobile.android.heartbeat.util.SnackbarUtils;
import com.yahoo.mobile.android.heartbeat.swagger.model.User;
import com.yahoo.mobile.android.heartbeat.swagger.model.UserWithFollowInfo;

public class HuddleProfileActivity extends HeartbeatBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huddle_profile);

        ProfileFragment fragment;
        Intent intent = getIntent();
        intent.getStringExtra("userId");
        UserWithFollowInfo userWithFollowInfo = (UserWithFollowInfo) intent.getSerializableExtra(
                "userWithFollowInfo");
        User user = (User) intent.getSerializableExtra("user");

        // A supplied UserWithFollowInfo takes precedence; the User is converted only when that
        // extra is missing, and the result carries just the three copied fields.
        if (userWithFollowInfo == null && user != null){
            userWithFollowInfo = new UserWithFollowInfo();
            userWithFollowInfo.setId(user.getId());
            userWithFollowInfo.setHandle(user.getHandle());
            userWithFollowInfo.setProfileImg(user.getProfileImg());
        }

        if (userWithFollowInfo == null) {
            SnackbarUtils.showSnackbar(findViewById(R.id.fragment_container), R.string.hb_profile_page_load_error);
            return;
        } else {
            fragment = ProfileFragment.newInstance(userWithFollowInfo);
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Replace removes whatever is already in the container before the profile fragment goes
        // in.
        transaction.replace(R.id.fragment_container, fragment);
        transaction.commit();
    }

    /**
     * Sets only the "user" extra, so the profile is built through the User conversion path in
     * onCreate.
     */
    public static Intent createIntent(Context context, User user) {
        Intent intent = new Intent(context, HuddleProfileActivity.class);
        intent.putExtra("user", user);
        return intent;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home item finishes through ActivityUtils with result code 0 and consumes the
                // event; other items go to the base class.
                ActivityUtils.finishWithResult(this, 0);
                consumed = true;
                break;

            default:
                consumed = super.onOptionsItemSelected(item);
                break;

        }

        return consumed;
    }
}

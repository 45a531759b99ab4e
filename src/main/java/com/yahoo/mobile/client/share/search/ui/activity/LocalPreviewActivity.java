/*
 * Hosts one LocalPreviewFragment in a container built in code, passing it the chosen LocalData
 * item and a share flag as its arguments.
 */
package com.yahoo.mobile.client.share.search.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.yahoo.mobile.client.share.search.data.LocalData;
import com.yahoo.mobile.client.share.search.ui.contentfragment.LocalPreviewFragment;

import java.util.ArrayList;

/**
 * Shows one local result (extras localdata, local_position) in a LocalPreviewFragment. Opened
 * from the share flow (SDK_MODE 5) it offers to send the place back, as the result extra
 * localdataitem.
 */
public class LocalPreviewActivity extends FragmentActivity {

    private static final int SHARE_MODE = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(android.R.id.custom);
        setContentView(container);
        // Only on first creation; after a recreation the fragment manager restores the fragment
        // with its arguments, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            ArrayList<LocalData> data = getIntent().getParcelableArrayListExtra("localdata");
            int position = getIntent().getIntExtra("local_position", 0);
            Bundle args = new Bundle();
            // With no list or an out-of-range position the item key stays unset, and the fragment
            // receives only the share flag.
            if (data != null && position >= 0 && position < data.size()) {
                args.putParcelable("localdataitem", data.get(position));
            }
            args.putBoolean("local_share_boolean", getIntent().getIntExtra("SDK_MODE", 0) == SHARE_MODE);
            LocalPreviewFragment fragment = new LocalPreviewFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(android.R.id.custom, fragment).commit();
        }
    }
}

/*
 * Settings screen that shows the server bucket and app version and offers switches for debug logs,
 * server sync and each stored boolean feature flag. onCreate loads the current values from the
 * preference stores before it attaches listeners, and one onCheckedChanged handler serves every
 * switch: it tells the two fixed switches apart by identity and the flag switches by tag. The
 * feature flag section is visible only in debug builds or for moderators, and flipping any flag
 * also turns server sync off. A separate action clears the image loader's memory and disk caches.
 */
package com.yahoo.mobile.android.heartbeat.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.util.AppInfo;
import com.yahoo.mobile.android.heartbeat.util.BuildFlavor;
import com.yahoo.mobile.android.heartbeat.util.ServerEnvironmentDialogs;
import com.yahoo.mobile.android.heartbeat.util.SharedPrefStore;
import com.yahoo.mobile.android.heartbeat.util.UserFeatureFlagSharedPrefStore;
import com.yahoo.squidi.DependencyInjector;

import java.util.Map;

import javax.inject.Inject;

public class SettingsActivity extends HeartbeatBaseActivity implements CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.switch_debug_logs)
    Switch mDebugLogsSwitch;

    @BindView(R.id.switch_sync)
    Switch mSyncSwitch;

    @BindView(R.id.bucket_url_change_rl)
    RelativeLayout mBucketServerUrlChange;

    @BindView(R.id.bucket_url)
    TextView mBucketServerUrlText;

    @BindView(R.id.feature_flags_container)
    LinearLayout mFFSwitcherContainer;

    @Inject
    private UserFeatureFlagSharedPrefStore mUserFeatureFlagSharedPrefStore;

    @Inject
    private SharedPrefStore mSharedPrefStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base class's setContentView(int) also binds the annotated view fields, so it must
        // come before any use of those fields below.
        setContentView(R.layout.activity_settings);
        // The preference stores must be injected before the reads that follow.
        DependencyInjector.inject(this);

        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        mBucketServerUrlText.setText(mSharedPrefStore.getServerBucket());
        mDebugLogsSwitch.setChecked(mSharedPrefStore.isDebugLogs());
        // Each listener is attached after setChecked, so loading the stored value does not call
        // onCheckedChanged and write the same value back.
        mDebugLogsSwitch.setOnCheckedChangeListener(this);
        mSyncSwitch.setChecked(mSharedPrefStore.isServerSyncEnabled());
        mSyncSwitch.setOnCheckedChangeListener(this);

        ((TextView) findViewById(R.id.text_app_version)).setText(AppInfo.getAppVersionName() + " (" + AppInfo.getAppVersionCode() + ")");

        mFFSwitcherContainer = (LinearLayout) findViewById(R.id.feature_flags_container);
        // For other users the container is GONE, though the flag switches are still added to it
        // below.
        if (BuildFlavor.isDebugBuild() || mSharedPrefStore.isModerator()) {
            mFFSwitcherContainer.setVisibility(View.VISIBLE);
        } else {
            mFFSwitcherContainer.setVisibility(View.GONE);
        }

        mBucketServerUrlChange = (RelativeLayout) findViewById(R.id.bucket_url_change_rl);
        mBucketServerUrlChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServerEnvironmentDialogs.showChangeServerDialog(v.getContext());
            }
        });

        Map<String, Object> flagsMap = mUserFeatureFlagSharedPrefStore.getAllFlags();
        if (flagsMap != null) {
            for (Map.Entry<String, Object> flag : flagsMap.entrySet()) {
                // Only non-null entries with a Boolean value get a switch; values of any other
                // type are skipped without notice.
                if (flag != null && flag.getKey() instanceof String && flag.getValue() instanceof Boolean) {
                    addFeatureFlagSwitch(flag.getKey(), (boolean) flag.getValue());
                }
            }
        }
    }

    private void addFeatureFlagSwitch(String key, boolean value) {
        View view = LayoutInflater.from(this).inflate(R.layout.settings_feature_flags_layout, null, false);
        Switch featureFlagSwitch = (Switch) view.findViewById(R.id.fetureFlagSwitch);
        TextView featureFlagLabel = (TextView) view.findViewById(R.id.featureFlagLabel);
        featureFlagLabel.setText(key);
        featureFlagSwitch.setChecked(value);
        // The tag carries the flag key, which onCheckedChanged reads back to know which flag to
        // store.
        featureFlagSwitch.setTag(key);
        featureFlagSwitch.setOnCheckedChangeListener(this);
        // Each flag row is appended after the rows already in the container.
        mFFSwitcherContainer.addView(view);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Reference comparison works here because these fields hold the same Switch objects this
        // listener was attached to.
        if (buttonView == mDebugLogsSwitch) {
            BroadwayLog.setDebugEnabled(isChecked);
            mSharedPrefStore.setDebugLogs(isChecked);
        } else if (buttonView == mSyncSwitch) {
            mSharedPrefStore.setServerSyncEnabled(isChecked);
        } else {
            // The flag switches are the only other views with this listener, so their tag is the
            // flag key; a null or empty tag is ignored.
            String featureFlagTag = (String) buttonView.getTag();
            if (!TextUtils.isEmpty(featureFlagTag)) {
                // Changing a feature flag turns server sync off
                mSyncSwitch.setChecked(false);
                // If sync was on, setChecked(false) above re-enters this method through the sync
                // branch; if it was already off, no callback fires, and this write still stores
                // false.
                mSharedPrefStore.setServerSyncEnabled(false);
                mUserFeatureFlagSharedPrefStore.setFlag(featureFlagTag, isChecked);
            }
        }
    }

    public void purgeImageCache(View v) {
        // Both the in-memory and on-disk caches of the shared ImageLoader instance are cleared
        // before the toast confirms it.
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
        Toast.makeText(this, "Image Cache purged!", Toast.LENGTH_SHORT).show();
    }
}

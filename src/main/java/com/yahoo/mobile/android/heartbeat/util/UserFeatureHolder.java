/*
 * Holds a loaded flag, false at start, plus a data provider and a user feature flag store that are
 * set by field injection.
 */
package com.yahoo.mobile.android.heartbeat.util;

import com.yahoo.mobile.android.heartbeat.data.HuddleDataProvider;

import javax.inject.Inject;

public class UserFeatureHolder {
    private boolean loaded = false;

    @Inject
    private HuddleDataProvider mHbMiscDataProvider;

    @Inject
    private UserFeatureFlagSharedPrefStore mUserFeatureFlagSharedPrefStore;
}

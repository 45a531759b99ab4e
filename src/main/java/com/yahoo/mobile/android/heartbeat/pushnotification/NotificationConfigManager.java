/*
 * A singleton that only holds an injected executor holder, context and data provider, and declares
 * no methods.
 */
package com.yahoo.mobile.android.heartbeat.pushnotification;

import android.content.Context;

import com.yahoo.mobile.android.broadway.contracts.ExecutorHolder;
import com.yahoo.mobile.android.heartbeat.data.HuddleDataProvider;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class NotificationConfigManager {
    @Inject
    private ExecutorHolder mExecutorUtils;

    @Inject
    private Context mContext;

    @Inject
    private HuddleDataProvider mHbMiscDataProvider;
}

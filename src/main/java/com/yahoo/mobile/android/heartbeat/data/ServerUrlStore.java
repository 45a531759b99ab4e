package com.yahoo.mobile.android.heartbeat.data;

import com.yahoo.mobile.android.heartbeat.navigation.ResultListener;
import com.yahoo.mobile.android.heartbeat.util.SharedPrefStore;
import com.yahoo.squidi.DependencyInjector;

import javax.inject.Inject;

/**
 * Keeps the selected server URL in memory and in preferences, updating both when the listener
 * reports a choice or a cancel.
 */
public class ServerUrlStore implements ResultListener {

    private String serverUrl;

    public ServerUrlStore() {
        // Injection must come first, because the next line reads from the injected preference
        // store.
        DependencyInjector.inject(this);
        serverUrl = mSharedPrefStore.getServerBucket();
    }

    @Override
    public void onSuccess(final String result) {
        serverUrl = result;
        mSharedPrefStore.setServerBucket(serverUrl);
    }

    @Override
    public void onCancel() {
        // Fall back to the default server
        serverUrl = "https://backend.example";
        mSharedPrefStore.setServerBucket(serverUrl);
    }
    @Inject
    private SharedPrefStore mSharedPrefStore;
}

/*
 * Implements the Broadway DataSource contract with a fixed relative JSON path as its key. The
 * constructor has the dependency injector fill the shared-preference store, so the field is set
 * before any method is called.
 */
package com.yahoo.mobile.android.heartbeat.config;

import com.yahoo.mobile.android.broadway.contracts.DataSource;
import com.yahoo.mobile.android.broadway.network.NetworkRequest;
import com.yahoo.mobile.android.heartbeat.util.SharedPrefStore;
import com.yahoo.squidi.DependencyInjector;

import java.util.Set;

import javax.inject.Inject;

public class LayoutConfig implements DataSource {

    @Inject
    private SharedPrefStore mSharedPrefStore;

    public LayoutConfig() {
        DependencyInjector.inject(this);

    }

    @Override
    public NetworkRequest getLayoutsRequest(Set<String> keySet) {
        // Builds no network request for any key set, empty or not, so callers always get null.
        return null;
    }

    @Override
    public String getKey() {
        return "layouts/layouts.json";
    }
}

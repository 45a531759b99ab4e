/*
 * Implements the Broadway LayoutSource contract, named by a fixed relative JSON path. The
 * constructor injects the shared-preference store through the dependency injector.
 */
package com.yahoo.mobile.android.heartbeat.config;

import com.yahoo.mobile.android.broadway.contracts.LayoutSource;
import com.yahoo.mobile.android.broadway.network.NetworkRequest;
import com.yahoo.mobile.android.heartbeat.util.SharedPrefStore;
import com.yahoo.squidi.DependencyInjector;

import javax.inject.Inject;

public class StyleConfig implements LayoutSource {

    @Inject
    private SharedPrefStore mSharedPrefStore;

    public StyleConfig() {
        DependencyInjector.inject(this);
    }

    @Override
    public NetworkRequest getLayoutMap() {
        // Builds no layout map request, so callers always get null.
        return null;
    }

    @Override
    public String getName() {
        return "styles/styles.json";
    }
}

/*
 * Registers the caller's SdkComponent, then a new SdkModule, whose constructor throws if the API
 * key resource is empty.
 */
package com.yahoo.mobile.android.photos.sdk.inject;

import android.content.Context;

import com.yahoo.squidi.DependencyInjector;

/**
 * Registers the SDK's dependency modules.
 */
public class SdkInstaller {
    public static void install(final Context context, final SdkComponent component) {
        DependencyInjector.register(component);
        DependencyInjector.register(new SdkModule(context));
    }

}

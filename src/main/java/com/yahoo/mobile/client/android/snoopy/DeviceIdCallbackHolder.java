/*
 * Immutable package-private wrapper around one SnoopyGetEDeviceIDCallback, which may be null.
 */
package com.yahoo.mobile.client.android.snoopy;

/**
 * Holds a device id callback
 */
final class DeviceIdCallbackHolder {

    final YIDIdentity.SnoopyGetEDeviceIDCallback callback;

    DeviceIdCallbackHolder(YIDIdentity.SnoopyGetEDeviceIDCallback callback) {
        this.callback = callback;
    }

}

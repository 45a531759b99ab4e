package com.amazon.device.messaging;

import android.content.Context;

/**
 * Stand-in for Amazon Device Messaging, a device service of Amazon's devices that no registry
 * serves. This machine is no such device: ADM is not supported and hands out no registration.
 */
public class ADM {
    public ADM(Context context) {
    }

    public boolean isSupported() {
        return false;
    }

    public String getRegistrationId() {
        return null;
    }

    public void startRegister() {
        throw new IllegalStateException("ADM is not supported on this device");
    }
}

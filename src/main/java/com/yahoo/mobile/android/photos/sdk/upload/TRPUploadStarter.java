/*
 * Reacts to any broadcast delivered to it by asking the UploadManagerRegistry singleton whether an
 * upload manager is active; only when none is and a starter callback is registered does it call
 * that callback's onStart.
 */
package com.yahoo.mobile.android.photos.sdk.upload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver that invokes the registered starter callback when no upload manager
 * is active.
 */
public class TRPUploadStarter extends BroadcastReceiver {

    public interface Callback {
        public void onStart();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final UploadManagerRegistry upmr = UploadManagerRegistry.getInstance();
        if (upmr.getActive() == null) {
            final Callback callback = upmr.getStarterListener();
            if (callback != null) {
                callback.onStart();
            }
        }
    }
}

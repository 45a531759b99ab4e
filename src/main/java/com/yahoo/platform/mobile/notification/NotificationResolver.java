package com.yahoo.platform.mobile.notification;

/**
 * Decides what to do with a smart notification and reports it to the callback.
 */
interface NotificationResolver {
    /**
     * The outcome goes to the callback rather than back as a return value.
     */
    void resolve(SmartNotification notification, ResolveCallback callback);

    interface ResolveCallback {
        void onResolved(SmartNotification notification, SmartNotification.ProcessResult result);
    }
}

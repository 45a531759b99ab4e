package com.yahoo.platform.mobile.push.http;

/**
 * Its class monitor serializes the requests of all SslHttpClient instances.
 */
final class SyncLock {
    /**
     * Private, so the class serves only as a lock object and is never instantiated.
     */
    private SyncLock() {
    }
}

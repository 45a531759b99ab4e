/*
 * Accepts an RxJava subscription that the caller hands over.
 */
package com.yahoo.mobile.android.heartbeat.navigation;

public interface Subscriber {

    void subscribe(rx.Subscription subscription);

}

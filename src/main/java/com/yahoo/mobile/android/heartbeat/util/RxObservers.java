/*
 * Provides two abstract Observer bases whose onCompleted and onError do nothing, so a subclass
 * only has to implement onNext.
 */
package com.yahoo.mobile.android.heartbeat.util;

import rx.Observer;

/**
 * Observers that leave the callbacks a subscriber does not need empty.
 */
public class RxObservers {

    public abstract static class SimpleSubscriber<T> implements Observer<T> {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
        }
    }

    public abstract static class ErrorAwareSubscriber<T> implements Observer<T> {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
        }
    }
}

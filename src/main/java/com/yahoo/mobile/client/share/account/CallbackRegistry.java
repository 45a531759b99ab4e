/*
 * Keeps HandlerCallbacks through weak references and delivers an int status to each live one. It
 * posts to the callback's Handler when there is one and calls the callback directly otherwise.
 * Because only weak references are held, a callback stays registered only while its owner keeps a
 * strong reference to it. Cleared entries are skipped on notify and pruned on remove.
 */
package com.yahoo.mobile.client.share.account;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stores/removes a list of callbacks and maps them to a
 * monitored object's events/calls to be propagated
 * to callbacks on specified threads/handlers
 */
public class CallbackRegistry {

    /**
     * CopyOnWriteArrayList lets notifyCallbacks iterate while callbacks are added or removed,
     * because each iteration sees a snapshot.
     */
    private List<WeakReference<HandlerCallback>> callbacks = new CopyOnWriteArrayList<>();

    CallbackRegistry() {

    }

    void addCallback(HandlerCallback callback) {
        if (callback == null) {
            throw new NullPointerException("callback == null");
        }

        // Duplicates are judged by equals, so registering the same callback twice keeps one entry.
        boolean exists = false;

        for (WeakReference<HandlerCallback> ref : callbacks) {
            if (ref.get() != null && ref.get().equals(callback)) {
                exists = true;
                break;
            }
        }

        if (!exists) {
            callbacks.add(new WeakReference<HandlerCallback>(callback));
        }
    }

    void removeCallback(HandlerCallback callback) {
        List<WeakReference<HandlerCallback>> toRemove = new ArrayList<>();

        for (WeakReference<HandlerCallback> ref : callbacks) {
            // Every removal also prunes cleared references, whichever callback is passed.
            if (ref.get() == null || (ref.get().equals(callback))) {
                toRemove.add(ref);
            }
        }

        callbacks.removeAll(toRemove);
    }

    public void notifyCallbacks(int status) {
        for (WeakReference<HandlerCallback> ref : callbacks) {
            if (ref.get() != null) {
                dispatch(ref.get(), status);
            }
        }
    }

    /**
     * Runnable class to be posted to the handler thread of a callback.
     */
    private static class DispatchRunnable implements Runnable {
        final HandlerCallback callback;
        final int status;

        DispatchRunnable(HandlerCallback callback, int status) {
            this.callback = callback;
            this.status = status;
        }

        @Override
        public void run() {
            callback.onResult(status);
        }
    }

    private void dispatch(HandlerCallback callback, final int status) {
        if (callback.getHandler() != null) {
            // A posted runnable holds the callback strongly until it runs; without a Handler the
            // callback runs on the notifying thread.
            callback.getHandler().post(new DispatchRunnable(callback, status));
        } else {
            callback.onResult(status);
        }
    }
}

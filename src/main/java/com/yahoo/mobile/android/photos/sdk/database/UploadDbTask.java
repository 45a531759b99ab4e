package com.yahoo.mobile.android.photos.sdk.database;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.security.InvalidParameterException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Runs database operations on a single handler thread per store.
 * <p>
 * Callers must enqueue the operation into the datastore to be executed.
 */
public class UploadDbTask {

    public interface UploadStoreCallback {
        void onStore(UploadStore uploadStore);
    }

    public interface ScanStoreCallback {
        void onStore(MediaScanStore mediaStore);
    }

    /**
     * Handler used to execute the operations
     */
    private final Handler handler;

    /**
     * All database tasks of a store should be performed on the same thread, so each store name is mapped to a
     * weak reference of the {@link Looper} it is accessed from.
     */
    private static final Map<String, WeakReference<Looper>> looperMap = new HashMap<String, WeakReference<Looper>>();
    /**
     * The shared map is only read and written from Runnables on each store's single handler
     * thread; since different stores may use different threads, access is synchronized.
     */
    private static final Map<String, UploadDatabase> storeMap =
            Collections.synchronizedMap(new HashMap<String, UploadDatabase>());

    private final String storeName;

    /**
     * Creates a task object that operates on a specific handler.
     */
    public UploadDbTask(final Context context, final String storeName, Handler handler) {
        // A store may only be used from one Looper at a time; a different live Looper for the same
        // name throws, while a collected one is replaced.
        final WeakReference<Looper> looperRef = looperMap.get(storeName);
        if (looperRef != null && looperRef.get() != null && handler.getLooper() != looperRef.get()) {
            throw new InvalidParameterException("Trying to access same db on different threads!");
        }
        looperMap.put(storeName, new WeakReference<Looper>(handler.getLooper()));
        this.handler = handler;
        this.storeName = storeName;
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                // Several tasks for one store share a single UploadDatabase; only the first one
                // creates it.
                if (!storeMap.containsKey(storeName)) {
                    // Initialize the database
                    final UploadDatabase trpDb = new UploadDatabase(context, storeName);
                    storeMap.put(storeName, trpDb);
                }
            }
        });

    }

    /**
     * Performs the operation on the handler thread.
     */
    public void perform(UploadStoreCallback callback) {
        // A zero delay still posts to the handler, so the callback runs after the queued
        // initialization, never inline.
        performDelayed(0, callback);
    }

    public void perform(ScanStoreCallback callback) {
        performDelayed(0, callback);
    }

    /**
     * Performs the operation on the handler thread after a delay.
     */
    public void performDelayed(final long delayMs, final UploadStoreCallback callback) {
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If shutdown already ran, the store is gone and the callback is skipped with a
                // warning rather than called with null.
                UploadDatabase db = storeMap.get(storeName);
                if (db != null) {
                    callback.onStore(db.getUploadStore());
                } else {
                    Log.w("TRPUploadDbTask",
                            "Trying to perform operation in non-existing store map. It wasn't initialized or it has been already shutdown");
                }
            }
        } , delayMs);
    }

    public void performDelayed(final long delayMs, final ScanStoreCallback callback) {
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                UploadDatabase db = storeMap.get(storeName);
                if (db != null) {
                    callback.onStore(db.getScanStore());
                } else {
                    Log.w("TRPUploadDbTask",
                            "Trying to perform operation in non-existing store map. It wasn't initialized or it has been already shutdown");
                }
            }
        } , delayMs);
    }

    /**
     * Shutdown deletes the database file and its data, not just the connection; operations queued
     * after it are then dropped.
     */
    public void shutdown() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                UploadDatabase prefs = storeMap.remove(storeName);
                if (prefs != null) {
                    prefs.delete();
                }
            }
        });
    }

}

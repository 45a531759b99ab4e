/*
 * Runs a persistent upload queue: callers enqueue, cancel or query uploads, and most requests
 * become callbacks run against the UploadStore through the dispatcher, with follow-up work posted
 * to the shared work handler. processQueue takes a snapshot of the pause flag, the retry wait and
 * connectivity as an UploadState, moves up to that many stored tasks into activeUploads, and hands
 * each one to routeUpload. routeUpload may stage a local copy and hash it into a checksum on the
 * executor. ActiveUpload.submit then starts an UploadEngine that resumes any saved session uri.
 * Engine callbacks persist the session, status and result, release the Wi-Fi lock and end in
 * finishUpload. finishUpload frees the slot, counts retryable errors toward a backoff pause, may
 * delete the staged copy and calls processQueue again.
 */
package com.yahoo.mobile.android.photos.sdk.upload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;

import com.yahoo.mobile.android.photos.core.auth.Credentials;
import com.yahoo.mobile.android.photos.core.util.JitteredBackoff;
import com.yahoo.mobile.android.photos.contract.Refreshable;
import com.yahoo.mobile.android.photos.contract.TaskScheduler;
import com.yahoo.mobile.android.photos.core.hash.FullFileHasher;
import com.yahoo.mobile.android.photos.core.hash.Hasher;
import com.yahoo.mobile.android.photos.model.Bucket;
import com.yahoo.mobile.android.photos.model.ServerAsset;
import com.yahoo.mobile.android.photos.core.request.UploadEngine;
import com.yahoo.mobile.android.photos.sdk.callbacks.Clock;
import com.yahoo.mobile.android.photos.sdk.callbacks.UploadEventListener;
import com.yahoo.mobile.android.photos.sdk.callbacks.UploadListeners;
import com.yahoo.mobile.android.photos.sdk.database.UploadDbTask;
import com.yahoo.mobile.android.photos.sdk.database.UploadDbTask.UploadStoreCallback;
import com.yahoo.mobile.android.photos.sdk.database.UploadStore;
import com.yahoo.mobile.android.photos.sdk.ids.UriResolver;
import com.yahoo.mobile.android.photos.sdk.staging.FileStager;
import com.yahoo.mobile.android.photos.sdk.upload.UploadTypes.BucketScope;
import com.yahoo.mobile.android.photos.sdk.upload.UploadTypes.MediaType;
import com.yahoo.mobile.android.photos.sdk.upload.UploadTypes.UploadTrigger;
import com.yahoo.squidi.DependencyInjector;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.inject.Inject;

/**
 * Runs queued uploads and reports their progress to the registered listeners.
 */
public class TrpUploader implements UploadListeners {

    private static final String LOG_TAG = "TRPUploader";
    /**
     * Bounds for the retry time set on a FILE failure: 10 seconds when the engine gives no
     * retryAfterMillis, and otherwise the engine's value capped at 60 minutes.
     */
    private static final long RETRY_AFTER_MIN = 10 * DateUtils.SECOND_IN_MILLIS;
    private static final long RETRY_AFTER_MAX = 60 * DateUtils.MINUTE_IN_MILLIS;

    private final Context context;
    private final Handler handler;
    private final UploadDbTask dispatcher;
    private final List<UploadEventListener> listeners;
    /**
     * Absent keys and false values differ here: enqueueUpload adds a missing trigger as true, and
     * snapshotState restricts only triggers whose value is false, and only when the network is not
     * unmetered Wi-Fi.
     */
    private final Map<UploadTrigger, Boolean> typeEnabled;
    @Inject private Clock clock;
    private FileStager stagingStore;
    private final Hasher hasher;
    @Inject private TaskScheduler executor;
    /**
     * Maps item id to its in-flight upload; its size is the number of used slots. It is a plain
     * HashMap touched from handler posts and store callbacks, and entries are removed by cancel
     * paths, the capacity checks and finishUpload.
     */
    private final Map<Long, ActiveUpload> activeUploads;
    private final ConnectivityReceiver connectivityReceiver;
    private final ConnectivityManager connectivityManager;
    private final WifiManager.WifiLock wifiLock;
    /**
     * finishUpload reads getLastUpdated as the pause length after six retryable errors in a row,
     * and calls refresh when the count is reset by a non-retryable outcome.
     */
    private final Refreshable backoff;

    /**
     * Counts submitted uploads that took the Wi-Fi lock; the lock is acquired on the first and
     * released when the count drops back to zero.
     */
    private int wifiLockCount;
    /**
     * Absolute wall-clock millis; snapshotState grants no slots until the current time passes it.
     * It starts at 0, so there is no wait until finishUpload sets it.
     */
    private long retryNotBefore;
    /**
     * Retryable failures of non-terminal uploads since the last reset; reaching 6 triggers the
     * backoff pause and sets it back to 0.
     */
    private int errorCount;
    private Credentials credentials;
    /**
     * Set by pauseAll and cancelAll and cleared by resumeAll; while true, snapshotState returns
     * zero slots, so no new uploads start.
     */
    private boolean paused;
    /**
     * Set true here and not changed anywhere in this class, so the lock follows wifiLockCount
     * alone.
     */
    private boolean keepWifiAwake;
    /**
     * Guards each register and unregister call, because unregistering a receiver that is not
     * registered throws IllegalArgumentException, and registering twice would deliver broadcasts
     * twice.
     */
    private boolean receiverRegistered;

    public TrpUploader(Context context, Handler workHandler, String storeName, Credentials credentials) {
        // The application context is kept because the receiver registration, the system services
        // and the Wi-Fi lock live as long as this uploader, not as long as the caller's component.
        this.context = context.getApplicationContext();
        this.backoff = new JitteredBackoff(60000L, 2.0, 0.0, 1800000);

        this.handler = workHandler;
        this.credentials = credentials;
        this.listeners = new CopyOnWriteArrayList<UploadEventListener>();
        this.typeEnabled = new ConcurrentHashMap<UploadTrigger, Boolean>(UploadTrigger.values().length);
        this.stagingStore = new FileStager(this.context);
        this.hasher = new FullFileHasher();
        this.activeUploads = new HashMap<Long, ActiveUpload>(3);
        this.connectivityReceiver = new ConnectivityReceiver();
        this.connectivityManager = (ConnectivityManager)this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The lock tag includes the store name, so uploaders for different stores get separately
        // tagged locks.
        this.wifiLock = ((WifiManager)this.context.getSystemService(Context.WIFI_SERVICE)).createWifiLock("upload-"+storeName);
        this.paused = false;
        this.keepWifiAwake = true;
        this.receiverRegistered = false;
        // The dispatcher is given the same handler used for posting here, so store callbacks and
        // posted runnables share one thread of state.
        this.dispatcher = new UploadDbTask(this.context, storeName, workHandler);

        // Runs last, after every final field is set; clock and executor carry @Inject and are
        // assigned nowhere else in this class.
        DependencyInjector.inject(this);
    }

    public void addListener(final UploadEventListener listener) {
        // The list is changed on the work handler, so a listener added here misses any events
        // already posted ahead of this runnable.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Null listeners and listeners already present are ignored, so each listener is
                // notified at most once per event.
                if (listener != null && !listeners.contains(listener)) {
                    listeners.add(listener);
                }
            }
        });
    }

    public void setTypeEnabled(final UploadTrigger type, final boolean enabled) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                typeEnabled.put(type, enabled);
                // Re-evaluates the queue at once, so enabling a trigger can start uploads and
                // disabling one is reflected in the next snapshot's paused types.
                processQueue();
            }
        });
    }

    public void pauseAll() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Running uploads are not cancelled; the flag only makes later snapshots return
                // zero slots, so no new tasks start.
                paused = true;
                if (receiverRegistered) {
                    receiverRegistered = false;
                    context.unregisterReceiver(connectivityReceiver);
                }
                Log.i(LOG_TAG, "Pausing all upload...");
                for (UploadEventListener listener : listeners) {
                    listener.onPause();
                }
            }
        });
    }

    public void resumeAll() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                paused = false;
                // Registering again makes connectivity changes drive processQueue while uploads
                // are resumed.
                if (!receiverRegistered) {
                    receiverRegistered = true;
                    context.registerReceiver(connectivityReceiver, new IntentFilter(
                            ConnectivityManager.CONNECTIVITY_ACTION));
                }
                processQueue();
                Log.i(LOG_TAG, "Resuming all upload...");
                for (UploadEventListener listener : listeners) {
                    listener.onResume();
                }
            }
        });
    }

    public void cancelByType(final UploadTrigger type) {
        dispatcher.perform(new UploadStoreCallback() {

            @Override
            public void onStore(UploadStore store) {
                // Without a store, only in-memory uploads of this trigger can be cancelled; stored
                // rows are left as they are.
                if (store == null) {
                    // Entries are removed through the iterator, as removing from the map directly
                    // in the loop would throw ConcurrentModificationException.
                    Iterator<Map.Entry<Long, ActiveUpload>> iter = activeUploads.entrySet().iterator();
                    while(iter.hasNext()) {
                        Map.Entry<Long, ActiveUpload> entry = iter.next();
                        ActiveUpload task = entry.getValue();
                        if (type == task.upload.getUploadType()) {
                            task.cancel();

                            // removeUpload from the queue
                            iter.remove();

                            // update entities to CANCELLED
                            setUploadStatus(task.upload, UploadError.UPLOAD_CANCELLED);

                            Log.i(LOG_TAG, "Abort upload for: " + task.upload.itemId);
                            for (UploadEventListener listener : listeners) {
                                listener.onItemProgress(task.upload, task.bytesSent, task.totalBytes);
                            }
                        }
                    }
                } else {
                    // With a store, every stored row for the trigger is visited, and any matching
                    // active upload is cancelled and its slot freed first.
                    List<UploadTask> tasks = store.getUploadsByTrigger(type);
                    if (tasks != null) {
                        for (UploadTask upload : tasks) {
                            ActiveUpload active = activeUploads.get(upload.itemId);
                            long bytesSent = 0, totalBytes = 0;
                            if (active != null && type == active.upload.getUploadType()) {
                                // The live progress and byte counts of the active upload are
                                // copied into the stored row, so listeners see how far it got
                                // before cancellation.
                                upload.setResult(active.upload.getResult());
                                bytesSent = active.bytesSent;
                                totalBytes = active.totalBytes;
                                active.cancel();
                                activeUploads.remove(upload.itemId);
                            }
                            // isPaused is true for any non-terminal status (see setUploadStatus),
                            // so rows that already completed or failed for good are kept and not
                            // reported.
                            if (upload.isPaused()) {
                                // removeUpload future uploads
                                boolean removed = store.removeUpload(upload);

                                // update entities to CANCELLED
                                UploadError status = removed ? UploadError.UPLOAD_CANCELLED : UploadError.UPLOAD_INVALID;
                                // Example: if removeUpload returns false because the row was
                                // already gone, listeners get UPLOAD_INVALID instead of
                                // UPLOAD_CANCELLED.
                                setUploadStatus(upload, status);

                                Log.i(LOG_TAG, "Abort upload for: " + upload.itemId);
                                for (UploadEventListener listener : listeners) {
                                    listener.onItemProgress(upload, bytesSent, totalBytes);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    public void cancelAll() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Setting paused keeps processQueue from starting anything new until resumeAll;
                // stored rows and listeners are not touched here.
                paused = true;
                if (receiverRegistered) {
                    receiverRegistered = false;
                    context.unregisterReceiver(connectivityReceiver);
                }

                Iterator<ActiveUpload> iter = activeUploads.values().iterator();
                while(iter.hasNext()) {
                    ActiveUpload task = iter.next();
                    task.cancel();
                }
                // Cleared after the loop rather than during it, so no iterator is invalidated
                // while cancel runs.
                activeUploads.clear();
            }
        });
    }

    public void fetchUpload(final long itemId, final FileCallback callback) {
        if (callback != null) {
            dispatcher.perform(new UploadStoreCallback() {
                @Override
                public void onStore(UploadStore store) {
                    // A missing store or a missing row both yield null, which is still passed to
                    // the callback.
                    UploadTask task = store != null ? store.getUpload(itemId) : null;

                    // Hydrate the upload status with the local view
                    for (ActiveUpload upload : activeUploads.values()) {
                        if (task != null && upload.upload.itemId == itemId) {
                            // Skipped when there is no stored row to hydrate.
                            task.setResult(upload.upload.getResult());
                            break;
                        }
                    }

                    // The callback always runs when it was non-null, from inside the store
                    // callback.
                    callback.onFileReady(task);
                }
            });
        }
    }

    public void fetchSummary(final UploadTrigger type, final QueueCallback callback) {
        if (callback != null) {
            dispatcher.perform(new UploadStoreCallback() {
                @Override
                public void onStore(UploadStore store) {
                    UploadProgress status = null;
                    if (store != null) {
                        status = store.getStatus(type);
                        if (status != null) {
                            // Example: total 4, stored fraction 0.25 and one active upload at 0.5
                            // give 0.25 + 0.5 / 4 = 0.375.
                            int taskCount = status.getTotal();
                            double fraction = status.getFraction();
                            for (ActiveUpload task : activeUploads.values()) {
                                if (type == task.upload.getUploadType()) {
                                    // Hydrate the queue status with the local view
                                    fraction += task.upload.getResult().getFraction()/taskCount;
                                }
                            }
                            status.setFraction(fraction);
                        }
                    }
                    callback.onQueueChanged(status);
                }
            });
        }
    }

    public void enqueueUpload(final UploadAsset asset, final UploadTrigger type, final Bucket bucket) {
        dispatcher.perform(new UploadStoreCallback() {

            @Override
            public void onStore(UploadStore store) {
                if (store == null) {
                    // Without a store nothing is persisted; listeners get an unsaved task with id
                    // -1 and no processing follows.
                    final UploadTask upload = new UploadTask(-1, asset, bucket, type);
                    Log.i(LOG_TAG, "Queued upload for: " + asset.uri + " with id: " + upload.itemId);
                    for (UploadEventListener listener : listeners) {
                        listener.onItemUpdated(upload);
                    }
                } else {
                    // With a store but a null asset the call does nothing at all, not even a
                    // listener notice.
                    if (asset != null) {
                        final UploadTask[] upload = new UploadTask[] { null };
                        List<UploadTask> tasks = store.getUploadsByFilter(asset);
                        if(tasks != null) {
                            for (UploadTask task : tasks) {
                                // An existing row is reused if it has the same trigger and either
                                // the trigger's scope is ALL or the row is still non-terminal;
                                // otherwise a new row is added.
                                if(type == task.getUploadType() &&
                                        (type.getScope() == BucketScope.ALL || task.isPaused())) {
                                    upload[0] = task;
                                    break;
                                }
                            }
                        }

                        // If this is a new upload queue a staging task
                        final boolean[] addUpload = new boolean[] { false };
                        // One-element arrays let the nested callback and executor runnable read
                        // and write these values, which captured locals cannot be reassigned.
                        final String[] stagedUri = new String[] { null };
                        final UploadStoreCallback callback = new UploadStoreCallback() {
                            @Override
                            public void onStore(UploadStore store) {
                                // addUpload is true only when no matching row was found; the
                                // priority is always computed with MediaType.PHOTO.
                                if (addUpload[0]) {
                                    int priority = UploadTypes.getUploadPriority(type, MediaType.PHOTO);
                                    upload[0] = store.addUpload(asset, stagedUri[0], bucket, type, priority);
                                }

                                // If addUpload failed, listeners still get a placeholder task with
                                // id -1 so the enqueue is reported.
                                if (upload[0] == null) {
                                    upload[0] = new UploadTask(-1, asset, bucket, type);
                                }

                                Log.i(LOG_TAG, "Queued upload for: " + asset.uri + " with id: "
                                        + upload[0].itemId);
                                for (UploadEventListener listener : listeners) {
                                    listener.onItemUpdated(upload[0]);
                                }

                                // Connectivity broadcasts are listened to from the first enqueue,
                                // so a network change can restart the queue.
                                if (!receiverRegistered) {
                                    receiverRegistered = true;
                                    context.registerReceiver(connectivityReceiver, new IntentFilter(
                                            ConnectivityManager.CONNECTIVITY_ACTION));
                                }
                                // A trigger never set by setTypeEnabled defaults to enabled here;
                                // an explicit false is kept.
                                if (!typeEnabled.containsKey(type)) {
                                    typeEnabled.put(type, true);
                                }
                                processQueue();
                            }
                        };
                        // Only new rows may need staging; a reused row goes straight to the
                        // callback with the current store.
                        if (upload[0] == null) {
                            addUpload[0] = true;
                            // For a new row whose asset is uploaded, the file is first staged off
                            // the handler, and the row is added later through a fresh store
                            // callback with the staged uri, or with null if staging returned
                            // nothing.
                            if (asset.isUploaded()) {
                                // Stage the file on the executor before adding the upload
                                executor.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Uri localUri = stagingStore.stage(
                                                asset.uri, asset.getDateModified());
                                        if (localUri != null) {
                                            stagedUri[0] = localUri.toString();
                                        }
                                        dispatcher.perform(callback);
                                    }
                                });
                                // Returning here prevents the callback from also running
                                // synchronously below, which would add the row twice.
                                return;
                            }
                        }
                        // Covers both reused rows and new rows that need no staging, in which case
                        // stagedUri stays null.
                        callback.onStore(store);
                    }
                }
            }
        });
    }

    public void cancelUpload(final UploadTask item) {
        dispatcher.perform(new UploadStoreCallback() {

            @Override
            public void onStore(UploadStore store) {
                UploadProgress progress = null;
                long bytesSent = 0, totalBytes = 0;
                // A running upload is stopped and its slot freed first, whatever happens to the
                // stored row.
                ActiveUpload task = activeUploads.get(item.itemId);
                if (task != null) {
                    task.cancel();

                    // removeUpload from the queue
                    activeUploads.remove(item.itemId);

                    progress = task.upload.getResult();
                    bytesSent = task.bytesSent;
                    totalBytes = task.totalBytes;

                    // Without a store, an active upload is reported as cancelled from memory only.
                    if (store == null) {
                        setUploadStatus(item, UploadError.UPLOAD_CANCELLED);
                        Log.i(LOG_TAG, "Cancelled upload for: " + item.itemId);
                        for (UploadEventListener listener : listeners) {
                            listener.onItemProgress(item, bytesSent, totalBytes);
                        }
                        return;
                    }
                }

                // Without a store and with no active upload there is nothing to cancel, and no
                // listener is notified.
                if (store == null) {
                    return;
                }

                UploadTask current = store.getUpload(item.itemId);
                // Rows that are missing or still non-terminal are removed; a row that already
                // reached a terminal status is kept and no listener is notified.
                if (current == null || current.isPaused()) {
                    // removeUpload future uploads
                    boolean removed = store.removeUpload(item);

                    // update entities to CANCELLED
                    UploadError status = removed ? UploadError.UPLOAD_CANCELLED : UploadError.UPLOAD_INVALID;
                    setUploadStatus(item, status);
                    // The active upload's last progress is copied in after the status, so
                    // listeners see how far it got.
                    if (progress != null) {
                        item.setResult(progress);
                    }
                    Log.i(LOG_TAG, "Cancelled upload for: " + item.itemId);
                    for (UploadEventListener listener : listeners) {
                        listener.onItemProgress(item, bytesSent, totalBytes);
                    }

                    // delete local asset files
                    final Uri uri = item.getLocalUri();
                    // The staged copy is deleted on the executor, off the handler; a failure is
                    // only logged.
                    if (uri != null) {
                        executor.post(new Runnable() {
                            @Override
                            public void run() {
                                Log.i(LOG_TAG, "Deleting staged file " + uri.getPath() + " for:"
                                        + item.itemId);
                                try {
                                    stagingStore.deleteStaged(uri);
                                } catch (IOException e) {
                                    Log.i(LOG_TAG, "Failed to delete staged file "
                                            + uri.getPath() + " for:" + item.itemId, e);
                                }
                            }
                        });
                    }
                }
                // Runs whenever a store is present, so a freed slot can be filled by the next
                // stored task.
                processQueue();
            }
        });
    }

    private void scheduleRetry(long delay) {
        // The recheck goes through processQueue again, so it uses a fresh snapshot of pause, wait
        // and network state.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                processQueue();
            }
        }, delay);
    }

    private void processQueue() {
        dispatcher.perform(new UploadStoreCallback() {
            @Override
            public void onStore(UploadStore store) {
                // Without a store nothing is evaluated and no retry is scheduled.
                if (store != null) {
                    // Evaluates the network type and whether specific queues are enabled
                    final UploadState uploadState = snapshotState();
                    // When the snapshot is not paused, every known trigger is reported with both
                    // flags true; otherwise only restricted triggers are reported, with the first
                    // flag false.
                    if (!uploadState.paused) {
                        for (UploadTrigger type : typeEnabled.keySet()) {
                            for (UploadEventListener listener : listeners) {
                                listener.onFinished(type, true, true);
                            }
                        }
                    } else if (uploadState.pausedTypes != null) {
                        for (UploadTrigger type : uploadState.pausedTypes) {
                            for (UploadEventListener listener : listeners) {
                                listener.onFinished(type, false, true);
                            }
                        }
                    }

                    // Example: with 3 slots and 1 active upload, up to 3 tasks are fetched and at
                    // most 2 are started.
                    if (activeUploads.size() < uploadState.maxConcurrent) {
                        List<UploadTask> tasks =
                                store.getUploadsByStatus(uploadState.maxConcurrent, uploadState.pausedTypes);
                        // Get up to N tasks to feed available upload slots
                        for (UploadTask task : tasks) {
                            // The loop returns as soon as it meets a task while all slots are
                            // full; only if it runs out of tasks first does it fall through to the
                            // 15-second recheck.
                            if (activeUploads.size() < uploadState.maxConcurrent) {
                                boolean hasTask = activeUploads.containsKey(task.itemId);
                                if (!hasTask) {
                                    ActiveUpload active = new ActiveUpload(task);
                                    activeUploads.put(task.itemId, active);

                                    // Marking the task in progress also makes it non-terminal,
                                    // since setUploadStatus derives the paused flag from the
                                    // status.
                                    setUploadStatus(task, UploadError.UPLOAD_IN_PROGRESS);

                                    Log.i(LOG_TAG, "Starting upload for: " + task.itemId);
                                    for (UploadEventListener listener : listeners) {
                                        listener.onItemProgress(task, active.bytesSent, active.totalBytes);
                                    }
                                    // The slot is already taken before routing, so a later
                                    // processQueue cannot start the same id twice.
                                    routeUpload(task.itemId);
                                }
                            } else {
                                return;
                            }
                        }
                        // Slots are still free, check the queue again later
                        scheduleRetry(15000L);
                    }
                }
            }
        });
    }

    private void routeUpload(final long uploadId) {
        handler.post(new Runnable() {

            @Override
            public void run() {
                // Looking the id up on the handler skips uploads cancelled or finished between
                // queueing and this post.
                final ActiveUpload task = activeUploads.get(uploadId);
                if (task != null) {
                    executor.post(new Runnable() {
                        @Override
                        public void run() {
                            dispatcher.perform(new UploadStoreCallback() {

                                @Override
                                public void onStore(UploadStore store) {
                                    // Capacity is checked again because the slot count may have
                                    // dropped since processQueue took the task.
                                    if (task.cancelled || isAtCapacity()) {
                                        // Release the upload slot
                                        activeUploads.remove(task.upload.itemId);
                                    } else if (!TextUtils.isEmpty(task.upload.getSessionUri())) {
                                        // An upload with an existing session is submitted again
                                        submitUpload(task.upload.itemId);
                                    } else if (TextUtils.isEmpty(task.upload.getChecksum())) {
                                        // If there is a fresh asset first compute its checksum
                                        stageUpload(task.upload.itemId);
                                    } else {
                                        // Everything else is submitted for upload
                                        submitUpload(task.upload.itemId);
                                    }
                                }
                            });
                        }
                    });
                }
            }
        });
    }

    private void submitUpload(final long uploadId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                final ActiveUpload task = activeUploads.get(uploadId);
                if (task != null) {
                    // Rechecked on each step, since cancellation or a change in connectivity may
                    // happen between the hops across threads.
                    if (task.cancelled || isAtCapacity()) {
                        // Release the upload slot
                        activeUploads.remove(task.upload.itemId);
                    } else {
                        // An asset that is pending and has no local copy is staged before
                        // submission; otherwise submit runs directly.
                        if (task.upload.asset.isPending() && task.upload.getLocalUri() == null) {
                            stageAssetThen(task, new Runnable() {
                                @Override
                                public void run() {
                                    task.submit();
                                }
                            });
                        } else {
                            task.submit();
                        }
                    }
                }
            }
        });
    }

    private void stageAssetThen(final ActiveUpload task, final Runnable next) {
        // Carries the staged uri from the executor runnable to the store callback that persists
        // it.
        final String[] uriHolder = new String[] { null };
        executor.post(new Runnable() {
            @Override
            public void run() {
                // Staging runs on the executor, off the handler; a null result leaves the row's
                // local uri unchanged.
                Uri localUri = stagingStore.stage(task.upload.asset.uri,
                        task.upload.asset.getDateModified());
                if (localUri != null) {
                    // Stash the localized uri into the string holder
                    uriHolder[0] = localUri.toString();
                }

                // Write the local uri update to the database
                dispatcher.perform(new UploadStoreCallback() {
                    @Override
                    public void onStore(UploadStore store) {
                        // The local uri is written to the row only when staging produced one.
                        if (uriHolder[0] != null) {
                            task.upload.setLocalUri(uriHolder[0]);

                            if (!store.updateUpload(task.upload)) {
                                Log.e(LOG_TAG, "Failed to commit upload uri for uploadId:"
                                        + task.upload.itemId);
                            }
                        }
                        // Run the next step whether or not staging produced a uri
                        next.run();
                    }
                });
            }
        });
    }

    /**
     * Computes the file hash, stores it as the checksum, then submits. A non-empty checksum later
     * sends routeUpload straight to submitUpload.
     */
    private void stageUpload(final long uploadId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                final ActiveUpload task = activeUploads.get(uploadId);
                if (task != null) {
                    // Same cancellation and capacity gate as submitUpload, so a stale task
                    // releases its slot here.
                    if (task.cancelled || isAtCapacity()) {
                        // Release the upload slot
                        activeUploads.remove(task.upload.itemId);
                    } else {
                        // Hashing is wrapped in next so it can run either directly or after
                        // staging finishes.
                        final Runnable next = new Runnable() {
                            @Override
                            public void run() {
                                // Any previously staged asset should have a good uri by this point
                                executor.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A pending asset is hashed from its local copy, and any
                                        // other asset from its own uri.
                                        Uri assetUri = task.upload.asset.isPending()
                                                ? task.upload.getLocalUri() : task.upload.asset.uri;
                                        // Hashing runs on the executor; the result is written back
                                        // only from the store callback that follows.
                                        final String fileHash = hasher.hashFile(
                                                UriResolver.toPath(context, assetUri));
                                        dispatcher.perform(new UploadStoreCallback() {

                                            @Override
                                            public void onStore(final UploadStore store) {
                                                // Stow the checksum in the database
                                                task.upload.setChecksum(fileHash);
                                                // A failed store write is only logged; the checksum
                                                // stays on the in-memory task and submission goes
                                                // ahead.
                                                if (!store.updateUpload(task.upload)) {
                                                    Log.e(LOG_TAG, "Failed to commit upload uri for uploadId:"
                                                            + task.upload.itemId);
                                                }

                                                // Goes back through submitUpload, so the
                                                // cancellation and capacity checks run again before
                                                // the engine starts.
                                                submitUpload(task.upload.itemId);
                                            }
                                        });
                                    }
                                });
                            }
                        };
                        // Pending with no local copy is staged then hashed; not pending is hashed
                        // at once; pending with a local uri already set is marked REQUEST_ERROR
                        // and finished.
                        if (task.upload.asset.isPending() && task.upload.getLocalUri() == null) {
                            stageAssetThen(task, next);
                        } else if (!task.upload.asset.isPending()){
                            next.run();
                        } else {
                            // Give up on invalid missing assets
                            setUploadStatus(task.upload, UploadError.REQUEST_ERROR);
                            finishUpload(task.upload.itemId);
                        }
                    }
                }
            }
        });
    }

    private void finishUpload(final long uploadId) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                // If the id is no longer active, only the processQueue call below runs.
                final ActiveUpload task = activeUploads.get(uploadId);
                if (task != null) {
                    // Complete, removeUpload pending task from queue.
                    Log.i(LOG_TAG, "Finishing upload for: " + task.upload.itemId + " status: "
                            + task.upload.getStatus());
                    // Listeners hear the final status before the slot is freed.
                    for (UploadEventListener listener : listeners) {
                        listener.onItemProgress(task.upload, task.bytesSent, task.totalBytes);
                    }

                    activeUploads.remove(task.upload.itemId);

                    // Retryable outcomes add to the error count, and any other outcome resets it
                    // and the backoff; a terminal but retryable status does neither.
                    if (task.upload.getStatus().isRetryable()) {

                        // isPaused here means the status is non-terminal, per setUploadStatus.
                        if (task.upload.isPaused()) {
                            // increase the error count
                            errorCount++;
                            Log.d(LOG_TAG,"Increased error count to " + errorCount);

                            // after 6 errors set/extend the wait time before the next iteration
                            if (errorCount >= 6) {
                                // Example: on the sixth such failure the count goes back to 0,
                                // retryNotBefore becomes now plus the backoff pause, and
                                // snapshotState grants no slots until then.
                                errorCount = 0;
                                long pause = backoff.getLastUpdated();
                                Log.d(LOG_TAG, "Maximum errors reached, wait time before next upload: " + pause);

                                // Wall-clock time is used so that snapshotState can compare
                                // against System.currentTimeMillis.
                                retryNotBefore = System.currentTimeMillis() + pause;
                                scheduleRetry(pause);
                            }
                        }
                    } else if (errorCount > 0) {
                        // Any non-retryable outcome resets the wait state
                        Log.d(LOG_TAG, "Reset error count");
                        // Clearing the count and refreshing the backoff means the next run of six
                        // errors starts the wait state afresh.
                        errorCount = 0;
                        backoff.refresh();
                    }

                    final Uri localUri = task.upload.getLocalUri();
                    // The staged copy is dropped when a pending asset reached a terminal status,
                    // or when the asset is not uploaded, and only if a local uri exists.
                    boolean asset404 = !task.upload.asset.isUploaded();
                    if (localUri != null && ((task.upload.asset.isPending() && !task.upload.isPaused())
                            || asset404)) {

                        // Clear the staged asset from database before processQueue below reads
                        // the row again, as the same handler runs both in order
                        dispatcher.perform(new UploadStoreCallback() {

                            @Override
                            public void onStore(final UploadStore store) {
                                task.upload.setLocalUri(null);
                                if (!store.updateUpload(task.upload)) {
                                    Log.e(LOG_TAG, "Failed to commit upload uri for uploadId:"
                                            + task.upload.itemId);
                                }
                            }
                        });
                        // delete the staged copy once it is no longer needed
                        executor.post(new Runnable() {
                            @Override
                            public void run() {
                                Log.i(LOG_TAG, "Deleting staged file " + localUri.getPath() + " for:"
                                        + task.upload.itemId);
                                try {
                                    stagingStore.deleteStaged(localUri);
                                } catch (IOException e) {
                                    Log.i(LOG_TAG, "Failed to delete staged file "
                                            + localUri.getPath() + " for:" + task.upload.itemId, e);
                                }
                            }
                        });
                    }
                }

                // Try processing more items from the queue
                processQueue();
            }
        });
    }

    /**
     * Takes a snapshot of the slot count, pause flag and restricted triggers for processQueue and
     * isAtCapacity. Slots are 3 only when not paused, the retry wait has passed and the active
     * network reports connected; in every other case they are 0.
     */
    private UploadState snapshotState() {
        int uploadCount = 0;
        boolean paused = this.paused;
        List<UploadTrigger> pausedTypes = null;
        // The comparison is strict, so slots open only after the wait time, not at it.
        if (!this.paused && connectivityManager != null && retryNotBefore < System.currentTimeMillis()) {
            NetworkInfo network = connectivityManager.getActiveNetworkInfo();
            if (network != null && network.isConnected()) {
                paused = network.isConnected();
                if (!typeEnabled.isEmpty()) {
                    boolean isMetered = connectivityManager.isActiveNetworkMetered();
                    int type = network.getType();
                    // Only unmetered TYPE_WIFI counts; metered Wi-Fi, mobile or any other type
                    // leads to the check below. Example: on metered mobile with one trigger true
                    // and another false, pausedTypes holds only the second.
                    boolean wifiOrEthernet = type == ConnectivityManager.TYPE_WIFI && !isMetered;
                    if (!wifiOrEthernet) {
                        for (Map.Entry<UploadTrigger, Boolean> entry : typeEnabled.entrySet()) {
                            if (!entry.getValue()) {
                                if (pausedTypes == null) {
                                    pausedTypes = new ArrayList<UploadTrigger>(typeEnabled.size());
                                }
                                pausedTypes.add(entry.getKey());
                            }
                        }
                    }
                }
                uploadCount = 3; // Allow 3 concurrent uploads
            }
        }
        // pausedTypes stays null when nothing is restricted, which processQueue checks before
        // using it.
        return new UploadState(uploadCount, paused, pausedTypes);
    }

    private boolean isAtCapacity() {
        // Example: with 3 slots, 3 active uploads give false and 4 give true; when the snapshot
        // gives 0 slots, any active upload counts as over capacity.
        return activeUploads.size() > snapshotState().maxConcurrent;
    }

    private void acquireWifiLock() {
        // The count rises even when the lock is already held, so each submit is matched by one
        // release.
        ++wifiLockCount;
        if (keepWifiAwake && !wifiLock.isHeld()) {
            wifiLock.acquire();
        }
    }

    private void releaseWifiLock() {
        // The count is kept at zero or above, so an extra release cannot make it negative.
        if (wifiLockCount > 0) {
            --wifiLockCount;
        }
        // The lock is released only once no counted upload remains, unless keepWifiAwake is false.
        if ((!keepWifiAwake || wifiLockCount <= 0) && wifiLock.isHeld()) {
            wifiLock.release();
        }
    }

    private void setUploadStatus(UploadTask upload, UploadError status) {
        // The paused flag always follows the status: non-terminal statuses set it true, terminal
        // ones set it false, and the rest of this class reads it that way.
        upload.setStatus(status);
        upload.setPaused(!status.isTerminal());
    }

    /**
     * Immutable result of one snapshotState call, so a single queue pass acts on one consistent
     * view.
     */
    private class UploadState {
        public final int maxConcurrent;
        public final boolean paused;
        public final List<UploadTrigger> pausedTypes;

        public UploadState(int maxUploads, boolean paused, List<UploadTrigger> pausedTypes) {
            this.maxConcurrent = maxUploads;
            this.paused = paused;
            this.pausedTypes = pausedTypes;
        }
    }

    /**
     * Registered only while uploads are expected; it restarts the queue when a network connects.
     */
    private class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The network state is read on the broadcast thread, and the resulting flags are
            // handed to the work handler; with no active network nothing is done.
            NetworkInfo active = connectivityManager.getActiveNetworkInfo();
            if (active != null) {
                final boolean connected = active.isConnected();
                final boolean wifi = active.getType() == ConnectivityManager.TYPE_WIFI;
                // The last onFinished flag reports restriction whenever the network is anything
                // but unmetered Wi-Fi.
                final boolean unmeteredWifi = wifi && !connectivityManager.isActiveNetworkMetered();
                // Posting moves the listener loop and processQueue onto the work handler, like the
                // other state changes in this class.
                handler.post(new Runnable() {
                    public void run() {
                        if (connected) {
                            processQueue();
                        }
                        for (UploadTrigger type : typeEnabled.keySet()) {
                            for (UploadEventListener listener : listeners) {
                                // The second flag reports no connection; the third reports no
                                // connection or any network other than unmetered Wi-Fi.
                                listener.onFinished(type, !connected, !connected || !unmeteredWifi);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Holds one slot's task, its engine and the byte counts reported by the engine; bytesSent and
     * totalBytes start at -1 until progress arrives.
     */
    private class ActiveUpload {
        final UploadTask upload;
        UploadEngine request;
        long bytesSent = -1;
        long totalBytes = -1;
        /**
         * Set only by cancel after a request exists; the routing steps check it before moving on.
         */
        boolean cancelled;

        public ActiveUpload(UploadTask record) {
            this.upload = record;
        }

        /**
         * Starts one UploadEngine per slot; a second call while request is set does nothing. The
         * upload's session uri is passed on, so an earlier session is resumed.
         */
        public void submit() {
            // A pending asset uploads from its staged copy and any other asset from its own uri; a
            // null uri marks the row invalid.
            Uri assetUri = upload.asset.isPending() ? upload.getLocalUri() : upload.asset.uri;
            if (assetUri != null) {
                // The request guard makes repeated submits harmless and keeps the Wi-Fi lock from
                // being counted twice.
                if (request == null) {
                    // Taken before the engine starts; it is released in cancel, onFailure or
                    // onSuccess.
                    acquireWifiLock();
                    String filePath = UriResolver.toPath(context, assetUri);
                    Log.d(LOG_TAG, "Submit upload with id: " + upload.getId() + " and path: "
                            + filePath);
                    request = new UploadEngine(credentials,
                            UriResolver.toPath(context, assetUri),
                            upload.getAsset().mimeType,
                            upload.getAsset().getDateTaken(),
                            clock.getOffsetHours(),
                            bytesSent + 1 /* resume after last byte read */,
                            upload.getSessionUri(),
                            upload.getSource().getName(),
                            upload.getUploadType().getScope().getName(),
                            hasher.getAlgorithm(),
                            upload.getChecksum(),
                            callback);
                    request.start();
                }
            } else {
                // With no file to send, the row is set to UPLOAD_INVALID, persisted, and finished
                // so its slot is freed.
                Log.e(LOG_TAG, "Asset uri is null for uploadId: " + upload.itemId);
                dispatcher.perform(new UploadStoreCallback() {

                    @Override
                    public void onStore(final UploadStore store) {
                        setUploadStatus(upload, UploadError.UPLOAD_INVALID);
                        if (!store.updateUpload(upload)) {
                            Log.e(LOG_TAG, "Failed to commit upload uri for uploadId:"
                                    + upload.itemId);
                        }
                        finishUpload(upload.itemId);
                    }
                });
            }
        }

        /**
         * Does nothing until submit has created a request; callers also remove the entry from
         * activeUploads, which is what stops later routing steps, as they look the id up first.
         */
        public void cancel() {
            if (request != null) {
                releaseWifiLock();
                // The flag is set before the engine is cancelled, so any routing step that still
                // holds this task sees it.
                cancelled = true;
                request.cancel();
            }
        }

        /**
         * Each engine event is moved onto the handler or into a store callback before it changes
         * the task, so this state is not changed from the engine's own thread.
         */
        final UploadEngine.UploadListener callback = new UploadEngine.UploadListener() {
            @Override
            public void onSessionCreated(final String sessionUri) {
                // Persist the session uri in database
                dispatcher.perform(new UploadStoreCallback() {
                    @Override
                    public void onStore(final UploadStore store) {
                        // Saved so that a later submit passes it back to the engine and resumes
                        // the session.
                        upload.setSessionUri(sessionUri);
                        if (!store.updateUpload(upload)) {
                            Log.e(LOG_TAG, "Failed to commit upload uri for uploadId:"
                                    + upload.itemId);
                        }
                    }
                });
            }

            @Override
            public void onFailure(final UploadEngine.UploadError error) {
                dispatcher.perform(new UploadStoreCallback() {

                    @Override
                    public void onStore(final UploadStore store) {
                        // Each failure releases the Wi-Fi lock once, matching the acquire in
                        // submit.
                        releaseWifiLock();
                        // NEVER makes the asset invalid for good; AUTH notifies listeners with
                        // onStart and stays retryable; any other type becomes UNKNOWN.
                        switch (error.type) {
                            case NEVER:
                                setUploadStatus(upload, UploadError.ASSET_INVALID);
                                break;
                            // The session is dropped so the next attempt starts fresh.
                            // retryTimeMs is set to the absolute time of the next
                            // retry, for example now + min(60 min, 120000 ms) for a 2-minute
                            // request, or now + 10 s when none is given.
                            case FILE:
                                upload.setSessionUri(null);
                                setUploadStatus(upload, UploadError.ASSET_RETRY);
                                long nextRetry = RETRY_AFTER_MIN;
                                if (error.retryAfterMillis > -1) {
                                    nextRetry = Math.min(RETRY_AFTER_MAX, error.retryAfterMillis);
                                }
                                Log.d(LOG_TAG, "Failed upload with id: " + upload.getId() + ", will retry after "
                                        + nextRetry);
                                upload.setRetryTimeMs(nextRetry + System.currentTimeMillis());
                                break;
                            case AUTH:
                                for (UploadEventListener listener : listeners) {
                                    listener.onStart();
                                }
                                setUploadStatus(upload, UploadError.ASSET_RETRY);
                                break;
                            default:
                                setUploadStatus(upload, UploadError.UNKNOWN);
                        }

                        // The new status is persisted before finishUpload, which decides retry and
                        // cleanup from it.
                        if (!store.updateUpload(upload)) {
                            Log.e(LOG_TAG, "Failed to commit upload uri for uploadId:"
                                    + upload.itemId);
                        }
                        finishUpload(upload.itemId);
                    }
                });
            }

            @Override
            public void onSuccess(final ServerAsset asset) {
                dispatcher.perform(new UploadStoreCallback() {
                    @Override
                    public void onStore(final UploadStore store) {
                        releaseWifiLock();
                        // The result is forced to a count of 1 and a fraction of 1.0, whatever the
                        // last progress event reported.
                        UploadProgress status = upload.getResult();
                        status.setCount(1);
                        status.setFraction(1.0);

                        setUploadStatus(upload, UploadError.UPLOAD_COMPLETED);

                        // The server asset is attached before the row is written, so it is stored
                        // together with the completed status.
                        upload.setServerAsset(asset);
                        if (!store.updateUpload(upload)) {
                            Log.e(LOG_TAG, "Failed to commit upload uri for uploadId:"
                                    + upload.itemId);
                        }
                        finishUpload(upload.itemId);
                    }
                });
            }

            @Override
            public void onProgress(final double fraction, final long startByte, final long endByte) {
                // Progress is applied on the work handler so the byte counts and the listener
                // calls stay on that thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        UploadProgress result = upload.getResult();
                        result.setFraction(fraction);
                        // Saved for resumption: the next submit starts at startByte plus 1.
                        // Example: startByte 499 makes the engine resume at byte 500, while the
                        // initial -1 gives 0.
                        bytesSent = startByte;
                        totalBytes = endByte;
                        setUploadStatus(upload, UploadError.UPLOAD_IN_PROGRESS);

                        Log.i(LOG_TAG, "Progress upload for: " + upload.itemId + " ");
                        for (UploadEventListener listener : listeners) {
                            listener.onItemProgress(upload, bytesSent, totalBytes);
                        }
                    }
                });
            }
        };
    }
}

package com.yahoo.mobile.android.photos.sdk.upload;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.yahoo.mobile.android.photos.core.auth.Credentials;
import com.yahoo.mobile.android.photos.http.ResponseHandler;
import com.yahoo.mobile.android.photos.model.Bucket;
import com.yahoo.mobile.android.photos.core.request.StringRequest;
import com.yahoo.mobile.android.photos.core.util.CacheKey;
import com.yahoo.mobile.android.photos.core.util.JsonNode;
import com.yahoo.mobile.android.photos.sdk.callbacks.UploadBatchListener;
import com.yahoo.mobile.android.photos.sdk.callbacks.UploadCallbacks;
import com.yahoo.mobile.android.photos.sdk.callbacks.UploadEventListener;
import com.yahoo.mobile.android.photos.sdk.callbacks.UploadListeners;
import com.yahoo.mobile.android.photos.sdk.database.UploadDbTask;
import com.yahoo.mobile.android.photos.sdk.periodic.BucketConfigTask;
import com.yahoo.mobile.android.photos.sdk.periodic.QueueReportTask;
import com.yahoo.mobile.android.photos.sdk.preferences.SharedPrefs;
import com.yahoo.mobile.android.photos.sdk.upload.UploadTypes.UploadTrigger;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Handles the upload process.
 */
public class UploadManager {

    private static final String PREF_SCAN_WINDOW = "scan_window";

    private static final int SCAN_WINDOW_DEFAULT = 90;

    /** OS application context. */
    private final Context appContext;
    /** The current user's alias. */
    private final String ownerId;
    /** Credentials of the account owner. */
    private final Credentials mediaAccount;
    /** Receives upload events and authentication requests. */
    private final UploadCallbacks uploadNotifier;

    /**
     * Default app bucket.
     */
    private final Bucket uploadBucket;
    /** Shared preferences. */
    private final SharedPrefs preferences;
    /** Cached pending upload callbacks. */
    private Map<UploadAsset, ResponseHandler<UploadItem>> pendingCallbacks = new HashMap<>();
    /** handles UI interactions with the upload queue. */
    private TrpUploader uploadQueue;
    /** Scanner for observing on-device media. */
    private MediaStoreScanner mediaScanner;
    /** Handler for the main thread. */
    private final Handler mainHandler;
    /**
     * handler for the worker thread, which has access to the scanner
     * and does writes
     */
    private final Handler workHandler;
    /** Periodic task that fetches the bucket configuration. */
    private final BucketConfigTask bucketSync;
    /** Periodic task that reports upload progress unless stopped. */
    private final QueueReportTask progressReporter;
    /** Directories watched during scans. */
    private final String[] directories;
    /** Number of days to scan backward for on-device items. */
    private int scanWindow;
    /** Used for sanity checks to prevent accidental use of a manager that is torn down. */
    private boolean tornDown;

    /**
     * Constructor.
     *
     * @param context context
     * @param accountId accountId
     * @param accountCredentials accountCredentials
     * @param notifier notifier
     * @param watchFolders directories to watch during scans
     * @param bucketName The default media bucket for the app.
     */
    public UploadManager(final Context context,
                         final String accountId,
                         final Credentials accountCredentials,
                         final UploadCallbacks notifier,
                         final String[] watchFolders,
                         final String bucketName
    ) {
        // Only the bucket name is null-checked, not emptiness; watchFolders is not checked at all,
        // and a null array reaches the scanner unchanged.
        if (context == null || TextUtils.isEmpty(accountId) || accountCredentials == null
                || notifier == null || bucketName == null) {
            throw new IllegalArgumentException("Invalid parameters to create a upload manager");
        }

        // hold the application context, not the caller's context
        this.appContext = context.getApplicationContext();
        // The owner id doubles as the registry key and as the scope of preferences and the upload
        // database, so it must stay stable for the manager's lifetime.
        this.ownerId = accountId;
        this.mediaAccount = accountCredentials;
        this.uploadNotifier = notifier;
        this.directories = watchFolders;
        // init a bucket object from the name that was given
        this.uploadBucket = new Bucket(bucketName);

        // All listener results and re-authentication hops are posted here, so callers' callbacks
        // always run on the main thread.
        this.mainHandler = new Handler(Looper.getMainLooper());
        // Preferences are per owner, so scan window, auto-upload flags and queue id never leak
        // between accounts.
        this.preferences = new SharedPrefs(appContext, this.ownerId);

        // begin worker thread
        final HandlerThread workThread = HandlerThreadCache.obtainThread("TRPUpload");
        // Every manager shares the one cached "TRPUpload" thread, so work from different managers
        // is serialized on a single looper.
        this.workHandler = new Handler(workThread.getLooper());

        // manage shared, background tasks
        this.uploadQueue = createUploadQueue();
        // The scan window comes from the last bucket config saved in preferences; 90 days is used
        // until a config arrives.
        this.scanWindow = preferences.getInt(PREF_SCAN_WINDOW, SCAN_WINDOW_DEFAULT);
        // The upload queue must exist before the scanner, because a scanner created with auto
        // upload on starts at once and its batches call enqueue.
        this.mediaScanner = createMediaScanner(scanWindow);
        this.bucketSync = createBucketSync(this.mediaAccount, uploadBucket);
        // Created last because it reads the queue id from preferences and reports through
        // uploadQueue.
        this.progressReporter = createProgressReporter();
    }

    /**
     * Constructor. Watches the DCIM directory for on-device media items.
     *
     * @param context context
     * @param accountId accountId
     * @param accountCredentials accountCredentials
     * @param notifier notifier
     * @param bucketName The default media bucket for the app.
     */
    public UploadManager(final Context context,
                         final String accountId,
                         final Credentials accountCredentials,
                         final UploadCallbacks notifier,
                         final String bucketName
    ) {
        // Delegates with only the DCIM directory watched.
        this(context, accountId, accountCredentials, notifier,
                new String[]{Environment.DIRECTORY_DCIM}, bucketName
        );

    }

    /**
     * Teardown the upload manager and its worker tasks. Throws an exception
     * if accessed by the caller after teardown.
     */
    public void teardown() {
        // Set first, so any public call made while or after the tasks below stop fails fast in
        // checkNotTornDown.
        tornDown = true;
        // stop the pending task that fetches bucket rules
        bucketSync.pause();
        // report the current queue summary one last time
        progressReporter.runNow();
        // runNow comes before pause so the final queue summary is sent before reporting stops.
        progressReporter.pause();
        uploadQueue.cancelAll();
        mediaScanner.reset();
        // shutdown the database
        new UploadDbTask(appContext, ownerId, workHandler).shutdown();
    }

    /**
     * Upload an asset immediately.
     *
     * @param asset    asset
     * @param listener listener
     */
    public void upload(final UploadAsset asset, final ResponseHandler<UploadItem> listener) {
        checkNotTornDown();
        enqueue(asset, UploadTrigger.MANUAL, uploadBucket, listener);
    }

    /**
     * Cancel a pending or in-process upload.
     *
     * @param uploadId the id of the added item
     */
    public void cancelUpload(final String uploadId) {
        checkNotTornDown();
        try {
            // look up the upload on the queue, then cancel it through the queue
            uploadQueue.fetchUpload(Long.parseLong(uploadId), new UploadListeners.FileCallback() {
                @Override
                public void onFileReady(final UploadTask upload) {
                    uploadQueue.cancelUpload(upload);
                }
            });
        } catch (NumberFormatException e) {
            // A non-numeric id is only logged; nothing is cancelled and no error reaches the
            // caller.
            Log.w("TRPUploadManager", "Unable to parse uploadId: " + uploadId);
        }
    }

    /**
     * Update whether the auto-upload observer is active.
     *
     * @param enabled enabled
     */
    public void setAutoUploadEnabled(final boolean enabled) {
        checkNotTornDown();
        // Saved before acting, because createMediaScanner below reads this flag to decide whether
        // to start the new scanner.
        preferences.putBoolean("autouploader_enabled", enabled);

        if (enabled) {
            mediaScanner.start();
        } else {
            // Disabling drops queued automatic uploads but keeps manual ones.
            uploadQueue.cancelByType(UploadTrigger.AUTO);
            mediaScanner.reset();
            // don't pause and resume, just assign a fresh scanner
            mediaScanner = createMediaScanner(scanWindow);
        }
    }

    /**
     * Start any pending upload, upload sync, progress reporting, and auto upload tasks.
     */
    public void start() {
        checkNotTornDown();
        uploadQueue.resumeAll();
        progressReporter.start();
        bucketSync.start();
        // The scanner is only started when the saved flag is on; otherwise it stays idle until
        // enabled.
        if (isAutoUploadEnabled()) {
            mediaScanner.start();
        }
    }

    /**
     * Returns the id of the signed in accountId.
     *
     * @return id id of the signed in accountId
     */
    public String getOwnerId() {
        return ownerId;
    }

    /**
     * Returns whether auto upload is enabled or not.
     *
     * @return true if auto upload is enabled
     */
    public boolean isAutoUploadEnabled() {
        // Auto upload is off until explicitly enabled.
        return preferences.getBoolean("autouploader_enabled", false);
    }

    /**
     * Get whether auto upload should run when connectivity exists on a cellular network. This
     * is enabled by default.
     *
     * @return true if cellular auto upload is enabled
     */
    public boolean isCellularUploadEnabled() {
        // Defaults to true when never set.
        return preferences.getBoolean("autouploader_cellular_enabled", true);
    }

    /**
     * Enqueue the upload in the worker thread.
     *
     * @param asset    asset
     * @param trigger  trigger
     * @param bucket target view bucket for the upload
     * @param callback callback
     */
    private void enqueue(final UploadAsset asset,
                         final UploadTrigger trigger,
                         final Bucket bucket,
                         final ResponseHandler<UploadItem> callback) {
        // remember the callback until the upload reports an update
        pendingCallbacks.put(asset, callback);
        // The callback is keyed by asset; enqueuing the same asset again replaces the earlier
        // callback, and a null callback (auto uploads) stores null.
        uploadQueue.enqueueUpload(asset, trigger, bucket);
    }

    /**
     * Create the uploader observer.
     *
     * @return an instance
     */
    private TrpUploader createUploadQueue() {
        final TrpUploader uploadQueue =
                new TrpUploader(appContext, workHandler, ownerId, mediaAccount);
        uploadQueue.addListener(uploadListener);
        final boolean cellularEnabled = isCellularUploadEnabled();
        // Whether AUTO uploads are enabled on the queue follows the cellular preference, read once
        // at construction.
        uploadQueue.setTypeEnabled(UploadTrigger.AUTO, cellularEnabled);
        return uploadQueue;
    }

    /**
     * Create the scanner that watches for on-device media changes which could trigger an auto
     * upload. Note that since this returns a stateful scanner, this should be torn down
     * when no longer needed.
     *
     * @param backwardWindowInDays the number of days to look backward in time (relative to current)
     *                             for scanner matches.
     * @return a new scanner instance
     */
    private MediaStoreScanner createMediaScanner(final int backwardWindowInDays) {
        // fall back to the default window when negative
        final int window = backwardWindowInDays < 0 ? SCAN_WINDOW_DEFAULT : backwardWindowInDays;
        // A negative window, e.g. -1, becomes 90 days; zero is passed through as is.
        Log.d("TRPUploadManager", "Create media store scanner with scan window: " + window);
        final MediaStoreScanner mediaScanner = new MediaStoreScanner(appContext,
                workHandler, ownerId, directories, window
        );
        mediaScanner.addListener(scanListener);
        // A new scanner starts immediately only when auto upload is enabled, so callers replacing
        // a scanner need not start it.
        if (isAutoUploadEnabled()) {
            mediaScanner.start();
        }
        return mediaScanner;
    }

    /**
     * Fetches the owners bucket view settings and caches a transient field that stores the number
     * of days which should define the scan window for the media store scanner.
     *
     * @param account the credentials object for the app owner
     * @param bucket the default bucket for the app owner
     * @return the bucket sync task
     */
    private BucketConfigTask createBucketSync(final Credentials account,
                                              final Bucket bucket) {
        return new BucketConfigTask(appContext, preferences, ownerId, workHandler, account, bucket,
                new ResponseHandler<JsonNode>() {

                    @Override
                    public void onSuccess(final JsonNode response) {
                        // check the current view settings for the bucket,
                        // then update the scanner if necessary
                        final JsonNode settingsNode = response.getChild("transientExpiryDays");
                        // A missing or non-integer value yields null and leaves the current
                        // scanner untouched.
                        final Integer newWindow = settingsNode.asInteger();
                        // Integer is unboxed here; the scanner is rebuilt only when the window
                        // actually changes, e.g. 90 to 30.
                        if (newWindow != null && newWindow != scanWindow) {
                            // rebuild if it changed
                            mediaScanner.reset();

                            // update the preferences and the scanner
                            Log.d("TRPUploadManager",
                                    "Update scan window preference to " + newWindow
                            );
                            // Persisted so the next manager for this owner starts with the new
                            // window.
                            preferences.putInt(PREF_SCAN_WINDOW, newWindow);
                            scanWindow = newWindow;
                            // scanWindow is updated before rebuilding because the new scanner is
                            // created from it.
                            mediaScanner = createMediaScanner(scanWindow);
                        }
                    }

                    @Override
                    public void onError(final CacheKey key) {
                        Log.w("TRPUploadManager", "Error fetching bucket config: " + key.getName());
                        // Only 401 responses trigger re-authentication; other errors are just
                        // logged.
                        if (key.getType() == 401) {
                            onAuthError();
                        }
                    }
                }
        );
    }

    /**
     * Creates the object that will periodically fetch the queue summary
     * and give it to the UI.
     *
     * @return a new task instance
     */
    private QueueReportTask createProgressReporter() {
        final QueueReportTask.ProgressReporter reporter
                = new QueueReportTask.ProgressReporter() {
            @Override
            public void submitReport(final UploadListeners.QueueCallback listener) {
                // Reports only summarize AUTO uploads.
                uploadQueue.fetchSummary(UploadTrigger.AUTO, listener);
            }

            @Override
            public void onError(final CacheKey key) {
                Log.w("TRPUploadManager", "Error reporting progress: " + key.getName());
                // Same 401 handling as the bucket sync.
                if (key.getType() == 401) {
                    onAuthError();
                }
            }
        };

        return new QueueReportTask(appContext,
                preferences,
                ownerId,
                workHandler,
                reporter,
                uploadBucket,
                getOrCreateQueueId(),
                mediaAccount
        );
    }

    /**
     * Get or generate an id to uniquely identify the upload queue.
     * This is not thread-safe.
     *
     * @return the id
     */
    private String getOrCreateQueueId() {
        // Stored per owner so the same queue id survives restarts; an empty or absent value
        // produces a fresh random UUID.
        String queueId = preferences.getString("queue_id", null);
        if (TextUtils.isEmpty(queueId)) {
            queueId = UUID.randomUUID().toString();
            preferences.putString("queue_id", queueId);
        }
        return queueId;
    }

    /** Throws an error if the caller uses a manager instance that has been torn down. */
    private void checkNotTornDown() {
        if (tornDown) {
            throw new IllegalStateException("Invalid use of a teared down upload manager");
        }
    }

    /** Pauses the upload queue and asks the callbacks for re-authentication. */
    private void onAuthError() {
        Log.d("TRPUploadManager", "Authentication error");
        // pause all the uploads, execute on the main thread
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Uploads stay paused until reauthCallback resumes them after the caller completes
                // re-authentication.
                uploadQueue.pauseAll();
                uploadNotifier.onRequest(ownerId, mediaAccount, reauthCallback);
            }
        });
    }

    /* ================================
     * Listeners and callback helpers
     * ================================
     */

    /**
     * Attempts to clear all the files in the default bucket. Used to destroy a session.
     */
    public void clearDefaultBucket() {
        // Fire-and-forget: the outcome is only logged, and this method does not check the
        // torn-down flag.
        final StringRequest request = new StringRequest(
                mediaAccount, uploadBucket.getName(), new ResponseHandler<String>() {
            @Override
            public void onSuccess(final String response) {
                Log.d("TRPUploadManager",
                        "Successfully cleared default bucket " + uploadBucket.name
                );
            }

            @Override
            public void onError(final CacheKey key) {
                Log.d("TRPUploadManager",
                        "Failed to clear the default bucket " + uploadBucket.name
                );
            }
        }
        );
        request.execute();
    }

    /**
     * Callback invoked once re-authentication completes; resumes the upload queue
     * on the main thread.
     */
    private final UploadCallbacks.Completion reauthCallback =
            new UploadCallbacks.Completion() {
                @Override
                public void onComplete() {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Resume is posted to the main thread, matching where pauseAll ran.
                            uploadQueue.resumeAll();
                        }
                    });
                }
            };

    /**
     * Upload listener.
     */
    private final UploadEventListener uploadListener = new UploadEventListener() {
        @Override
        public void onStart() {
            // Each queue start event goes through the authentication-error path, pausing the queue
            // and asking for credentials.
            onAuthError();
        }

        @Override
        public void onPause() {
            // nothing to do
        }

        @Override
        public void onResume() {
            // nothing to do
        }

        @Override
        public void onItemUpdated(final UploadTask upload) {
            // post to the ui thread and give to the callbacks
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Removed on the first update, so a manual listener hears about one update
                    // only; later updates go only to uploadNotifier.
                    final ResponseHandler<UploadItem> listener = pendingCallbacks.remove(upload.asset);
                    if (listener != null) {
                        listener.onSuccess(upload);
                    }
                    // always fire the auto-upload callback
                    uploadNotifier.onItemsChanged(Collections.singletonList(upload));
                }
            });
        }

        @Override
        public void onItemProgress(final UploadTask upload,
                                   final long uploadedBytes,
                                   final long totalBytes) {
            // post to the ui thread and give to the callback
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A non-null server asset marks a finished upload; otherwise in-progress status
                    // reports a fraction, and any other status is a state change.
                    if (upload.getServerAsset() != null) {
                        // completion
                        uploadNotifier.onResult(upload, upload.getServerAsset());
                    } else if (upload.getStatus() == UploadError.UPLOAD_IN_PROGRESS) {
                        // report the completed fraction
                        uploadNotifier.onProgress(upload, upload.getResult().getFraction());
                    } else {
                        // The flag passed is true when the status is not terminal.
                        uploadNotifier.onStateChanged(upload,
                                new CacheKey(upload.getStatus().getMessage()),
                                !upload.getStatus().isTerminal()
                        );
                    }
                }
            });
        }

        @Override
        public void onFinished(final UploadTrigger type,
                               final boolean connected,
                               final boolean cellular) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Cellular is reported only for AUTO finishes; a MANUAL finish on cellular
                    // reports false.
                    final boolean isCellular = UploadTrigger.AUTO == type && cellular;
                    uploadNotifier.onConnectivityChanged(connected, isCellular);
                }
            });

        }
    };

    /**
     * Media store scan listener.
     */
    private final UploadBatchListener scanListener = new UploadBatchListener() {

        @Override
        public void onBatchReady(final List<UploadAsset> batch) {
            // enqueue each scanned asset as an auto upload
            if (!batch.isEmpty()) {
                for (final UploadAsset asset : batch) {
                    // no listener
                    enqueue(asset, UploadTrigger.AUTO, uploadBucket, null);
                }
            } else {
                // An empty batch enqueues nothing.
                Log.e("TRPUploadManager", "Empty scan batch");
            }
        }
    };


}

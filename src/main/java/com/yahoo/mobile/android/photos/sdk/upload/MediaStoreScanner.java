/*
 * Finds new images in the MediaStore image tables and hands them to listeners in batches of up to
 * 500 rows read. start registers a content observer on the external and internal image tables and
 * queues a scan of each. Scans run one table at a time from a queue on the handler, beginning at a
 * per-table time loaded from the database or a day-based default, and the newest added time is
 * saved once a non-empty cursor is finished. Change notifications either query the single changed
 * row or queue a table scan. A generation counter, bumped by start, stop and media mounts, makes
 * queued steps from an earlier run stop.
 */
package com.yahoo.mobile.android.photos.sdk.upload;

import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;

import com.yahoo.mobile.android.photos.sdk.callbacks.UploadBatchListener;
import com.yahoo.mobile.android.photos.sdk.database.MediaScanStore;
import com.yahoo.mobile.android.photos.sdk.database.UploadDbTask;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Scanner for the specified MediaStore tables. The scanner will persist the latest scan time for
 * each table, thus if the database was never scanned before, it will only scan the past "N" days.
 */
public class MediaStoreScanner {
    private static final String TAG = "TRPMediaStoreScanner";

    /**
     * Columns fetched for both the table scan and the single-row query; processCursor looks each
     * one up by name.
     */
    private static final String[] PROJECTION = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.TITLE,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DATE_TAKEN,
            MediaStore.Images.Media.DATE_MODIFIED,
    };

    /**
     * Upper bound on rows read per processCursor call; a larger cursor is read over several
     * handler posts, so 1200 new rows are read as 500, 500 and 200, with listeners called after
     * each such batch with only the rows that passed the filters.
     */
    private static final int MAX_ITEMS = 500;

    private final int daysBack;
    private final String[] includedPatterns;

    /**
     * Copy-on-write, so an iteration in processCursor works on a snapshot even if a listener is
     * added meanwhile.
     */
    private final List<UploadBatchListener> listeners;
    private final Context context;
    private final Handler handler;
    private final UploadDbTask database;
    private List<MediaObserver> observers;

    /**
     * Tables waiting to be scanned, oldest request first; the set merges repeated requests for a
     * table already queued, so several notifications before its scan starts give one scan.
     */
    private LinkedHashSet<Uri> pendingUris;
    /**
     * Per-table lower bound in epoch milliseconds for the next scan query, raised to the newest
     * DATE_ADDED seen; a missing key means the value must first be loaded from the database, which
     * makes scanNext go through prepareScan.
     */
    private Map<Uri, Long> lastScanTimes;
    /**
     * Table whose scan is in progress; while it is non-null scanNext returns at once, so only one
     * table scan runs at a time, and the scan callback resets it to null.
     */
    private Uri currentUri;

    /**
     * Default start time from computeScanSince, set by start and used by prepareScan for a table
     * with no saved time.
     */
    private long sinceMillis;
    /**
     * Each posted step captures the value when it is posted and does nothing, or ends its scan,
     * once it no longer matches.
     */
    private int generation;
    private boolean started;
    private MountReceiver mountReceiver;

    /**
     * Called when a scan or item query ends, with its cursor or null; the receiver closes the
     * cursor.
     */
    private interface ScanCallback {
        void onResult(Cursor cursor, Uri uri);
    }

    /**
     * Construct a new scanner using the default algorithm.
     *
     * @param context The context; its application context is used.
     * @param handler The handler used to post the scans.
     * @param dbName The name of database to use.
     * @param includePatterns The path patterns; only files whose path contains one of them are considered.
     * @param daysBack The number of days back to scan.
     */
    public MediaStoreScanner(Context context, Handler handler,
                             String dbName, String[] includePatterns, int daysBack) {
        // Keeps the application context, which outlives any activity that created the scanner.
        this.context = context.getApplicationContext();
        this.handler = handler;
        this.includedPatterns = includePatterns;
        this.daysBack = daysBack;

        listeners = new CopyOnWriteArrayList<UploadBatchListener>();
        pendingUris = new LinkedHashSet<Uri>(2);
        lastScanTimes = new HashMap<Uri, Long>(2);
        database = new UploadDbTask(this.context, dbName, this.handler);

        // we listen to the external and internal content URIs for the images table.
        observers = new LinkedList<MediaObserver>();
        // The boolean marks the external table, whose scan time MountReceiver resets when storage
        // is mounted.
        observers.add(new MediaObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true));
        observers.add(new MediaObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, false));
    }

    /**
     * Add an upload batch listener.
     *
     * @param listener The upload listener.
     */
    public void addListener(final UploadBatchListener listener) {
        // add the listener on the handler thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The list is only changed inside this posted runnable; a null listener is
                // dropped, and contains uses equals, so adding the same listener twice keeps one
                // entry.
                if (listener != null) {
                    if (!listeners.contains(listener)) {
                        listeners.add(listener);
                    }
                }
            }
        });
    }

    /**
     * Stop the scanner.
     */
    public void stop() {
        // Calling stop when not started does nothing.
        if (started) {
            started = false;
            // Bumping the generation makes queued scans, batches and item queries from this run
            // stop; an in-flight table scan ends through its callback, which closes the cursor,
            // and since started is false no further scan is begun.
            generation++;

            // clear everything (without dropping the db).
            lastScanTimes.clear();
            // With lastScanTimes cleared, the next start reloads each table's time from the
            // database.
            sinceMillis = 0;

            // The receiver instance is kept after unregistering, so a later start registers the
            // same instance again.
            if (mountReceiver != null) {
                context.unregisterReceiver(mountReceiver);
            }

            for (MediaObserver observer : observers) {
                context.getContentResolver().unregisterContentObserver(observer);
            }
        }
    }

    /**
     * Start the scanner. This will result in an immediate scan for changes followed by a deferred
     * incremental scan for any changes once they occur.
     */
    public void start() {
        // Calling start while already started does nothing.
        if (!started) {
            started = true;
            generation++;
            sinceMillis = computeScanSince();

            for (MediaObserver observer : observers) {
                // notifyForDescendants is true, so changes to single rows under the table URI are
                // reported too.
                context.getContentResolver().registerContentObserver(observer.uri, true, observer);
                // The scan is posted, so it runs on the handler after start returns.
                scheduleScan(generation, observer.uri);
            }

            if (mountReceiver == null) {
                mountReceiver = new MountReceiver();
            }

            IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
            // Mount broadcasts carry the mount point as a file: URI, so the filter needs this
            // scheme to match them.
            filter.addDataScheme("file");
            context.registerReceiver(mountReceiver, filter);
        }
    }

    /**
     * Reset the scanner. This will invoke stop and also clear the persisted information.
     */
    public void reset() {
        database.perform(new UploadDbTask.ScanStoreCallback() {
            @Override
            public void onStore(MediaScanStore store) {
                // stop runs inside the database callback, after clearAll.
                store.clearAll();
                stop();
            }
        });
    }

    /**
     * Persists through the database task; a null store skips the write and a failed write is only
     * logged.
     */
    private void saveLastScanTime(final Uri uri, final long lastScanTime) {
        database.perform(new UploadDbTask.ScanStoreCallback() {
            @Override
            public void onStore(MediaScanStore store) {
                if (store != null) {
                    if (!store.setLastScanMs(uri, lastScanTime)) {
                        Log.e(TAG, "Failed to update last scan time for media store: " + uri.toString());
                    }
                }
            }
        });
    }

    /**
     * Runs for a change that names a single row: that row is queried right away, and if the table
     * has no in-memory scan time yet a full table scan is queued as well.
     */
    private void onMediaChanged(final int gen, final Uri changedUri, final Uri baseUri) {
        // query the changed item, and scan the table if it was never scanned.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (gen == generation) {
                    queryMediaById(gen, changedUri, baseUri);

                    if (!lastScanTimes.containsKey(baseUri)) {
                        scheduleScan(gen, baseUri);
                    }
                }
            }
        });
    }

    private void scheduleScan(final int gen, final Uri uri) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (gen == generation) {
                    // If another table is being scanned, scanNext returns at once and this uri is
                    // picked up when that scan's callback posts scanNext.
                    pendingUris.add(uri);
                    scanNext(gen);
                }
            }
        });
    }

    /**
     * Takes the oldest queued table, marks it current and removes it from the queue before
     * scanning, so a notification arriving during the scan queues the table again for a follow-up
     * scan.
     */
    private void scanNext(final int gen) {
        if (gen != generation || currentUri != null) {
            // we cancelled or are busy with a request.
            return;
        }

        Iterator<Uri> it = pendingUris.iterator();
        if (it.hasNext()) {
            final Uri uri = it.next();
            currentUri = uri;
            it.remove();

            // once the scan is complete, we'll start the next one, if any.
            final ScanCallback callback = new ScanCallback() {
                @Override
                public void onResult(Cursor cursor, Uri uri) {
                    // Only a non-empty cursor of the current generation saves the time; getCount
                    // counts every matching row, including ones later skipped. Stale cursors are
                    // closed without saving.
                    if (cursor != null) {
                        if (gen == generation && cursor.getCount() > 0) {
                            // The saved value is the larger of the starting time and the newest
                            // DATE_ADDED read, e.g. a start of 90000 with rows added at 100 s and
                            // 160 s saves 160000.
                            saveLastScanTime(uri, lastScanTimes.get(uri));
                        }
                        cursor.close();
                    }

                    currentUri = null;
                    // The next table is begun from a fresh post using the generation current at
                    // that time, and only while started.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (started) {
                                scanNext(generation);
                            }
                        }
                    });
                }
            };

            // A table with no in-memory time first loads it from the database; later scans of it
            // go straight to the query.
            if (!lastScanTimes.containsKey(uri)) {
                // prepare for the scan.
                prepareScan(gen, uri, callback);
            } else {
                queryNewMedia(gen, uri, callback);
            }
        }
    }

    private void prepareScan(final int gen, final Uri uri, final ScanCallback callback) {
        database.perform(new UploadDbTask.ScanStoreCallback() {
            @Override
            public void onStore(MediaScanStore store) {
                // With a null store or a stale generation the callback is invoked without a
                // cursor, so currentUri is cleared and the queue moves on.
                if (store != null && gen == generation) {
                    // A stored 0 means the table was never scanned and falls back to sinceMillis;
                    // any other value is used as is.
                    long lastScan = store.getLastScanMs(uri);
                    if (lastScan == 0) {
                        lastScanTimes.put(uri, sinceMillis);
                    } else {
                        lastScanTimes.put(uri, lastScan);
                    }

                    queryNewMedia(gen, uri, callback);
                } else {
                    callback.onResult(null, uri);
                }
            }
        });
    }

    /**
     * Lists rows added or modified at or after the table's scan time, oldest added first, and
     * feeds the cursor to processCursor, which also takes a null cursor from a failed query.
     */
    private void queryNewMedia(final int gen, final Uri uri, final ScanCallback callback) {
        if (gen != generation) {
            return;
        }

        final long lastScan = lastScanTimes.get(uri);
        Log.d(TAG, "Starting scan for: " + currentUri + ", since: " + new Date(lastScan));

        Cursor cursor = null;

        // DATE_MODIFIED and DATE_ADDED hold seconds, so the milliseconds are truncated, e.g. 90500
        // ms becomes "90"; the same value fills both placeholders. The bound is inclusive, so the
        // row at the saved time is read again next scan.
        String time = Long.toString(TimeUnit.MILLISECONDS.toSeconds(lastScan));
        String[] args = new String[] { time, time };

        try {
            cursor = context.getContentResolver().query(uri, PROJECTION,
                    "(" + MediaStore.Images.Media.DATE_MODIFIED + " >= ?) or " +
                    "(" + MediaStore.Images.Media.DATE_ADDED + " >= ?)", args,
                    MediaStore.Images.Media.DATE_ADDED);
        } catch (Exception e) {
            Log.e(TAG, "Error querying the media store " + uri.toString() + ": ", e);
        }

        processCursor(gen, cursor, uri, true, lastScan, callback);
    }

    /**
     * Fetches the row whose id ends the changed URI and processes it with no scan-time update and
     * a since time of 0, so only the hidden and path filters apply; this path does not touch
     * currentUri and can run during a table scan.
     */
    private void queryMediaById(final int gen, Uri itemUri, final Uri baseUri) {
        if (gen != generation || itemUri == null || baseUri == null) {
            return;
        }

        long id;
        try {
            id = ContentUris.parseId(itemUri);
        } catch (Exception e) {
            Log.d(TAG, "Unsupported MediaStore URI: " + itemUri, e);
            return;
        }

        Cursor cursor = null;

        String[] args = new String[] { Long.toString(id) };

        try {
            cursor = context.getContentResolver().query(baseUri, PROJECTION,
                    MediaStore.Images.Media._ID + " = ?", args, MediaStore.Images.Media.DATE_ADDED);
            // A count other than one is only logged; the cursor is still processed.
            if (cursor.getCount() != 1) {
                Log.d(TAG, "Unexpected query result: " + cursor.getCount());
            }
        } catch (Exception e) {
            Log.e(TAG, "Error querying the media store " + itemUri.toString() + ": ", e);
        }

        processCursor(gen, cursor, baseUri, false, 0, new ScanCallback() {
            @Override
            public void onResult(Cursor cursor, Uri uri) {
                if (cursor != null) {
                    cursor.close();
                }
            }
        });
    }

    /**
     * Reads up to MAX_ITEMS rows, sends the kept ones to every listener, then posts itself to
     * continue from the same cursor position; the call that finds the cursor null, past its end or
     * stale hands it to the callback instead. A read error ends early and queues the table again.
     */
    private void processCursor(final int gen, final Cursor cursor, final Uri baseUri, final boolean updateLastScan,
                               final long sinceMs, final ScanCallback callback) {
        if (gen != generation || cursor == null || cursor.isAfterLast()) {
            callback.onResult(cursor, baseUri);
            return;
        }

        // Counts rows read, kept or not, so skipped rows also use up the batch.
        int batchSize = 0;
        List<UploadAsset> assets = new LinkedList<UploadAsset>();
        boolean error = false;

        while (batchSize < MAX_ITEMS) {
            try {
                if (!cursor.moveToNext()) {
                    break;
                }
                batchSize++;

                long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                String mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE));
                String title = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                String data = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                String bucket = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));

                // the taken date is already represented as milliseconds.
                long taken = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN));

                // DATE_MODIFIED and DATE_ADDED are scaled from seconds to milliseconds to match
                // DATE_TAKEN and sinceMs, e.g. 160 becomes 160000.
                long modified = TimeUnit.SECONDS.toMillis(
                        cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED)));

                long added = TimeUnit.SECONDS.toMillis(
                        cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED)));

                // hidden files are skipped, and only paths containing one of the patterns are kept.
                boolean skip = (bucket != null && bucket.startsWith(".")) ||
                        (title != null && title.startsWith(".")) ||
                        (data == null || !isIncluded(data));

                Uri uri = ContentUris.withAppendedId(baseUri, id);

                // consider items added since the scan start, or without an added date.
                if (uri != null && !skip && (added >= sinceMs || added == 0)) {
                    Log.d(TAG, "Considering " + uri + " for auto uploading: " + Uri.fromFile(new File(data)));
                    // A null or empty MIME type makes the constructor throw, which the catch below
                    // turns into the error path.
                    UploadAsset asset = new UploadAsset(uri, mimeType);
                    asset.setDateTaken(taken);
                    asset.setDateModified(modified);
                    // Inserting at the head reverses the ascending DATE_ADDED order, so rows added
                    // at 10 s, 20 s and 30 s reach listeners as 30 s, 20 s, 10 s.
                    assets.add(0, asset);
                }

                // Every row read advances the table's time, skipped ones included; single-row
                // queries pass false and leave it alone.
                if (updateLastScan && added > lastScanTimes.get(baseUri)) {
                    lastScanTimes.put(baseUri, added);
                }
            } catch (Exception e) {
                // we catch exceptions loosely.
                Log.w(TAG, "Error scanning the photo batch", e);
                error = true;
                break;
            }
        }

        // Listeners are called even when no row was kept, and then receive an empty list.
        for (UploadBatchListener listener : listeners) {
            listener.onBatchReady(assets);
        }

        if (!error) {
            // continue with the next batch; the cursor is closed once it is exhausted.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    processCursor(gen, cursor, baseUri, updateLastScan, sinceMs, callback);
                }
            });
        } else {
            // The callback closes the cursor, saves the time reached so far if the cursor had
            // rows, and clears currentUri before the table is queued again.
            callback.onResult(cursor, baseUri);
            // something went wrong.  we'll just schedule another scan of the table.
            scheduleScan(gen, baseUri);
        }
    }

    /**
     * Plain substring match anywhere in the path; a null or empty pattern list includes nothing,
     * so every row is skipped.
     */
    private boolean isIncluded(String filePath) {
        boolean isIncluded = false;
        if (includedPatterns != null) {
            for (String pattern : includedPatterns) {
                if (filePath.contains(pattern)) {
                    isIncluded = true;
                }
            }
        }

        return isIncluded;
    }

    /**
     * Clears the listed time-of-day fields of the current local time and steps back daysBack
     * calendar days, e.g. daysBack 7 gives a time on the date seven days before today.
     */
    private long computeScanSince() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear(Calendar.HOUR_OF_DAY);
        calendar.clear(Calendar.AM_PM);
        calendar.clear(Calendar.MINUTE);
        calendar.clear(Calendar.SECOND);
        calendar.clear(Calendar.MILLISECOND);
        calendar.add(Calendar.DATE, -daysBack);
        return calendar.getTimeInMillis();
    }

    /**
     * Built with the scanner's handler, so onChange runs on the handler thread; uri is the table
     * it watches and external tells MountReceiver whose time to reset.
     */
    private class MediaObserver extends ContentObserver {
        final Uri uri;
        final boolean external;

        public MediaObserver(Uri uri, boolean external) {
            super(handler);
            this.uri = uri;
            this.external = external;
        }

        @Override
        public void onChange(boolean selfChange) {
            // The one-argument form carries no row URI, so the whole table is queued.
            if (started) {
                Log.d(TAG, "MediaObserver onChange");
                scheduleScan(generation, uri);
            }
        }

        @Override
        public void onChange(boolean selfChange, Uri changedUri) {
            if (started) {
                Log.d(TAG, "MediaObserver onChange: " + changedUri);
                try {
                    // parseId is only a test: a URI ending in a numeric id goes to the single-row
                    // path, while anything that makes it throw falls back to a table scan.
                    ContentUris.parseId(changedUri);
                    onMediaChanged(generation, changedUri, uri);
                } catch (Exception e) {
                    // this is not a media item uri, so schedule the scan like the
                    // implementation above.
                    scheduleScan(generation, uri);
                }
            }
        }
    }

    /**
     * All work is posted to the handler so scanner state is touched on the same thread as the
     * scans.
     */
    private class MountReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String mountPoint = intent.getDataString();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (mountPoint == null) {
                        Log.d(TAG, "Detected mounted file system, but with unknown mount point.");
                    } else {
                        Log.d(TAG, "Detected mounted file system: " + mountPoint);
                    }

                    // Bumping the generation ends in-flight scans and queued work from before the
                    // mount, so the rescans below replace them.
                    generation++;

                    // only the external tables get their scan time reset; then all tables are rescanned.
                    for (MediaObserver observer : observers) {
                        if (observer.external) {
                            Log.d(TAG, "Resetting scan time for: " + observer.uri);
                            // Removing the in-memory time makes the next scan reload it from the
                            // store through prepareScan, and the daysBack default is written to
                            // the store just below.
                            lastScanTimes.remove(observer.uri);
                            saveLastScanTime(observer.uri, computeScanSince());
                        }
                    }

                    for (MediaObserver observer : observers) {
                        scheduleScan(generation, observer.uri);
                    }
                }
            });
        }
    }
}

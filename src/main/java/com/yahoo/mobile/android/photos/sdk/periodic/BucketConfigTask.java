/*
 * Refreshes a bucket's configuration at most once a day by issuing a PhotoInfoRequest for the
 * bucket name, with results going to the caller's response handler. Scheduling, pausing and the
 * persisted last-run time come from PeriodicTask, stored under this task's own preference key.
 */
package com.yahoo.mobile.android.photos.sdk.periodic;

import android.content.Context;
import android.os.Handler;

import com.yahoo.mobile.android.photos.core.auth.Credentials;
import com.yahoo.mobile.android.photos.core.request.PhotoInfoRequest;
import com.yahoo.mobile.android.photos.model.Bucket;
import com.yahoo.mobile.android.photos.core.util.JsonNode;
import com.yahoo.mobile.android.photos.http.ResponseHandler;
import com.yahoo.mobile.android.photos.sdk.preferences.SharedPrefs;

import java.util.concurrent.TimeUnit;

/**
 * Periodically refreshes the bucket configuration.
 */
public class BucketConfigTask extends PeriodicTask {

    private static final long DEFAULT_INTERVAL_MS = TimeUnit.DAYS.toMillis(1);

    private final Credentials credentials;
    private final Bucket bucket;
    private final ResponseHandler<JsonNode> responseHandler;
    private final Handler handler;

    private String ownerId;
    private Context context;

    public BucketConfigTask(Context context,
                            SharedPrefs store,
                            String ownerId,
                            Handler handler,
                            Credentials credentials,
                            Bucket bucket,
                            ResponseHandler<JsonNode> responseHandler) {
        super(store);

        this.credentials = credentials;
        this.handler = handler;
        this.bucket = bucket;
        this.responseHandler = responseHandler;
        this.context = context.getApplicationContext();
        this.ownerId = ownerId;
    }

    @Override
    public void pause() {
        super.pause();
    }

    /**
     * Called from PeriodicTask's tick, which records the run time afterwards; runNow calls it too
     * but leaves the stored time unchanged.
     */
    @Override
    protected void execute() {
        // Only the bucket's name is sent; the stored owner id and handler are not used here.
        new PhotoInfoRequest(credentials, bucket.getName(), responseHandler).execute();
    }

    /**
     * Differs from the queue report key, so the two tasks' last-run times don't overwrite each
     * other if they share a store.
     */
    @Override
    protected String getPrefKey() {
        return "bucket_config_last_execution";
    }

    /**
     * One day; with a last run 6 hours ago, start() waits 18 hours before the first refresh.
     */
    @Override
    protected long getIntervalMillis() {
        return DEFAULT_INTERVAL_MS;
    }

}

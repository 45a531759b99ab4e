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

    /**
     * The config is refreshed at most once a day, counted from the persisted last run.
     */
    private static final long DEFAULT_INTERVAL_MS = TimeUnit.DAYS.toMillis(1);

    private final Credentials apiClient;
    private final Bucket configProvider;
    private final ResponseHandler<JsonNode> configStore;
    private final Handler handler;

    private String bucketName;
    private Context context;

    public BucketConfigTask(Context context,
                            SharedPrefs store,
                            String query,
                            Handler handler,
                            Credentials apiClient,
                            Bucket configProvider,
                            ResponseHandler<JsonNode> configStore) {
        super(store);

        this.apiClient = apiClient;
        this.handler = handler;
        this.configProvider = configProvider;
        this.configStore = configStore;
        this.context = context.getApplicationContext();
        this.bucketName = query;
    }

    @Override
    public void pause() {
        super.pause();
    }

    @Override
    protected void execute() {
        // Only the provider's name is sent; the stored query and handler are not used here.
        new PhotoInfoRequest(apiClient, configProvider.getName(), configStore).execute();
    }

    @Override
    protected String getPrefKey() {
        // Must be distinct from other tasks' keys, or they would share one last-run time.
        return "bucket_config_last_execution";
    }

    @Override
    protected long getIntervalMillis() {
        return DEFAULT_INTERVAL_MS;
    }

}

/*
 * Every 10 seconds while started, asks the ProgressReporter for the current queue progress and
 * posts the bucket, queue id, queue state label and done and total counts as an upload status
 * request. A report is skipped when the queue total is zero or when the same progress object and
 * state were last acknowledged. Only a 200 response updates the last-reported pair; 401 and 403 go
 * back to the reporter as an error. Scheduling and last-run persistence come from PeriodicTask.
 */
package com.yahoo.mobile.android.photos.sdk.periodic;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.yahoo.mobile.android.photos.core.auth.Credentials;
import com.yahoo.mobile.android.photos.contract.RequestFactory;
import com.yahoo.mobile.android.photos.contract.ResponseParser;
import com.yahoo.mobile.android.photos.model.Bucket;
import com.yahoo.mobile.android.photos.http.HttpRequest;
import com.yahoo.mobile.android.photos.http.HttpResponse;
import com.yahoo.mobile.android.photos.core.util.CacheKey;
import com.yahoo.mobile.android.photos.core.util.ResponseCallback;
import com.yahoo.mobile.android.photos.sdk.preferences.SharedPrefs;
import com.yahoo.mobile.android.photos.sdk.callbacks.UploadListeners;
import com.yahoo.mobile.android.photos.sdk.upload.UploadProgress;
import com.yahoo.squidi.DependencyInjector;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * Periodically reports the upload queue progress to the server.
 */
public class QueueReportTask extends PeriodicTask {

    private static final long REPORT_INTERVAL_MS = TimeUnit.SECONDS.toMillis(10);

    private final Context context;
    private final String queueName;
    private final Handler handler;

    private final ProgressReporter reporter;
    private final Bucket bucket;
    private final String queueId;
    private final Credentials credentials;

    /**
     * Current state sent with each report; its label is the value the server receives.
     */
    private QueueState state = QueueState.ACTIVE;

    /**
     * Set only after a 200 response, so a failed or unanswered report is sent again on the next
     * tick.
     */
    private UploadProgress lastReportedItem;
    private QueueState lastReportedState;

    @Inject
    RequestFactory mServerEnvironment;
    @Inject
    private ResponseParser mNetwork;

    /**
     * Maps each queue state to the lowercase label sent in the status request.
     */
    public enum QueueState {
        ACTIVE("active"),
        INACTIVE("inactive"),
        DISABLED("disabled");

        private final String label;

        QueueState(final String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }
    }

    public QueueReportTask(Context context,
                           SharedPrefs store,
                           String queueName,
                           Handler handler,
                           ProgressReporter reporter,
                           Bucket bucket,
                           String queueId,
                           Credentials credentials) {
        super(store);

        this.bucket = bucket;
        this.queueId = queueId;
        this.reporter = reporter;
        this.credentials = credentials;
        this.context = context;
        this.queueName = queueName;
        this.handler = handler;

        // Fills mServerEnvironment and mNetwork, which build and send the status request.
        DependencyInjector.inject(this);
    }



    @Override
    protected long getIntervalMillis() {
        return REPORT_INTERVAL_MS;
    }

    /**
     * Supplies the queue progress and receives report errors.
     */
    public interface ProgressReporter {
        /**
         * Expected to call the given QueueCallback with the progress to report; the report is
         * built inside that callback.
         */
        public void submitReport(final UploadListeners.QueueCallback handler);
        public void onError(final CacheKey status);
    }

    @Override
    public void pause() {
        super.pause();
    }

    @Override
    protected void execute() {
        reportProgress();
    }

    /**
     * Gets the last progress the Queue state has been propagated from the reporter callback and does necessary checks to see if
     * a report needs to be sent
     */
    private void reportProgress() {
        reporter.submitReport(new UploadListeners.QueueCallback() {
            @Override
            public void onQueueChanged(final UploadProgress progress) {
                int total = progress.getTotal();
                // Comparison is by reference, so a new UploadProgress with the same counts is
                // still reported. Because && binds tighter than ||, a total of 0 skips whatever
                // the state; otherwise skipping needs both the same object and the same state.
                if (total == 0 || (lastReportedItem != null && progress == lastReportedItem) && state == lastReportedState) {
                    // Don't send useless pings up if there hasn't been any change to the item or state
                    return;
                }
                int current = progress.getCount();
                Log.d("TRPQueueReportTask", "Report auto upload progress: " + current + "/" + total);
                HttpRequest r = mServerEnvironment.createUploadStatusRequest(credentials, bucket
                        .getName(), queueId, state.getLabel(), current, total);

                mNetwork.parse(r, new ResponseCallback() {

                    @Override
                    public void onResponse(HttpResponse response2) {
                        int code = response2.getStatusCode();

                        if (code == 200) {
                            lastReportedItem = progress;
                            lastReportedState = state;
                        } else if (code == 401 || code == 403) {
                            reporter.onError(new CacheKey(401));
                        }
                    }
                });
            }
        });
    }

    @Override
    protected String getPrefKey() {
        return "queue_report_last_execution";
    }
}

/*
 * Stores crash reports as files in a report directory and uploads them one at a time over HTTP
 * from a single-thread scheduled executor. Reports come from three sources: dump files picked up
 * by start(), uncaught crashes, and handled exceptions. Each source checks a daily limit of 100
 * for its kind, and writeReport saves a header plus payload under a temp name before renaming it
 * into place. The scheduled task takes the first pending file still under its limit, posts it to
 * the URL chosen by its file name, and uses the status code to delete or keep it and to set the
 * next delay.
 */
package com.yahoo.mobile.client.share.crashmanager;

import android.app.Application;

import com.yahoo.mobile.client.crashlib.utils.CrashLog;
import com.yahoo.mobile.client.crashlib.utils.CrashUtils;
import com.yahoo.mobile.client.crashlib.utils.ReportPayload;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

class CrashReportSender {
    private final Application application;
    private final File reportDir;

    private final URL crashesUrl;
    private final URL exceptionsUrl;

    private final CrashReporter reportFactory;

    // Single-thread executor for everything related to sending reports
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    private Future sendTask;

    /**
     * Wait between uploads, read by the send task: reset to 10 s after a 2xx or 4xx, set to 60 s
     * on 429, otherwise multiplied by 1.5 up to one hour.
     */
    private long retryDelayMs = 10000L;
    /**
     * Counts 429 responses in a row, capped at 3; a 2xx or 4xx resets it, and other failures leave
     * it alone.
     */
    private int consecutiveFailures = 0;

    /**
     * Fails at construction if either URL is missing, instead of at the first upload.
     */
    public CrashReportSender(Application application, YCrashManagerConfig.FrozenConfig config, CrashReporter reportFactory) {
        this.application = application;
        reportDir = config.reportDir;
        crashesUrl = config.crashesURL();
        exceptionsUrl = config.exceptionsURL();
        if (crashesUrl == null) throw new NullPointerException("crashesURL is null");
        if (exceptionsUrl == null) throw new NullPointerException("exceptionsURL is null");
        this.reportFactory = reportFactory;
    }

    /**
     * The order matters: dump files are turned into queued reports first, stale temp files are
     * then removed, and only then is the first send scheduled, so it sees the new reports.
     */
    public void start() {
        // Handle files left over from previous runs on a background thread, then schedule sending.
        new Thread() {
            @Override
            public void run() {
                // #1 queue reports for the stored dump files
                sendStoredReports();

                // #2 clean up the report directory
                pruneReports();

                // #3 schedule
                scheduleSend();
            }
        }.start();
    }

    // Minidumps
    private void sendStoredReports() {
        for (String filename : CrashReportUtil.listDumpFiles(reportDir)) {
            sendStoredFile(new File(reportDir, filename));
        }
    }

    /**
     * Uses the crash count, not the handled-exception count, for the daily check; a dump past the
     * limit is deleted unreported.
     */
    private void sendStoredFile(File file) {
        if (shouldQueue(false)) {
            // Save a report
            ReportPayload report = reportFactory.createMinidumpReport(file);
            if (report != null) storeReport(report, false);
        }

        // Always delete the stored file, even if no report was queued
        CrashReportUtil.deleteReportAndContext(file);
    }

    /**
     * cancel(false) does not stop an upload already running. No send is scheduled here, so the
     * stored crash waits for a later scheduleSend, such as the one start() makes.
     */
    public void handleUncaught(Thread thread, Throwable ex) {
        if (shouldQueue(false)) {
            // Stop any pending scheduled send before storing the crash
            cancelScheduled();

            ReportPayload report = reportFactory.createCrashReport(thread, ex);
            if (report != null) storeReport(report, false);
        }
    }

    public void reportException(Throwable ex) {
        if (shouldQueue(true)) {
            ReportPayload report = reportFactory.createHandledReport(ex);
            if (report != null) {
                // Store the report
                storeReport(report, true);

                // Schedule upload
                scheduleSend();
            }
        }
    }

    /**
     * Synchronized so that the crash thread, the start() thread and reportException callers do not
     * write and prune the directory at the same time.
     */
    private synchronized void storeReport(ReportPayload report, boolean handledException) {
        boolean stored = writeReport(report, handledException);
        // Don't bother to prune if we didn't just add one
        if (stored) {
            CrashReportUtil.pruneReports(reportDir, 3, 2);
        }
    }

    // ====================
    // Scheduled sending
    // ====================

    private void scheduleSend() {
        scheduleSendAfter(0);
    }

    private void scheduleSendAfter(final long delayMs) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // Step 1 - grab next report
                String reportFile = nextPendingReport();
                if (reportFile == null) return;

                // Zero means a send is allowed now; a positive value is how long to wait, after
                // which this task runs again and rechecks.
                long delay = getRetryDelay();
                if (delay == 0) {
                    // record the time of this send attempt
                    recordSendTime();
                    uploadReport(reportFile);

                    // If there's another one, schedule after the current retry delay.
                    if (nextPendingReport() != null) {
                        // If nothing else is pending, delay stays 0 and the chain stops until
                        // another scheduleSend.
                        delay = retryDelayMs;
                    }
                }

                if (delay > 0) {
                    // Integer division, so 22500 ms logs as 22 seconds.
                    CrashLog.debug("Next send attempt in %s seconds", (delay / 1000));
                    scheduleSendAfter(delay);
                }
            }
        };

        // Schedule the task unless another task is already waiting.
        synchronized (this) {
            // A zero-delay request is dropped while a task is pending or running, so repeated
            // reportException calls do not stack tasks. A positive delay always schedules, which
            // lets the running task queue its own follow-up while its future is not yet done.
            if (sendTask == null || sendTask.isDone() || delayMs > 0) {
                sendTask = executor.schedule(task, delayMs, TimeUnit.MILLISECONDS);
            }
        }
    }

    private synchronized void cancelScheduled() {
        if (sendTask != null) sendTask.cancel(false);
    }

    // ===============
    // Maintain internals
    // ===============

    private boolean shouldQueue(boolean handledException) {
        boolean condition = true;
        if (CrashReportUtil.getSentCountToday(application, handledException) >= 100) {
            condition = false;
            CrashLog.info("Not queueing report - maximum per day reached");
        }
        return condition;
    }

    /**
     * Rechecked at send time, so a file whose kind is at its limit stays on disk and
     * nextPendingReport moves on to later files.
     */
    private boolean isUnderDailyLimit(String fileName) {
        boolean handledException = CrashReportUtil.isHandledExceptionReport(fileName);
        return CrashReportUtil.getSentCountToday(application, handledException) < 100;
    }

    private void recordSend(String fileName) {
        boolean handledException = CrashReportUtil.isHandledExceptionReport(fileName);
        CrashReportUtil.incrementSentCount(application, handledException);
    }

    private String nextPendingReport() {
        for (String fileName : CrashReportUtil.listReportsSorted(reportDir)) {
            if (isUnderDailyLimit(fileName)) {
                return fileName;
            }
        }
        return null;
    }

    private long getRetryDelay() {
        return CrashReportUtil.getMillisUntilNextSend(application, retryDelayMs);
    }

    // ======================
    // Storage management
    // ======================

    private void recordSendTime() {
        CrashReportUtil.updateLastCrashSentTime(application);
    }

    private void deleteReport(String name) {
        CrashReportUtil.deleteFile(new File(reportDir, name));
    }

    private void pruneReports() {
        CrashReportUtil.cleanupStaleTempFiles(reportDir);
    }

    /**
     * File layout is a 4-byte big-endian length from writeInt, the content type in modified UTF-8
     * from writeUTF, then the payload; uploadReport reads them back in this order. The file takes
     * its final name only after it is written and closed, and on any IOException or failed rename
     * the temp file is deleted and false is returned.
     */
    private boolean writeReport(ReportPayload report, boolean handledException) {
        boolean success = false;
        if (report != null) {
            File tempFile = CrashReportUtil.createTempReportFile(reportDir);
            if (tempFile != null) {
                DataOutputStream out = null;
                try {
                    out = new DataOutputStream(new FileOutputStream(tempFile));

                    // Header: content length and content type, then the payload
                    out.writeInt(report.getContentLength());
                    out.writeUTF(report.getContentType());
                    report.writeTo(out);

                    report.close();
                    out.close();

                    File destFile = new File(reportDir, CrashReportUtil.createReportFileName(handledException));
                    success = tempFile.renameTo(destFile);
                    if (!success) {
                        throw new IOException("Renaming " + tempFile + " to " + destFile + " failed");
                    }

                    CrashLog.info("Wrote %s (%s bytes)", destFile, destFile.length());
                } catch (IOException ex) {
                    CrashLog.error(ex, "in YCrashReportSender.saveReport");
                } finally {
                    // fail quietly
                    CrashUtils.closeQuietly(report);
                    CrashUtils.closeQuietly(out);

                    if (!success) {
                        // Delete the temp file if the report was not stored
                        tempFile.delete();
                    }
                }
            }
        }

        return success;
    }

    // ================
    // Upload report
    // ================

    private FileInputStream openReport(String name) {
        FileInputStream reportStream = null;
        try {
            reportStream = new FileInputStream(new File(reportDir, name));
        } catch (FileNotFoundException ignored) {
            // Nothing
        }

        return reportStream;
    }

    /**
     * A 2xx or 4xx deletes the file and counts the send. A 429 sets a 60 s wait and deletes a
     * handled exception at once, or a crash on the third throttle in a row. Any other status,
     * including -1 when nothing was sent, keeps the file and lengthens the wait. An IOException
     * while reading the file also deletes it.
     */
    private void uploadReport(String reportId) {
        FileInputStream in = null;

        CrashLog.info("Uploading %s", reportId);

        try {
            in = openReport(reportId);
            if (in != null) {
                try {
                    DataInputStream input = new DataInputStream(in);
                    int len = input.readInt();
                    String type = input.readUTF();

                    boolean isException = CrashReportUtil.isHandledExceptionReport(reportId);
                    URL reportURL = (isException ? exceptionsUrl : crashesUrl);

                    CrashLog.debug("ReportURL is %s", reportURL);
                    HttpResult result = postReport(reportURL, len, type, input);
                    CrashLog.info("Uploaded %s code=%s response=%s",
                            reportId, result.statusCode, result.responseBody);

                    if (result.isThrottled()) {
                        // Wait a minute before the next attempt
                        retryDelayMs = 60000L;
                        consecutiveFailures++;
                        // Crashes survive the first two 429s (count 1, then 2); the third sets 3,
                        // and since the count stays there, every further 429 deletes the crash
                        // until a 2xx or 4xx resets it.
                        if (consecutiveFailures >= 3) {
                            consecutiveFailures = 3;
                        }

                        // Handled exceptions, and crashes throttled too often, are dropped.
                        if (isException || consecutiveFailures >= 3) {
                            CrashLog.debug("Deleting report due to throttling");
                            deleteReport(reportId);
                        }
                    } else if (result.isSuccess() || result.isClientError()) {
                        // Success or client error: the report is done
                        retryDelayMs = 10000L;
                        consecutiveFailures = 0;
                        deleteReport(reportId);
                        recordSend(reportId);
                    } else {
                        // Increase delay between normal failure attempts
                        retryDelayMs *= 1.5;
                        if (retryDelayMs > 3600000L) {
                            retryDelayMs = 3600000L;
                        }
                    }
                } catch (IOException ioException) {
                    CrashLog.error(ioException, "in YCrashReportSender.sendReport(\"%s\")", reportId);
                    deleteReport(reportId); // unreadable report
                }
            }
        } finally {
            CrashUtils.closeQuietly(in);
        }
    }

    /**
     * statusCode stays -1 when no response code was read; -1 matches none of the checks, so it
     * counts as an ordinary failure.
     */
    private static class HttpResult {
        int statusCode = -1;
        String responseBody = null;

        private boolean isSuccess() {
            return 200 <= statusCode && statusCode < 300;
        }

        private boolean isClientError() {
            return 400 <= statusCode && statusCode < 500;
        }

        private boolean isThrottled() {
            return statusCode == 429;
        }
    }

    /**
     * Streams exactly len bytes from in as the request body. Failures to connect, write or read
     * the response are logged and return the result as it stands, either -1 or the code already
     * read. A read error from in propagates as IOException.
     */
    private HttpResult postReport(URL url, int len, String type, InputStream in)
            throws IOException {
        HttpResult result = new HttpResult();

        HttpURLConnection connection = null;
        OutputStream output = null;
        InputStream responseStream = null;

        try {
            try {
                // Open the HTTP connection and set it up
                connection = (HttpURLConnection)url.openConnection();

                connection.setConnectTimeout(20000);
                connection.setRequestProperty("Content-type", type);
                connection.setRequestProperty("User-Agent", "YCrashManager-Android/2.1.1");
                connection.setRequestProperty("connection", "close");
                connection.setDoOutput(true);
                connection.setFixedLengthStreamingMode(len);
                output = connection.getOutputStream();
            } catch (IOException ioException) {
                CrashLog.warn("IOException connecting to server");
                return result;
            }

            // Write the input stream to the output stream; errors reading the input propagate
            int bufferSize = (len > 4096 ? 4096 : len);
            byte[] bytes = new byte[bufferSize];
            int count;
            while ((count = in.read(bytes)) > 0) {
                try {
                    output.write(bytes, 0, count);
                } catch (IOException ioException) {
                    CrashLog.warn("IOException writing content");
                    return result;
                }
            }

            // Close the output stream and finish reading the response
            CrashUtils.closeQuietly(output);

            // Keep up to the first 500 characters of the response
            try {
                result.statusCode = connection.getResponseCode();
                try {
                    // HttpURLConnection throws from getInputStream for error statuses such as 4xx
                    // and 5xx, so the body is then taken from the error stream.
                    responseStream = connection.getInputStream();
                } catch (IOException ignored) {
                    responseStream = connection.getErrorStream();
                }
                result.responseBody = CrashUtils.readString(responseStream, 500);
            } catch (IOException ioException) {
                CrashLog.warn("IOException reading response");
            }
        } finally {
            CrashUtils.closeQuietly(output);
            CrashUtils.closeQuietly(responseStream);

            if (connection != null) {
                connection.disconnect();
            }
        }

        return result;
    }
}

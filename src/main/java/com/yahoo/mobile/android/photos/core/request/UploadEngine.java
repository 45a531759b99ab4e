/*
 * Uploads one local file to the server in resumable chunks, reporting session creation, progress,
 * success and failure to an UploadListener. start opens the file on the injected scheduler, then
 * either asks the server for a new upload session or resumes a given session URI from the stored
 * byte offset. Each chunk response advances the shared offset and sends the next chunk, retries
 * the same chunk after a backoff delay, or ends the upload. Terminal paths close the file. The
 * response headers "range", "upload-retry" and "upload-retry-after" drive the offset checks and
 * the failure classification.
 */
package com.yahoo.mobile.android.photos.core.request;

import com.yahoo.mobile.android.photos.core.auth.Credentials;
import com.yahoo.mobile.android.photos.contract.Logger;
import com.yahoo.mobile.android.photos.contract.Refreshable;
import com.yahoo.mobile.android.photos.contract.RequestFactory;
import com.yahoo.mobile.android.photos.contract.ResponseParser;
import com.yahoo.mobile.android.photos.contract.TaskScheduler;
import com.yahoo.mobile.android.photos.http.HttpRequest;
import com.yahoo.mobile.android.photos.http.HttpResponse;
import com.yahoo.mobile.android.photos.model.ServerAsset;
import com.yahoo.mobile.android.photos.parser.ServerAssetParser;
import com.yahoo.mobile.android.photos.core.util.CaseInsensitiveMap;
import com.yahoo.mobile.android.photos.core.util.FileUtils;
import com.yahoo.mobile.android.photos.core.util.JitteredBackoff;
import com.yahoo.mobile.android.photos.core.util.ResponseCallback;
import com.yahoo.mobile.android.photos.core.util.StringUtils;
import com.yahoo.squidi.DependencyInjector;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class UploadEngine {

    /**
     * AUTH comes from 401 or 403. NEVER comes from a missing file or an upload-retry value of
     * never. FILE covers the other stopping failures.
     */
    public enum FailureType {
        AUTH, FILE, NEVER
    }

    public static class UploadError {
        public final FailureType type;
        /**
         * Milliseconds to wait before retrying, or -1 when no delay is known. It is always -1 for
         * AUTH and NEVER.
         */
        public final long retryAfterMillis;

        public UploadError(FailureType type) {
            this(type, -1L);
        }

        public UploadError(FailureType type, long retryAfterMillis) {
            this.type = type;
            this.retryAfterMillis = retryAfterMillis;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            UploadError that = (UploadError) o;

            if (retryAfterMillis != that.retryAfterMillis) return false;
            return type == that.type;
        }

        @Override
        public int hashCode() {
            int result = type != null ? type.hashCode() : 0;
            // Folds the 64-bit value into 32 bits by XOR-ing its high half into its low half.
            result = 31 * result + (int) (retryAfterMillis ^ (retryAfterMillis >>> 32));
            return result;
        }
    }

    public interface UploadListener {

        /**
         * Receives the location URI of a newly created session; passing it back as sessionUri to a
         * new engine resumes that session.
         */
        void onSessionCreated(String uri);

        /**
         * progress is 0.1 once a session exists and rises toward 1.0 as chunks are accepted;
         * uploaded and totalBytes are counted in bytes.
         */
        void onProgress(double progress, long uploaded, long totalBytes);

        /**
         * The property {@code type} will have the following values according to the failure:
         * AUTH - Authorization failure
         * NEVER - The server will never accept this photo
         * FILE - Stop trying now, retry after the given value
         *
         * @param error type of failure
         */
        void onFailure(UploadError error);

        void onSuccess(ServerAsset asset);
    }

    /**
     * Example: a 10 MiB file goes up as four chunks, three of 3 MiB and a final one of 1 MiB.
     */
    private static int CHUNK_SIZE = 3 * 1024 * 1024;
    private final String scopeName;
    private final String hashAlgorithm;
    private final String checksum;
    private final String sessionUri;
    private final String bucketName;

    private final Credentials credentials;
    /**
     * Supplies the delay used by retryChunk and is refreshed after each chunk the server confirms
     * cleanly.
     */
    private final Refreshable backoff = new JitteredBackoff(1000L, 2.0, 0.0, 1800000);
    private final String filePath;
    private final long dateTaken;
    private final double timeOffsetHours;
    private final String mimeType;
    /**
     * Next byte to send. It starts at the resume offset passed in and grows by each accepted
     * chunk's length.
     */
    private long offset;
    /**
     * Set when start opens the file and stays zero until then; session creation and the chunk math
     * depend on it.
     */
    private long fileLength;

    private final UploadListener listener;

    private RandomAccessFile file;
    private final String fileName;
    private boolean started;
    private boolean cancelled;

    @Inject
    private RequestFactory mServerEnvironment;

    @Inject
    private TaskScheduler mExecutor;

    @Inject
    private ResponseParser mNetwork;

    @Inject
    private Logger mLogger;

    public UploadEngine(Credentials credentials, String filePath, String mimeType,
                        long dateTaken, double timeOffsetHours, long offset, String sessionUri, String bucketName,
                        String scopeName, String hashAlgorithm, String checksum, UploadListener listener) {
        this.credentials = credentials;
        this.filePath = filePath;
        this.dateTaken = dateTaken;
        this.timeOffsetHours = timeOffsetHours;
        this.mimeType = mimeType;
        this.offset = offset;
        this.sessionUri = sessionUri;
        this.bucketName = bucketName;
        this.hashAlgorithm = hashAlgorithm;
        this.scopeName = scopeName;
        this.checksum = checksum;
        this.listener = listener;
        // Keeps the text after the last separator, so "/sdcard/a.jpg" gives "a.jpg". A path with
        // no separator gives index -1 + 1 = 0, which keeps the whole path.
        fileName = filePath.substring(filePath.lastIndexOf(File.separator) + 1);

        // Fills the four @Inject fields that start and all the callbacks use.
        DependencyInjector.inject(this);
    }

    public void start() {
        // Runs at most once per engine, and not at all after cancel.
        if (!started && !cancelled) {
            started = true;

            // File opening and the first network call happen on the scheduler, not on the caller's
            // thread.
            mExecutor.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        file = new RandomAccessFile(filePath, "r");
                        fileLength = file.length();
                    } catch (FileNotFoundException e) {
                        mLogger.logWarning("TRPUploadEngine", fileName, "File not found");
                        // No close is needed because the file never opened. NEVER tells the
                        // listener that retrying cannot help.
                        listener.onFailure(new UploadError(FailureType.NEVER));
                        return;
                    } catch (IOException e) {
                        mLogger.logTaggedWithThrowable("TRPUploadEngine", fileName, "Unable to get the file length", e);
                        listener.onFailure(new UploadError(FailureType.FILE));
                        // Here the file did open, so it is closed before returning.
                        closeFile();
                        return;
                    }
                    String session = sessionUri;
                    // No saved session means a fresh upload; otherwise the upload resumes at
                    // offset on the saved URI.
                    if (StringUtils.isEmpty(session)) {
                        createUploadSession();
                    } else {
                        uploadChunk(session);
                    }
                }
            });
        }
    }

    private void createUploadSession() {
        HttpRequest request = mServerEnvironment.createResumableStartRequest(credentials, bucketName, scopeName, hashAlgorithm, checksum, dateTaken, timeOffsetHours, mimeType, fileLength);
        mNetwork.parse(request, new ResponseCallback() {
            @Override
            public void onResponse(HttpResponse response) {
                // 200 means the server already holds this photo and returns its asset without any
                // bytes sent; 201 opens a new session.
                switch (response.getStatusCode()) {
                    case 200: {
                        ServerAsset asset = ServerAssetParser.parse(response.getBody());
                        mLogger.logTagged("TRPUploadEngine", fileName, "Duplicated photo. Server asset: " + asset);
                        listener.onSuccess(asset);
                        closeFile();
                        break;
                    }
                    case 201: {
                        String location = null;
                        if (response.getHeaders() != null) {
                            location = response.getHeaders().get("location");
                        }
                        // A 201 without a location header leaves nowhere to send chunks, so the
                        // upload ends as FILE.
                        if (location == null) {
                            mLogger.logWarning("TRPUploadEngine", fileName, "Unexpected empty location uri");
                            listener.onFailure(new UploadError(FailureType.FILE));
                            closeFile();
                        } else {
                            mLogger.logTagged("TRPUploadEngine", fileName, "Created location uri: " + location);
                            listener.onSessionCreated(location);
                            // 0.1 marks session creation; chunk progress fills the remaining 0.9.
                            listener.onProgress(0.1f, 0L, fileLength);
                            // Sends the first chunk from offset, which is 0 unless a nonzero
                            // resume offset was given.
                            uploadChunk(location);
                        }
                        break;
                    }
                    case 403:
                    case 401: {
                        mLogger.logWarning("TRPUploadEngine", fileName, "Authorization error");
                        listener.onFailure(new UploadError(FailureType.AUTH));
                        closeFile();
                        break;
                    }
                    default: {
                        mLogger.logWarning("TRPUploadEngine", fileName, "Unexpected response: " + describeResponse(response));
                        // Other statuses are classified from the retry headers, as parseRetry
                        // describes.
                        listener.onFailure(parseRetry(response.getHeaders()));
                        closeFile();
                    }
                }
            }
        });
    }

    private void uploadChunk(final String sessionUri) {
        try {
            // Reads up to CHUNK_SIZE bytes from offset; the last chunk may be shorter.
            final byte[] chunk = FileUtils.readRange(file, offset, CHUNK_SIZE);
            // Example: offset 0 with a 3 MiB chunk of a 10 MiB file logs "0/3145727 out of
            // 10485759".
            mLogger.logTagged("TRPUploadEngine", fileName, "Uploading chunk, range: "
                    + offset + "/" + (offset + chunk.length - 1) + " out of " + (fileLength - 1));
            HttpRequest request = mServerEnvironment.createChunkRequest(credentials, sessionUri, chunk, offset, fileLength);
            mNetwork.parse(request, new ResponseCallback() {

                @Override
                public void onResponse(HttpResponse response) {
                    switch (response.getStatusCode()) {
                        case 0: {
                            /* A network issue when trying to upload the chunk */
                            mLogger.logWarning("TRPUploadEngine", fileName, "Network error trying to post the chunk.");
                            retryChunk();
                            break;
                        }
                        case 200: {
                            // offset moves forward before the checks below, so every later path,
                            // including a follow-up chunk, starts after this chunk.
                            offset += chunk.length;
                            // A 200 asks for more data. If the whole file has already been sent,
                            // that request contradicts the state and the upload fails; completion
                            // comes only as 201.
                            if (offset >= fileLength) {
                                mLogger.logWarning("TRPUploadEngine", fileName, "Error uploading chunk (end offset " +
                                        (offset - 1) + "): This was the last chunk, "
                                        + "but the response asks for the next one.");
                                listener.onFailure(new UploadError(FailureType.FILE));
                                closeFile();
                            } else {
                                // Upload chunk succeeded, check the end offset reported by the server
                                long endOffset = parseOffset(response.getHeaders());
                                // The server's range end must equal the last byte sent. Example:
                                // after two 3 MiB chunks, offset is 6291456 and the header must
                                // end at 6291455.
                                if (endOffset == offset - 1) {
                                    // Everything went right, upload next chunk
                                    backoff.refresh();
                                    // Example: 3 MiB sent of 10 MiB gives 0.1 + 0.9 * 0.3 = 0.37.
                                    listener.onProgress(0.1f + 0.9f * offset / fileLength, offset, fileLength);
                                    mLogger.logTagged("TRPUploadEngine", fileName, "Chunk successfully uploaded (uploaded bytes 0-"
                                            + endOffset + ")");
                                    // The next chunk is requested only after this one is
                                    // acknowledged, so chunks never overlap.
                                    uploadChunk(sessionUri);
                                } else {
                                    mLogger.logWarning("TRPUploadEngine", fileName, "Error uploading chunk: Expected offset was "
                                            + (offset - 1) + ", but  \"range\" received is " + endOffset);
                                    listener.onFailure(new UploadError(FailureType.FILE));
                                    closeFile();
                                }
                            }
                            break;
                        }
                        case 201: {
                            // 201 is the signal that the last chunk completed the asset.
                            ServerAsset asset = ServerAssetParser.parse(response.getBody());
                            mLogger.logTagged("TRPUploadEngine", fileName, "Photo successfully uploaded. Server asset: " + asset);
                            listener.onSuccess(asset);
                            closeFile();
                            break;
                        }
                        case 403:
                        case 401: {
                            mLogger.logWarning("TRPUploadEngine", fileName, "Authorization error");
                            listener.onFailure(new UploadError(FailureType.AUTH));
                            closeFile();
                            break;
                        }
                        default: {
                            mLogger.logWarning("TRPUploadEngine", fileName, "Unexpected response: " + describeResponse(response));
                            CaseInsensitiveMap<String> headers = response.getHeaders();
                            // An upload-retry value of chunk resends the same range after a
                            // backoff delay instead of ending the upload.
                            if ("chunk".equals((headers != null ? headers.get("upload-retry") : null))) {
                                retryChunk();
                            } else {
                                listener.onFailure(parseRetry(headers));
                                closeFile();
                            }
                            break;
                        }
                    }
                }

                private void retryChunk() {
                    // offset is unchanged on these paths, so the delayed call re-reads and resends
                    // the same byte range.
                    long delay = backoff.getLastUpdated();
                    mLogger.logWarning("TRPUploadEngine", fileName, "Will retry after " + delay);
                    mExecutor.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            uploadChunk(sessionUri);
                        }
                    }, delay);
                }
            });

        } catch (IOException e) {
            // A read failure ends the upload as FILE and closes the file.
            listener.onFailure(new UploadError(FailureType.FILE));
            closeFile();
        }
    }

    /**
     * Returns the number after the dash in the range header; for example, "0-3145727" gives
     * 3145727. A missing header, a value not of the form a-b, or a non-numeric end gives -1, which
     * fails the end-offset check in uploadChunk.
     */
    private long parseOffset(CaseInsensitiveMap<String> headers) {
        long parsedOffsset = -1;
        if (headers != null) {
            String rangeResponse = headers.get("range");
            mLogger.logTagged("TRPUploadEngine", fileName, "Response \"range\" header: " + rangeResponse);
            if (rangeResponse != null) {
                String[] rangeValues = rangeResponse.split("-");
                if (rangeValues.length == 2) {
                    try {
                        parsedOffsset = Long.parseLong(rangeValues[1]);
                    } catch (NumberFormatException e) {
                        mLogger.logWarning("TRPUploadEngine", fileName, "Invalid format for range header");
                    }
                }
            }
        }
        return parsedOffsset;
    }

    /**
     * Only start reads this flag, so cancel stops an engine that has not started but does not halt
     * chunks already in progress.
     */
    public void cancel() {
        cancelled = true;
    }

    /**
     * A null file, when opening failed, is skipped. A close error is only logged.
     */
    private void closeFile() {
        try {
            if (file != null) {
                file.close();
            }
        } catch (IOException e) {
            mLogger.logWarningWithThrowable("TRPUploadEngine", fileName, "Unable to close file.", e);
        }
    }

    /**
     * Maps the retry headers to an error. "never", in any letter case, gives NEVER with no delay.
     * "file", any other value, or no value gives FILE with upload-retry-after converted from
     * seconds, so 30 becomes 30000 ms. A missing or non-numeric seconds value makes parseLong
     * throw NumberFormatException, which leaves -1.
     */
    private UploadError parseRetry(CaseInsensitiveMap<String> headers) {
        long retryAfter = -1L;
        if (headers != null) {
            String retryError = headers.get("upload-retry");
            try {
                retryAfter = TimeUnit.SECONDS.toMillis(Long.parseLong(headers.get("upload-retry-after")));
            } catch (NumberFormatException e) {
                mLogger.logWarning("TRPUploadEngine", fileName, "Invalid upload-retry-after header: " + headers.get("upload-retry-after"));
                retryAfter = -1L;
            }
            mLogger.logTagged("TRPUploadEngine", fileName, "Retry error: " + retryError + ", retry after: " + retryAfter);
            if (retryError != null) {
                switch (retryError.toLowerCase(Locale.US)) {
                    case "file":
                        return new UploadError(FailureType.FILE, retryAfter);
                    case "never":
                        return new UploadError(FailureType.NEVER);
                }
            }
        }
        // Reached with null headers, a missing upload-retry header, or a value other than file or
        // never.
        return new UploadError(FailureType.FILE, retryAfter);
    }

    /**
     * Builds a summary used only in log messages: status, body text, and the X-Served-By header
     * when headers exist.
     */
    private String describeResponse(HttpResponse response) {
        StringBuilder builder = new StringBuilder();
        builder.append("Response code: ").append(response.getStatusCode()).append("\n");
        builder.append("Body: ");
        if (response.getBody() != null) {
            builder.append(new String(response.getBody()));
        } else {
            builder.append("null content");
        }
        builder.append("\n");
        CaseInsensitiveMap<String> headers = response.getHeaders();
        if (response.getHeaders() != null) {
            builder.append("X-Served-By header: ").append(headers.get("X-Served-By"));
        }
        return builder.toString();
    }
}

package com.yahoo.mobile.android.photos.contract;

import com.yahoo.mobile.android.photos.core.auth.Credentials;
import com.yahoo.mobile.android.photos.http.HttpRequest;

/**
 * Implementations may require a specific Credentials subtype. BaseRequestFactory throws
 * IllegalStateException for anything that is not CookieCredentials.
 */
public interface RequestFactory {

    /**
     * Create a new HTTP request to start uploading.
     */
    HttpRequest createResumableStartRequest(Credentials credentials, String bucketName, String scopeName,
            String contentSha1Field, String contentSha1Value,
            long dateTaken, double timeOffset, String contentType, long contentLength);

    /**
     * Create a request that uploads one chunk of a resumable upload.
     */
    HttpRequest createChunkRequest(Credentials credentials, String uploadUrl,
            byte[] chunk, long startOffset, long endOffset);

    /**
     * This builds a DELETE for the whole media path of a bucket.
     */
    HttpRequest createDeleteRequest(Credentials credentials, String bucketName);

    /**
     * This builds a GET for the bucket's config, which is later parsed by BucketConfigParser.
     */
    HttpRequest createConfigRequest(Credentials credentials, String bucketName);

    /**
     * Builds a request for updating a media's upload-queue status.
     *
     * @param uploadId media identifier
     * @param status upload status
     * @return HTTPRequest used for notifying the backend of media upload status
     */
    HttpRequest createUploadStatusRequest(Credentials credentials, String bucketName,
            String queueId, String status, int position, int size);
}

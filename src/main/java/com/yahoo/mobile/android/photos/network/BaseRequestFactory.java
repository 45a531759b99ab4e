/*
 * Builds authenticated HTTPS requests for bucket operations: starting a resumable upload, sending
 * its chunks, deleting media, fetching config and reporting upload-queue status. Each builder
 * first checks that the credentials are cookie-based, then builds a URL from https, the subclass's
 * host and the version path. It then adds a client_id query parameter and a Cookie header. Chunk
 * requests are the exception: they extend an upload URL the caller already holds instead of
 * building one. Subclasses supply only the host and the version.
 */
package com.yahoo.mobile.android.photos.network;

import com.yahoo.mobile.android.photos.core.auth.Credentials;
import com.yahoo.mobile.android.photos.core.auth.CookieCredentials;
import com.yahoo.mobile.android.photos.core.util.StringUtils;
import com.yahoo.mobile.android.photos.core.util.UriBuilder;
import com.yahoo.mobile.android.photos.core.util.UrlUtils;
import com.yahoo.mobile.android.photos.contract.RequestFactory;
import com.yahoo.mobile.android.photos.http.HttpRequest;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public abstract class BaseRequestFactory implements RequestFactory {

    /**
     * The pattern "#.00" with US symbols always uses '.' and two decimals, for example 5.5 becomes
     * "5.50", while 0.25 becomes ".25" because the integer part is optional.
     */
    private static final DecimalFormat decimalFormat = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));

    protected final String clientId;

    public BaseRequestFactory(String clientId) {
        this.clientId = clientId;
    }

    @Override
    public HttpRequest createResumableStartRequest(Credentials credentials, String bucketName,
            String scopeName, String contentSha1Field, String contentSha1Value,
            long dateTaken, double timeOffsetHint, String contentType, long contentLength)
    {
        // Checking first means the later cast to CookieCredentials can't fail. Other credential
        // types get an IllegalStateException instead.
        checkCredentials(credentials);

        String url;
        UriBuilder uriBuilder = buildBaseUrl().appendPath("buckets").appendPath(bucketName)
                .appendPath("media").appendPath("resumable").
                appendQueryParameter("client_id", clientId).
                appendQueryParameter("dedupAgainst", scopeName).
                appendQueryParameter(contentSha1Field, contentSha1Value).
                appendQueryParameter("dateTakenHint", String.valueOf(dateTaken / 1000L)).
                appendQueryParameter("timeOffsetHint", String.valueOf(decimalFormat.format(timeOffsetHint)));

        url = uriBuilder.toString();

        // The returned map is a fresh HashMap, so adding upload headers to it here is allowed.
        Map<String, String> headers = authHeaders((CookieCredentials) credentials);
        headers.put("Upload-Content-Length", String.valueOf(contentLength));
        if (!StringUtils.isEmpty(contentType)) {
            headers.put("Upload-Content-Type", contentType);
        }

        // The start request carries no body, only metadata. The bytes follow in chunk requests
        // sent to the upload URL.
        HttpRequest request = new HttpRequest(HttpRequest.Method.POST, url, headers, null);

        return request;
    }

    @Override
    public HttpRequest createChunkRequest(Credentials credentials, String uploadUrl,
            byte[] chunk, long startOffset, long endOffset)
    {
        checkCredentials(credentials);

        String url = uploadUrl;
        // The caller-supplied upload URL is used as is, with client_id appended; no host or
        // version path is added.
        url = UrlUtils.appendParam(url, "client_id", clientId);

        Map<String, String> headers = authHeaders((CookieCredentials) credentials);
        headers.put("content-type", "application/octet-stream");
        // The range is inclusive, and endOffset is written after the slash. For example, start 0
        // with a 1000-byte chunk and endOffset 5000 gives "0-999/5000". An empty chunk gives a
        // last index one below start.
        headers.put("content-range", startOffset + "-" + (startOffset + chunk.length - 1) + "/" + endOffset);

        // HttpRequest clones chunk, so the caller may reuse its buffer for the next chunk right
        // away.
        HttpRequest request = new HttpRequest(HttpRequest.Method.POST, url, headers, chunk);

        return request;
    }

    @Override
    public HttpRequest createDeleteRequest(Credentials credentials, String bucketName) {
        checkCredentials(credentials);

        String url;
        // The DELETE targets the bucket's media collection as a whole; no media id appears in the
        // path.
        UriBuilder uriBuilder = buildBaseUrl().appendPath("buckets").appendPath(bucketName).
                appendPath("media").appendQueryParameter("client_id", clientId);

        url = uriBuilder.toString();

        Map<String, String> headers = authHeaders((CookieCredentials) credentials);

        HttpRequest request = new HttpRequest(HttpRequest.Method.DELETE, url, headers, null);

        return request;
    }

    @Override
    public HttpRequest createConfigRequest(Credentials credentials, String bucketName) {
        checkCredentials(credentials);

        String url;
        // A GET on buckets/{bucket}/config. BucketConfigParser can turn the response body into a
        // JsonNode.
        UriBuilder uriBuilder = buildBaseUrl().appendPath("buckets").appendPath(bucketName).
                appendPath("config").appendQueryParameter("client_id", clientId);

        url = uriBuilder.toString();

        Map<String, String> headers = authHeaders((CookieCredentials) credentials);

        HttpRequest request = new HttpRequest(HttpRequest.Method.GET, url, headers, null);

        return request;
    }

    @Override
    public HttpRequest createUploadStatusRequest(Credentials credentials, String bucketName,
            String queueId, String status, int position, int size) {

        checkCredentials(credentials);

        String url;
        // Targets buckets/{bucket}/upload-queue/{queueId}, with status, position and size sent as
        // query parameters.
        UriBuilder uriBuilder = buildBaseUrl().appendPath("buckets").appendPath(bucketName)
                .appendPath("upload-queue").appendPath(queueId)
                .appendQueryParameter("status", status)
                .appendQueryParameter("position", String.valueOf(position))
                .appendQueryParameter("size", String.valueOf(size))
                .appendQueryParameter("client_id", clientId);

        url = uriBuilder.toString();

        Map<String, String> headers = authHeaders((CookieCredentials) credentials);

        HttpRequest request = new HttpRequest(HttpRequest.Method.POST, url, headers, null);

        return request;
    }

    /**
     * Each request method starts from this shared base, so changing getHost or getVersion moves
     * every URL except chunk URLs.
     */
    private UriBuilder buildBaseUrl() {
        UriBuilder uriBuilder = new UriBuilder().setScheme("https").
                setAuthority(getHost()).setPath(getVersion());
        return uriBuilder;
    }

    protected void checkCredentials(Credentials credentials) {
        if (!(credentials instanceof CookieCredentials)) {
            throw new IllegalStateException("Server environment initialized with wrong credentials");
        }
    }

    /**
     * Only the Cookie header is set here. Because HttpRequest stores headers case-insensitively,
     * the mixed key casing added later doesn't affect lookups.
     */
    protected Map<String, String> authHeaders(CookieCredentials credentials) {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Cookie", credentials.getCookies());
        return headers;
    }

    protected abstract String getVersion();
    protected abstract String getHost();
}

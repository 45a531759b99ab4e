package com.yahoo.mobile.client.share.http;

import android.content.Context;

import com.yahoo.mobile.client.android.libs.resources.R;
import com.yahoo.mobile.client.share.app.UserAgentProvider;
import com.yahoo.mobile.client.share.app.useragent.UserAgentCache;
import com.yahoo.mobile.client.share.telemetry.Telemetry;
import com.yahoo.mobile.client.share.telemetry.TelemetryManager;
import com.yahoo.mobile.client.share.util.StringUtils;
import com.yahoo.mobile.client.share.logging.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLPeerUnverifiedException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * Sends HTTP requests through an {@link HttpTransport} and returns the
 * response entity streams.
 */
public class HttpConnector implements CloseListener, RequestSender {

    /** The default user agent. */
    private String                   defaultUserAgent;

    /** Custom user agent; the default one is used when this is empty. */
    private String                   userAgent;

    /** The HTTP connection timeout in milliseconds. */
    private int                      connectTimeout   = -1;

    /** The HTTP socket timeout in milliseconds. */
    private int                      soTimeout        = -1;

    /** The size of the HTTP read buffer. */
    private int                      bufferSize       = -1;

    /** The context. */
    private Context                  context;

    /** If true, we will bother the app to make sure the network is good. */
    private boolean                  checkNetwork     = true;

    private boolean                  logResponses     = false;

    /** The last HTTP response received by an open request. */
    @Deprecated
    private HttpResponse             response;

    @Deprecated
    private int                      statusCode;

    /** The HTTP transport to actually make the request. */
    private HttpTransport            transport        = null;

    /** UA cache for computing the legacy default UA string. */
    private UserAgentCache           userAgentCache   = null;

    /**
     * Builds a connector with no timeouts and no buffer size set, so the transport defaults apply
     * unless the HTC mecha check below sets an 8K buffer.
     */
    public HttpConnector(Context context, HttpTransport transport) {
        this.context = context;
        this.transport = transport;

        // The user agent is read once here; if the application context does not provide one, it
        // comes from a UserAgentCache built for this context.
        if (context.getApplicationContext() instanceof UserAgentProvider) {
            UserAgentProvider agentProvider = (UserAgentProvider) context
                    .getApplicationContext();
            defaultUserAgent = agentProvider.getUserAgent(false);
        } else {
            // fall back to the cached user agent
            if (userAgentCache == null)
                userAgentCache = new UserAgentCache(context);
            defaultUserAgent = userAgentCache.getUserAgent(context);
        }

        if (HttpClientFactory.isHtcMecha())
            bufferSize = 8 * 1024; // 8k socket buffer on this device
    }

    /**
     * HttpConnector constructor with timeout values
     * 
     * @param connectTimeout
     *            The connection timeout in milliseconds, negative ignores the
     *            timeout.
     * @param soTimeout
     *            The HTTP socket timeout in milliseconds, negative ignores the
     *            timeout.
     */
    public HttpConnector(Context context, HttpTransport transport, int connectTimeout, int soTimeout) {
        // The timeouts are set after the base constructor runs, so a value of zero or below leaves
        // that timeout to the transport.
        this(context, transport);
        this.connectTimeout = connectTimeout;
        this.soTimeout = soTimeout;
    }

    @Override
    public final void setLogResponses(boolean logResponses) {
        this.logResponses = logResponses;
    }

    @Override
    @Deprecated
    public Header getHeader(String name) {
        return response != null ? response.getFirstHeader(name) : null;
    }

    @Override
    public final CloseNotifyingInputStream get(String url, String[] headers) throws IOException,
            HttpStatusException {
        return executeRequest(1, url, headers, null, true, null);
    }

    /**
     * Appends a Content-Type name/value pair to the flat header array. For example, {"A","1"} with
     * "text/plain" becomes {"A","1","Content-Type","text/plain"}. With a null content type the
     * array is returned unchanged, which may be null.
     */
    private static final String[] withContentType(String contentType, String[] headers) {
        if (contentType != null) {
            if (headers != null) {
                // append content type
                String[] _headers = new String[headers.length + 2];
                System.arraycopy(headers, 0, _headers, 0, headers.length);
                _headers[headers.length] = "Content-Type";
                _headers[headers.length + 1] = contentType;
                headers = _headers;
            } else {
                // headers is null, add content type
                headers = new String[] { "Content-Type", contentType };
            }
        }
        return headers;
    }

    @Override
    public final CloseNotifyingInputStream send(String url, String[] headers, String contentType,
            byte[] post, boolean expect100, HttpEntity postEntity) throws IOException,
            HttpStatusException {
        // Method code 2 means POST, as used by createRequest.
        return executeRequest(2, url, withContentType(contentType, headers),
                post, expect100, postEntity);
    }

    public final CloseNotifyingInputStream post(String url, String[] headers, String contentType,
            byte[] postEntity, boolean expect100) throws IOException, HttpStatusException {
        return send(url, headers, contentType, postEntity, expect100, null);
    }

    /**
     * Posts the given bytes with the given content type, waiting for an
     * HTTP/1.1 100 (Continue) response before transmitting the content.
     */
    @Override
    public final CloseNotifyingInputStream post(String url, String[] headers, String contentType,
            byte[] postEntity) throws IOException, HttpStatusException {
        // Passes expect100 as true, so the client waits for a 100 Continue before sending the
        // body.
        return post(url, headers, contentType, postEntity, true);
    }

    /**
     * Executes a HTTP request and returns a result.
     * 
     * @param method
     *            1 for GET, 2 for POST, 3 for DELETE, 4 for PUT.
     * @param expect100
     *            Sets the client property
     *            <code>http.protocol.expect-continue</code>, which makes the
     *            client wait for an HTTP/1.1 100 (Continue) response from the
     *            server prior to transmitting the content.
     * @return the entity stream from the {@link HttpResponse response}.
     * @throws IOException
     * @throws HttpStatusException
     */
    private CloseNotifyingInputStream executeRequest(int method, String url, String[] headers,
            byte[] postEntity, boolean expect100, HttpEntity postEntity2) throws IOException,
            HttpStatusException {

        long t0 = System.currentTimeMillis();
        int statusCode = 0;
        int retries = 0;
        long bytes = 0L;
        InputStream input = null;
        TelemetryManager tm = TelemetryManager.getInstance();
        tm.setLabel(Telemetry.getNetworkType(this.context));

        // check if network is fine
        if (checkNetwork) {
            // A network status of -1 fails fast with a 500 status and no request is made. The
            // sub-code tells an unknown cause (1) apart from a phone that reports being connected
            // (2).
            if (transport.getNetworkStatus(context, false) == -1) {
                // No network
                String errorStr = context.getResources().getString(R.string.network_unavailable_error);
                int subErrorCode = 1; // Unknown error
                if (transport.isNetworkAvailable(context)) {
                    subErrorCode = 2; // Phone reported that it was connected
                }
                throw new HttpStatusException(
                        500, errorStr, subErrorCode);
            }
        }

        // an I/O or status error on the first attempt is retried once
        do {
            // The first pass sets retries to 1. A second pass is only possible after an
            // HttpStatusException or IOException on the first, so at most two attempts are made.
            retries++;
            try {
                final HttpRequestBase request = createRequest(url, method, headers, postEntity,
                        expect100, postEntity2);
                final HttpResponse response = execute(request);
                // The last response is kept for the deprecated getHeader(), so each attempt
                // overwrites the previous one.
                this.response = response;
                final Header[] contentLengthHeader = response.getHeaders("Content-Length");
                if (!StringUtils.isEmpty(contentLengthHeader)) {
                    try {
                        bytes = Long.parseLong(contentLengthHeader[0].getValue());
                    } catch (final Exception e) {
                        // a malformed length leaves the byte count as it was
                    }
                }
                final StatusLine responseLine = response.getStatusLine();
                // A missing status line gives a status code of 0.
                statusCode = (responseLine == null) ? 0 : responseLine.getStatusCode();
                this.statusCode = statusCode;
                if (statusCode == 999) {
                    if (Log.level <= android.util.Log.ERROR)
                        Log.errorMessage("HttpConnector", "Network error: YDOD!");
                }
                final HttpEntity responseEntity = response.getEntity();
                if (responseEntity != null) {
                    input = responseEntity.getContent();
                    final Header contentEncodingHeader = responseEntity.getContentEncoding();
                    if ((contentEncodingHeader != null)
                            && (StringUtils.equalsIgnoreCase("gzip", contentEncodingHeader.getValue()))) {
                        // A gzip body is unwrapped here, so the caller always reads decoded bytes.
                        input = new GZIPInputStream(input);
                    }
                    // Only applies when the status is outside 200 to 299; the body is logged only
                    // when logResponses is on.
                    // The whole body is read and sent with the exception, so that first attempt's
                    // stream is used up, and the status error then takes the single-retry path
                    // below.
                    if (statusCode - 200 < 0 || statusCode - 200 > 99) {
                        BufferedReader stringReader = new BufferedReader(new InputStreamReader(
                                input, Charset.defaultCharset()));
                        StringBuilder stringBuffer = new StringBuilder();
                        String line;
                        while ((line = stringReader.readLine()) != null) {
                            stringBuffer.append(line);
                        }
                        if (logResponses && Log.level <= android.util.Log.DEBUG)
                            Log.debug("HttpConnector", "Server: " + statusCode + " -> "
                                    + stringBuffer);
                        HttpStatusException e = new HttpStatusException(
                                statusCode,
                                null,
                                responseEntity.getContentType() != null ? responseEntity
                                        .getContentType().getValue() : null, stringBuffer
                                        .toString());
                        throw e;
                    }
                }
                // Success ends the loop without a second attempt.
                break;
            } catch (final SSLException e) {
                HttpStatusException ex;
                if (e instanceof SSLPeerUnverifiedException) {
                    // An SSL failure is never retried. The reported status is the HTTP code if one
                    // was received, and a fixed sub-code otherwise.
                    ex = new HttpStatusException(
                            statusCode > 0 ? statusCode : 4002,
                            context.getString(R.string.ssl_peer_unverified_error),
                            4002);
                } else if (e.getMessage().contains("hostname in certificate didn't match")) {
                    ex = new HttpStatusException(
                            statusCode > 0 ? statusCode : 4001,
                            context.getString(R.string.ssl_hostname_no_match_error),
                            4000);
                } else {
                    ex = new HttpStatusException(
                            statusCode > 0 ? statusCode : 4001,
                            context.getString(R.string.ssl_generic_error),
                            4001);
                }

                ex.initCause(e);
                if (Log.level <= android.util.Log.ERROR)
                    Log.errorMessage("HttpConnector", "SSL Exception: " + e.getMessage());
                throw ex;
            } catch (final IllegalStateException e) {
                // An IllegalStateException is reported as an SSL routing error.
                HttpStatusException ex = new HttpStatusException(123457,
                        context.getString(R.string.ssl_routing_error),
                        4003);
                ex.initCause(e);
                if (Log.level <= android.util.Log.ERROR)
                    Log.errorMessage("HttpConnector",
                            "IllegalStateException: " + e.getMessage());
                tm.trackEvent("doHttpRequest", t0, System.currentTimeMillis() - t0, url, 0L,
                        String.valueOf(statusCode), retries - 1, null);
                throw ex;
            } catch (final HttpStatusException e) {
                // On the first attempt, `continue` goes to the loop condition, which is still
                // true, so the request runs once more.
                if (retries <= 1) {
                    continue;
                }
                tm.trackEvent("doHttpRequest", t0, System.currentTimeMillis() - t0, url, 0L,
                        String.valueOf(statusCode), retries - 1, null);
                throw e;
            } catch (final IOException e) {
                if (retries <= 1) {
                    continue;
                }
                tm.trackEvent("doHttpRequest", t0, System.currentTimeMillis() - t0, url, 0L,
                        String.valueOf(statusCode), retries - 1, null);
                throw e;
            }
        } while (retries <= 1);

        // closing the returned stream notifies this connector
        final CloseNotifyingInputStream entityStream = new CloseNotifyingInputStream(input);
        // When the returned stream is closed, it calls onClose on this connector.
        entityStream.setCloseListener(this);

        // The telemetry reports the Content-Length value, or 0 if it was missing, and the number
        // of retries, which is 0 or 1.
        tm.trackEvent("doHttpRequest", t0, System.currentTimeMillis() - t0, url, bytes,
                String.valueOf(statusCode), retries - 1, null);
        return entityStream;
    }

    /**
     * Execute a given request
     * 
     * @param request
     *            The request to execute.
     * @return The response of executing the request.
     * @throws IllegalStateException
     * @throws IOException
     */
    private HttpResponse execute(HttpRequestBase request) throws IllegalStateException, IOException,
            ClientProtocolException {
        HttpResponse response;
        // Per-request params are built only when at least one value is positive. Otherwise the
        // transport's own execute(request) is used with its defaults.
        if (connectTimeout > 0 || soTimeout > 0 || bufferSize > 0) {
            HttpParams httpParams = new BasicHttpParams();
            if (connectTimeout > 0) {
                HttpConnectionParams.setConnectionTimeout(httpParams, connectTimeout);
            }
            if (soTimeout > 0) {
                HttpConnectionParams.setSoTimeout(httpParams, soTimeout);
            }
            if (bufferSize > 0) {
                HttpConnectionParams.setSocketBufferSize(httpParams, bufferSize);
            }
            response = transport.execute(httpParams, request);
        } else {
            response = transport.execute(request);
        }
        return response;
    }

    private HttpRequestBase createRequest(final String url, final int method,
            final String[] headers, final byte[] postEntityBytes, final boolean expect100,
            HttpEntity postEntity) throws IOException {
        HttpRequestBase requestMethod = null;
        // An unknown method code leaves this null, so null is returned and the caller gets nothing
        // back for that request.
        if (1 == method) {
            requestMethod = new HttpGet(url);
        } else if (2 == method) {
            requestMethod = new HttpPost(url);
        } else if (3 == method) {
            requestMethod = new HttpDelete(url);
        } else if (4 == method) {
            requestMethod = new HttpPut(url);
        }
        if (requestMethod != null) {
            // Each request sets its own no-cache, gzip and User-Agent headers before the caller's
            // headers. A caller header with the same name therefore replaces them, because
            // setHeader overwrites.
            HttpProtocolParams.setUseExpectContinue(requestMethod.getParams(), expect100);

            // turn off caching in the request
            requestMethod.setHeader("Cache-Control", "no-cache, no-transform");

            // advertise that we want compressed responses from the server
            requestMethod.setHeader("Accept-Encoding", "gzip");
            requestMethod.setHeader("Accept", "*/*");

            // Set user agent header
            if (StringUtils.isEmpty(userAgent)) {
                requestMethod.setHeader("User-Agent", defaultUserAgent);
            } else {
                requestMethod.setHeader("User-Agent", userAgent);
            }

            // stick in the caller provided headers, given as name/value pairs
            if (headers != null) {
                int numHeaders = headers.length;
                // Headers are read as name/value pairs. An array with an odd length throws
                // ArrayIndexOutOfBoundsException on the last name. Pairs with an empty or null
                // name, or a null value, are skipped.
                for (int i = 0; i < numHeaders; ++i) {
                    String key = headers[i];
                    String val = headers[++i];
                    if (key != null && key.length() > 0 && val != null) {
                        requestMethod.setHeader(key, val);
                    }
                }
            }

            // set the entity, preferring a caller-supplied HttpEntity over the raw bytes
            if (postEntityBytes != null) {
                // A body is attached only for POST and PUT. For GET and DELETE, any bytes or
                // entity passed in are ignored.
                if (2 == method) {
                    // the content type header comes from the caller
                    ((HttpPost) requestMethod).setEntity(postEntity == null ? new ByteArrayEntity(
                            postEntityBytes) : postEntity);
                } else if (4 == method) {
                    ((HttpPut) requestMethod).setEntity(postEntity == null ? new ByteArrayEntity(
                            postEntityBytes) : postEntity);
                }
            } else if (postEntity != null) {
                if (2 == method) {
                    ((HttpPost) requestMethod).setEntity(postEntity);
                } else if (4 == method) {
                    ((HttpPut) requestMethod).setEntity(postEntity);
                }
            }
        }
        return requestMethod;
    }

    @Override
    public void onClose() {
        // nothing to release
    }
}

package com.yahoo.mobile.client.share.http;

import android.content.Context;
import android.net.SSLCertificateSocketFactory;
import android.net.SSLSessionCache;

import com.yahoo.mobile.client.share.logging.Log;

import org.apache.http.HttpVersion;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.AbstractHttpParams;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * Provider for a {@link org.apache.http.impl.client.DefaultHttpClient DefaultHttpClient}.
 */
public class HttpClientProvider implements IHttpClientProvider {
    //=====================================================================================================================
    // Fields
    //=====================================================================================================================

    /**
     * Application context.
     */
    private Context appContext = null;

    /**
     * HTTP client parameters.
     */
    private AbstractHttpParams httpParams = null;

    /**
     * The scheme registry for HTTP and SSL.
     */
    private SchemeRegistry schemeRegistry = null;

    //=====================================================================================================================
    // Constructors
    //=====================================================================================================================

    /**
     * Constructor
     * 
     * @param context
     *            Context
     */
    public HttpClientProvider(final Context context) {
        super();

        // A null context is rejected here so that getApplicationContext cannot fail later.
        if (context == null) {
            throw new IllegalArgumentException("The context object can not be null.");
        }

        // Grab application context
        appContext = context.getApplicationContext();
    }

    //=====================================================================================================================
    // Public Methods
    //=====================================================================================================================

    /**
     * Sets the HTTP parameters.
     * 
     * @param params
     *            The HTTP parameters.
     */
    public void setHttpParams(final AbstractHttpParams params) {
        this.httpParams = params;
    }

    /*
     * (non-Javadoc)
     * @see com.yahoo.mobile.client.share.http.IHttpClientProvider#getClient()
     */
    @Override
    public AbstractHttpClient getClient() {
        // Params set through setHttpParams are used as given. Defaults are built only when none
        // were set.
        if (httpParams == null) {
            initHttpParams();
        }

        if (schemeRegistry == null) {
            initSchemeRegistry();
        }

        // Each call builds a new pool and a new client, while the params and scheme registry are
        // shared across clients.
        final ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(httpParams, schemeRegistry);

        return new DefaultHttpClient(manager, httpParams);
    }

    //=====================================================================================================================
    // Private methods
    //=====================================================================================================================

    /**
     * Creates a {@code SocketFactory} for SSL (HTTPS).
     * 
     * @param context
     *            The context.
     * @return Socket factory.
     */
    private SocketFactory createSslSocketFactory(final Context context) {
        SSLSocketFactory factory = null;

        try {
            // The handshake timeout is 60 s, and sessions are cached per context so that
            // reconnects can resume.
            factory = SSLCertificateSocketFactory.getHttpSocketFactory(60 * 1000, new SSLSessionCache(context));
        } catch (final Exception e) {
            if (Log.level <= android.util.Log.ERROR) {
                Log.errorMessageWithTrace("HttpClientProvider", "The "
                        + "SSLCertificateSocketFactory is unavailable to get an SSL " + "session caching socket factory: "
                        + "falling back to a non-caching SSL socket factory.", e);
            }

            // This fallback has no session cache and uses the library default verification.
            factory = SSLSocketFactory.getSocketFactory();
        }

        return factory;
    }

    /**
     * Initializes the {@code HttpParams} object with a default value.
     */
    private void initHttpParams() {
        // Lets check to make sure we are not re-defining this object and throw a warning.
        if ((httpParams != null) && (Log.level <= android.util.Log.WARN)) {
            Log.warning("HttpClientProvider",
                    "The HttpParams object is already defined and will be overwritten " + "with the default parameters.");
        }

        httpParams = new BasicHttpParams();

        // Set HTTP protocol version to 1.1.
        HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);

        // Set to UTF-8.
        HttpProtocolParams.setContentCharset(httpParams, "UTF-8");

        // Check connections for staleness before they are used.
        HttpConnectionParams.setStaleCheckingEnabled(httpParams, true);

        // Configure timeouts
        final int connectionTimeout = 60 * 1000;
        // A read may wait 5 minutes, while connecting is limited to 60 seconds.
        final int socketTimeout = 5 * 60 * 1000;
        final int socketBufferSize = 8 * 1024;

        // Set the timeout in milliseconds until a connection is established.
        HttpConnectionParams.setConnectionTimeout(httpParams, connectionTimeout);

        // Set the default socket timeout (SO_TIMEOUT) in milliseconds which is the timeout for
        // waiting for data.
        HttpConnectionParams.setSoTimeout(httpParams, socketTimeout);

        // Set the socket buffer size.
        HttpConnectionParams.setSocketBufferSize(httpParams, socketBufferSize);
    }

    /**
     * Initializes the {@code SchemeRegistry} object with a default value for both HTTP and HTTPS.
     */
    private void initSchemeRegistry() {
        // Lets check to make sure we are not re-defining this object and throw a warning.
        if ((schemeRegistry != null) && (Log.level <= android.util.Log.WARN)) {
            Log.warning("HttpClientProvider",
                    "The SchemeRegistry object is already defined and will be overwritten "
                            + "with the default socket factories for HTTP and HTTPS.");
        }

        schemeRegistry = new SchemeRegistry();

        // Creates the HTTP socket factory.
        final SocketFactory httpSslSocketFactory = PlainSocketFactory.getSocketFactory();
        schemeRegistry.register(new Scheme("http", httpSslSocketFactory, 80));

        // Creates the SSL socket factory.
        final SocketFactory httpsSslSocketFactory = createSslSocketFactory(appContext);
        // The https factory is built on the first getClient call, using the context captured in
        // the constructor.
        schemeRegistry.register(new Scheme("https", httpsSslSocketFactory, 443));
    }
}

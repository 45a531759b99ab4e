/*
 * Runs Apache HttpClient requests through a single client built on first use and answers
 * connectivity questions from Android system services. The first execute call creates the client
 * from the provider when one is set, otherwise from HttpClientFactory, using the params if they
 * are given; every later call reuses that client and ignores its params. getNetworkStatus checks
 * ConnectivityManager and returns a network type code or a sentinel, while isNetworkAvailable
 * looks only at the airplane-mode setting.
 */
package com.yahoo.mobile.client.share.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.yahoo.mobile.client.share.logging.Log;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.params.HttpParams;

/**
 * Generic HTTP implementation of the {@link HttpTransport} interface using the Apache HttpClient.
 * The {@link AbstractHttpClient} is created on the first executed request, by the
 * {@link IHttpClientProvider} if one was given, else by {@link HttpClientFactory}.
 */
public class DefaultNetworkApi implements HttpTransport {
    //=====================================================================================================================
    // Fields
    //=====================================================================================================================
    /**
     * Log tag when the this class write to the log.
     */
    private String logTag = "DefaultNetworkApi";

    /**
     * Variable for the long lived {@link org.apache.http.client.HttpClient}.
     */
    private AbstractHttpClient httpClient = null;

    /**
     * The provider for a new HttpClient object. This parameters will only be used if the
     * HttpClient wasn't executed before.
     */
    private IHttpClientProvider httpClientProvider = null;

    //=====================================================================================================================
    // Constructors
    //=====================================================================================================================

    /**
     * Default constructor.
     */
    @Deprecated
    public DefaultNetworkApi() {}

    /**
     * With a provider, every first-call client comes from provider.getClient() and any params
     * passed to execute are not used.
     */
    public DefaultNetworkApi(IHttpClientProvider provider) {
        this.httpClientProvider = provider;
    }

    /**
     * Wraps the context in an HttpClientProvider, which builds the client with its own default
     * parameters.
     */
    public DefaultNetworkApi(Context appContext) {
        this(new HttpClientProvider(appContext));
    }

    //=====================================================================================================================
    // Overridden Methods
    //=====================================================================================================================
    /*
     * (non-Javadoc)
     * @see com.yahoo.mobile.client.share.http.HttpTransport#execute(org.apache.http.client.methods.HttpRequestBase)
     */
    @Override
    public HttpResponse execute(HttpRequestBase httpReq) throws ClientProtocolException, IOException {
        // Passing null params makes the first call use HttpClientFactory.createDefaultClient when
        // no provider is set.
        return execute(null, httpReq);
    }

    /*
     * (non-Javadoc)
     * @see com.yahoo.mobile.client.share.http.HttpTransport#execute(org.apache.http.params.HttpParams, org.apache.http.client.methods.HttpRequestBase)
     */
    @Override
    public HttpResponse execute(HttpParams params, HttpRequestBase httpReq) throws IOException {
        long start = 0;
        HttpResponse response = null;

        try {
            // The inner try holds the timing log in its finally block; the outer catches log and
            // rethrow. ClientProtocolException is caught before IOException because it is a
            // subclass, and the reverse order would not compile.
            try {
                if (Log.level <= android.util.Log.DEBUG) {
                    start = System.currentTimeMillis();
                }

                // The client is created only once, so params matter only on the call that creates
                // it.
                if (httpClient == null) {
                    if (Log.level <= android.util.Log.VERBOSE) {
                        Log.verbose(logTag, "Creating a new HttpClient object.");
                    }

                    if (params == null) {
                        httpClient = (httpClientProvider == null) ? HttpClientFactory.createDefaultClient() :
                            httpClientProvider.getClient();
                    } else {
                        httpClient = (httpClientProvider == null) ? HttpClientFactory.createClient(params) :
                            httpClientProvider.getClient();
                    }
                }

                response = httpClient.execute(httpReq);
            } finally {
                // The duration is logged only for a response with an entity, so failed or empty
                // requests are not timed.
                if (Log.level <= android.util.Log.DEBUG && httpReq != null && httpReq.getURI() != null
                        && response != null  && response.getEntity() != null) {
                    final long end = System.currentTimeMillis();

                    Log.debug(logTag, "The HTTP request took [" + (end - start)
                            + "] milliseconds for scheme [" + httpReq.getURI().getScheme() + "].");
                }
            }
            return response;
        } catch (ClientProtocolException e) { 
        	if (Log.level <= android.util.Log.ERROR) {            
        		Log.errorMessageWithTrace(logTag, "ClientProtocolException", e);
        	}
        	throw e;
        } catch (IOException e) {
        	if (Log.level <= android.util.Log.ERROR) {
        		Log.errorMessageWithTrace(logTag, "IOException", e);                    
        	}
        	throw e;
        }
    }

    /*
     * (non-Javadoc)
     * @see com.yahoo.mobile.client.share.http.HttpTransport#getNetworkStatus(android.content.Context, boolean)
     */
    @Override
    public int getNetworkStatus(Context appContext, boolean isBgDataEnabled) {
        final ConnectivityManager cm;
        // -1 stays the result when background data is disallowed, there is no active network, the
        // network is not connected, or an exception is thrown.
        int internetStatus = -1;

        try {
            cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                if (Log.level <= android.util.Log.ERROR) {
                    Log.errorMessage(logTag, "no ConnectivityManager found!");
                }
                // A missing ConnectivityManager returns 0, which differs from the -1 used for
                // other failures.
                internetStatus = 0;
            } else if (isBgDataEnabled == true && cm.getBackgroundDataSetting() == false) {
                if (Log.level <= android.util.Log.INFO) {
                    Log.info(logTag, Thread.currentThread().getName()
                            + " Connection not possible: BG Data not allowed");
                }
            } else {
                // Reached only when background data is allowed or the caller did not ask for that
                // check.
                final NetworkInfo info = cm.getActiveNetworkInfo();

                if (info == null) {
                    if (Log.level <= android.util.Log.INFO) {
                        Log.info(logTag, Thread.currentThread().getName()
                                + " Connection not possible: info == null");
                    }
                } else if (info.isConnected() == true) {
                    internetStatus = info.isRoaming() ? info.getType() : info.getType();
                } else {
                    if (Log.level <= android.util.Log.INFO) {
                        Log.info(logTag, Thread.currentThread().getName()
                                + " Connection not possible: info not connected");
                    }
                }
            }
        } catch (Exception e) {
            // Any exception is swallowed and the method returns -1.
            if (Log.level <= android.util.Log.DEBUG) {
                Log.debug(logTag, "Unknown error.");
            }
        }

        return internetStatus;
    }

    /*
     * (non-Javadoc)
     * @see com.yahoo.mobile.client.share.http.HttpTransport#isNetworkAvailable(android.content.Context)
     */
    @Override
    public boolean isNetworkAvailable(Context appContext) {
        // The network counts as available unless airplane mode is on.
        final int airplaneModeOn = 1;
        // A setting that is not present reads as 0, so the network counts as available.
        final int actualValue = Settings.System.getInt(appContext.getContentResolver(),
                Settings.System.AIRPLANE_MODE_ON, 0);

        return (actualValue != airplaneModeOn);
    }
}

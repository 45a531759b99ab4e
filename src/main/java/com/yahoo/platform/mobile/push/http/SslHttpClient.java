/*
 * Wraps a DefaultHttpClient built on a caller-supplied connection manager and forwards each of the
 * eight execute overloads to it inside a lock on SyncLock.class. Only the one-argument execute
 * logs entry and exit. getConnectionManager and getParams delegate directly, without taking the
 * lock.
 */
package com.yahoo.platform.mobile.push.http;

import java.io.IOException;

import android.util.Log;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;

import com.yahoo.platform.mobile.push.PushLogger;

// All requests are serialized through the shared SyncLock class monitor.
class SslHttpClient implements HttpClient {
	/**
	 * Created once in the constructor and never replaced; every call is forwarded to it.
	 */
	private DefaultHttpClient _client;

	/**
	 * Package-private. HttpClientFactory builds it and passes the same HttpParams that configured
	 * the connection manager.
	 */
	SslHttpClient (ClientConnectionManager cm, HttpParams params) {
		_client = new DefaultHttpClient(cm, params);
	}

	@Override
	public HttpResponse execute(HttpUriRequest request) throws IOException, ClientProtocolException {
		// Logs only when PushLogger.level is below Log.DEBUG. The URI is read outside the lock,
		// both before and after the request.
		if (PushLogger.level < Log.DEBUG) {
			PushLogger.logDebug("SSLHttpClient", "execute(HttpUriRequest) : enter, url=" + request.getURI());
		}

		HttpResponse response;

		// The lock is on a Class object rather than on this instance, so separate SslHttpClient
		// instances also wait on each other. A slow server holds up every other caller until
		// execute returns.
		synchronized (SyncLock.class)
		{
			// If execute throws, the monitor is released as the exception leaves the block, and
			// the exit line is not logged.
			response = _client.execute(request);
		}

		if (PushLogger.level < Log.DEBUG) {
			PushLogger.logDebug("SSLHttpClient", "execute(HttpUriRequest) : exit, url=" + request.getURI());
		}

		return response;
	}

	/**
	 * Same locking as the overload above, but with no logging; every overload below follows this
	 * pattern.
	 */
	public HttpResponse execute(HttpUriRequest request, HttpContext context) throws IOException, ClientProtocolException {
		HttpResponse response;

		synchronized (SyncLock.class)
		{
			response = _client.execute(request, context);
		}

		return response;
	}

	public HttpResponse execute(HttpHost target, HttpRequest request) throws IOException, ClientProtocolException {
        	HttpResponse response;

		synchronized (SyncLock.class)
		{
        		response = _client.execute(target, request);
		}

        	return response;
    	}

    	/**
    	 * The ResponseHandler is invoked inside _client.execute, so it also runs while the
    	 * SyncLock monitor is held.
    	 */
    	public <T> T execute(HttpUriRequest request, ResponseHandler<? extends T> responseHandler) throws IOException, ClientProtocolException {
        	T response;

		synchronized (SyncLock.class)
		{
        		response = _client.execute(request, responseHandler);
		}

        	return response;
    	}

    	public HttpResponse execute(HttpHost target, HttpRequest request, HttpContext context) throws IOException, ClientProtocolException {
        	HttpResponse response;

		synchronized (SyncLock.class)
		{
        		response = _client.execute(target, request, context);
		}

        	return response;
    	}

    	public <T> T execute(HttpUriRequest request, ResponseHandler<? extends T> responseHandler, HttpContext context) throws IOException, ClientProtocolException {
        	T response;

		synchronized (SyncLock.class)
		{
        		response = _client.execute(request, responseHandler, context);
		}

        	return response;
    	}

    	public <T> T execute(HttpHost target, HttpRequest request, ResponseHandler<? extends T> responseHandler) throws IOException, ClientProtocolException {
        	T response;

		synchronized (SyncLock.class)
		{
        		response = _client.execute(target, request, responseHandler);
		}

        	return response;
    	}

    	public <T> T execute(HttpHost target, HttpRequest request, ResponseHandler<? extends T> responseHandler, HttpContext context) throws IOException, ClientProtocolException {
        	T response;

		synchronized (SyncLock.class)
		{
        		response = _client.execute(target, request, responseHandler, context);
		}

        	return response;
    	}

    	/**
    	 * Returns the manager without taking the lock, so any work done through it falls outside
    	 * the SyncLock serialization.
    	 */
    	public ClientConnectionManager getConnectionManager() {
        	return _client.getConnectionManager();
    	}

    	@Override
    	public HttpParams getParams() {
        	return _client.getParams();
    	}
}

/*
 * Abstracts sending a request and checking connectivity, so callers can run requests through any
 * client implementation.
 */
package com.yahoo.mobile.client.share.http;

import android.content.Context;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.params.HttpParams;

/**
 * Executes HTTP requests and reports the network status.
 */
public interface HttpTransport {


	public  HttpResponse execute(HttpRequestBase request)
			throws ClientProtocolException, IOException;

	/**
	 * HttpConnector calls this form when a connect timeout, socket timeout or buffer size must go
	 * with the request.
	 */
	public  HttpResponse execute(HttpParams httpParams,
			HttpRequestBase request) throws ClientProtocolException,
			IOException;

	/**
	 * HttpConnector treats a result of -1 as no network.
	 */
	public  int getNetworkStatus(Context context, boolean checkNow);

	public  boolean isNetworkAvailable(Context context);

}

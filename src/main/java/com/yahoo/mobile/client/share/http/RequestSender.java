/*
 * Declares the request calls HttpConnector offers, each returning the response body as a stream
 * that notifies a listener when closed.
 */
package com.yahoo.mobile.client.share.http;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

public interface RequestSender {

	@Deprecated
	public abstract Header getHeader(String name);

	public abstract void setLogResponses(boolean logResponses);

	public abstract CloseNotifyingInputStream get(String url, String[] headers) throws IOException, HttpStatusException;

	/**
	 * A non-null contentType is appended as a Content-Type header pair, and a given postEntity is
	 * used in place of the post bytes.
	 */
	public abstract CloseNotifyingInputStream send(String url, String[] headers, String contentType, byte[] post, boolean expect100, HttpEntity postEntity) throws IOException, HttpStatusException;

	public abstract CloseNotifyingInputStream post(String url, String[] headers, String contentType, byte[] postEntity) throws IOException, HttpStatusException;

}

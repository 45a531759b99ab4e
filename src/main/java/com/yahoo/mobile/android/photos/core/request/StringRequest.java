/*
 * Sends a bucket delete request built by the injected factory and judges the result by status code
 * alone; the body is never read. A 200 response gives onSuccess, and other unhandled statuses give
 * a parse error.
 */
package com.yahoo.mobile.android.photos.core.request;

import com.yahoo.mobile.android.photos.core.auth.Credentials;
import com.yahoo.mobile.android.photos.contract.RequestFactory;
import com.yahoo.mobile.android.photos.http.HttpRequest;
import com.yahoo.mobile.android.photos.http.HttpResponse;
import com.yahoo.mobile.android.photos.http.ResponseHandler;

import javax.inject.Inject;

public class StringRequest extends BaseRequest {
    private final Credentials credentials;
    private final String bucketName;
    @Inject
    private RequestFactory mServerEnvironment;

    public StringRequest(Credentials credentials, String bucketName,
                            ResponseHandler<String> callback) {
        super(callback);
        this.credentials = credentials;
        this.bucketName = bucketName;
    }

    @Override
    protected Object parseResponse(HttpResponse response) {
        return parseText(response);
    }

    protected String parseText(HttpResponse response) {
        // The empty string is only a non-null marker that makes BaseRequest call onSuccess; for
        // example, a 404 returns null instead.
        return response.getStatusCode() == 200 ? "" : null;
    }

    @Override
    protected HttpRequest createRequest() {
        return mServerEnvironment.createDeleteRequest(credentials, bucketName);
    }
}

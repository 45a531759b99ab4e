/*
 * Asks the injected factory for a bucket's config request, sent with the given credentials. A 200
 * response body is parsed into a JsonNode. Any other status that BaseRequest does not handle
 * itself yields null, which BaseRequest reports as "Unable to parse response".
 */
package com.yahoo.mobile.android.photos.core.request;

import com.yahoo.mobile.android.photos.core.auth.Credentials;
import com.yahoo.mobile.android.photos.contract.RequestFactory;
import com.yahoo.mobile.android.photos.http.HttpRequest;
import com.yahoo.mobile.android.photos.http.HttpResponse;
import com.yahoo.mobile.android.photos.http.ResponseHandler;
import com.yahoo.mobile.android.photos.parser.BucketConfigParser;
import com.yahoo.mobile.android.photos.core.util.JsonNode;

import javax.inject.Inject;

/**
 * Fetches the given bucket's config JSON and parses it with the bucket config parser.
 */
public class PhotoInfoRequest extends BaseRequest {

    private final Credentials credentials;
    private final String bucketName;
    /**
     * Filled by injection, not by the constructor; createRequest needs it.
     */
    @Inject
    private RequestFactory mServerEnvironment;


    public PhotoInfoRequest(Credentials credentials, String bucketName,
                            ResponseHandler<JsonNode> callback) {
        super(callback);
        this.credentials = credentials;
        this.bucketName = bucketName;
    }

    @Override
    protected Object parseResponse(HttpResponse response) {
        return parsePhotoInfo(response);
    }

    protected JsonNode parsePhotoInfo(HttpResponse response) {
        // Example: a 500 response returns null here, so the handler receives the parse error; a
        // 204 never reaches this method.
        return response.getStatusCode() == 200 ? BucketConfigParser.parse(response.getBody()) : null;
    }

    @Override
    protected HttpRequest createRequest() {
        return mServerEnvironment.createConfigRequest(credentials, bucketName);
    }

}

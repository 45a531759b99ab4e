/*
 * Template for one-shot network requests. Subclasses build the HTTP request and turn a response
 * into a typed result, and execute sends it through the injected parser and routes the outcome to
 * a ResponseHandler. Statuses 401 and 403 become an error keyed 401, 204 becomes onEmpty, and
 * every other status is parsed by the subclass, where null means failure. The started flag blocks
 * overlapping executions until the response arrives or request creation fails.
 */
package com.yahoo.mobile.android.photos.core.request;

import com.yahoo.mobile.android.photos.contract.ResponseParser;
import com.yahoo.mobile.android.photos.http.HttpRequest;
import com.yahoo.mobile.android.photos.http.HttpResponse;
import com.yahoo.mobile.android.photos.http.ResponseHandler;
import com.yahoo.mobile.android.photos.core.util.CacheKey;
import com.yahoo.mobile.android.photos.core.util.ResponseCallback;
import com.yahoo.squidi.DependencyInjector;

import javax.inject.Inject;

public abstract class BaseRequest<T> {
    private final ResponseHandler<T> callback;
    private boolean cancelled;
    private boolean started;

    @Inject
    private ResponseParser mNetwork;

    private Object call;

    public BaseRequest(ResponseHandler<T> callback) {
        this.callback = callback;
        // Fills the @Inject fields, including mNetwork, which execute relies on.
        DependencyInjector.inject(this);
    }

    public void execute() {
        if (!started) {
            started = true;
            // createRequest runs once for this null check and again for the actual call, so it
            // must return an equivalent request each time.
            if (createRequest() != null) {
                call = mNetwork.parse(createRequest(), new ResponseCallback() {
                    @Override
                    public void onResponse(HttpResponse response) {
                        // Cleared before the handler is called, so the handler may call execute
                        // again.
                        started = false;
                        if (!cancelled && callback != null) {
                            if (response.getStatusCode() == 401 || response.getStatusCode() == 403) {
                                // Both auth statuses are reported with the same key 401.
                                callback.onError(new CacheKey(401));
                            } else if (response.getStatusCode() == 204) {
                                callback.onEmpty();
                            } else {
                                // A subclass signals failure by returning null; it does not throw.
                                T object = parseResponse(response);
                                if (object != null) {
                                    callback.onSuccess(object);
                                } else {
                                    callback.onError(new CacheKey("Unable to parse response"));
                                }
                            }
                        }
                    }
                });
            } else {
                // Reset so that a later execute can try again.
                started = false;
                if (callback != null) {
                    callback.onError(new CacheKey("Unable to create network request"));
                }
            }
        }
    }

    protected abstract T parseResponse(HttpResponse response);

    protected abstract HttpRequest createRequest();

}

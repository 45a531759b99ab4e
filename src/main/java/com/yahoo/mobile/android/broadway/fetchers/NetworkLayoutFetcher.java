package com.yahoo.mobile.android.broadway.fetchers;

import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.yahoo.mobile.android.broadway.contracts.DataSource;
import com.yahoo.mobile.android.broadway.contracts.ExecutorHolder;
import com.yahoo.mobile.android.broadway.contracts.ResponseParser;
import com.yahoo.mobile.android.broadway.model.BroadwayLayoutMap;
import com.yahoo.mobile.android.broadway.network.NetworkExecutor;
import com.yahoo.mobile.android.broadway.network.NetworkRequest;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;

import java.util.Collections;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Provider;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * Network specific layout fetcher.
 *
 */
public class NetworkLayoutFetcher {
    @Inject
    private DataSource mLayoutsEnvironment;
    @Inject
    private Provider<NetworkExecutor> mNetworkAsync;

    @Inject
    private ExecutorHolder mExecutorUtils;

    /**
     * @return Observable that implements the behavior to fetch layouts from the network
     */
    public Observable<BroadwayLayoutMap> fetchLayouts(final Set<String> layoutIds, final ResponseParser<BroadwayLayoutMap> parser) {
        // The layoutIds set is sent in one combined request; the result is delivered later through
        // a subject.
        Observable<BroadwayLayoutMap> response;

        if (BroadwayLog.isDebugEnabled()) {
            BroadwayLog.debug("NetworkLayoutFetcher", "Starting a combined network request for layouts: " + TextUtils.join(",", layoutIds));
        }

        final NetworkRequest request = mLayoutsEnvironment.getLayoutsRequest(layoutIds);
        if (request == null) {
            //We have no where to read this file from
            BroadwayLog.warn("NetworkLayoutFetcher", "Layout network request unspecified.");
            // Subscribers get onError with a null throwable, so error handlers must not assume a
            // non-null cause.
            response = Observable.error((Throwable) null);
        } else {
            // The subject is returned at once while the request completes asynchronously, and
            // results are delivered through it.
            final BehaviorSubject<BroadwayLayoutMap> subject = BehaviorSubject.create();
            mNetworkAsync.get().execute(request, new NetworkExecutor.ResponseCallback<BroadwayLayoutMap>() {
                @Override public void onResult(final BroadwayLayoutMap map, final Object payload) {
                    // Success is delivered through mExecutorUtils, so subscribers receive the map
                    // on that executor rather than on the network callback thread.
                    mExecutorUtils.execute(new Runnable() {
                        @Override
                        public void run() {
                            subject.onNext(map);
                            subject.onCompleted();
                        }
                    });
                }

                @Override public void onError(final String requestId, final NetworkResponse error, final Object payload) {
                    BroadwayLog.warn("NetworkLayoutFetcher", "Error fetching layout: " + requestId);
                    // Errors are sent directly on the callback thread with a null throwable, and
                    // the original error object is dropped.
                    subject.onError(null);
                }
            }, parser);

            response = subject;
        }
        return response;
    }

    /**
     * Determines if this fetcher can fetch layouts.
     * @return true if this layout fetcher can fetch layouts, false otherwise.
     */
    public boolean isAvailable() {
        // This builds a request for an empty id set only to test for null; the request is never
        // executed.
        return mLayoutsEnvironment != null && mLayoutsEnvironment.getLayoutsRequest(Collections.<String>emptySet()) != null;
    }
}

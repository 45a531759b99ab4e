/*
 * Loads a styles map over the network, using the request that the injected source supplies. The
 * result comes back through a BehaviorSubject, which is returned before the request finishes. The
 * network executor parses the response with the caller's parser and then calls back. On success,
 * the injected executor holder runs a task that emits the map and completes the subject. On
 * failure, onError is signalled straight from the callback.
 */
package com.yahoo.mobile.android.broadway.fetchers;

import com.android.volley.NetworkResponse;
import com.yahoo.mobile.android.broadway.contracts.ExecutorHolder;
import com.yahoo.mobile.android.broadway.contracts.LayoutSource;
import com.yahoo.mobile.android.broadway.contracts.ResponseParser;
import com.yahoo.mobile.android.broadway.contracts.StylesLoader;
import com.yahoo.mobile.android.broadway.model.BroadwayStylesMap;
import com.yahoo.mobile.android.broadway.network.NetworkExecutor;
import com.yahoo.mobile.android.broadway.network.NetworkRequest;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;

import javax.inject.Inject;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * Network specific style fetcher.
 *
 */
public class NetworkStyleFetcher implements StylesLoader {
    @Inject
    private LayoutSource mStylesEnvironment;
    @Inject
    private NetworkExecutor mNetworkAsync;

    @Inject
    private ExecutorHolder mExecutorUtils;

    @Override
    public Observable<BroadwayStylesMap> loadStyles(final ResponseParser<BroadwayStylesMap> parser) {
        Observable<BroadwayStylesMap> response;

        final NetworkRequest request = mStylesEnvironment.getLayoutMap();

        if (request == null) {
            //We have no where to read this file from
            BroadwayLog.warn("NetworkStyleFetcher", "Style network request unspecified.");
            response = Observable.error((Throwable) null);
        } else {
            final BehaviorSubject<BroadwayStylesMap> subject = BehaviorSubject.create();
            // Callers get the subject at once and can subscribe while the request is running.
            // Values reach them only through the callbacks below.
            response = subject;
            mNetworkAsync.execute(request, new NetworkExecutor.ResponseCallback<BroadwayStylesMap>() {
                @Override public void onResult(final BroadwayStylesMap map, final Object payload) {
                    // onNext and onCompleted run in the same task on the executor holder, so an
                    // emitted map is always followed by completion.
                    mExecutorUtils.execute(new Runnable() {
                        @Override
                        public void run() {
                            BroadwayLog.info("NetworkStyleFetcher", "Successfully fetched styles from network..");
                            subject.onNext(map);
                            subject.onCompleted();
                        }
                    });
                }

                @Override public void onError(final String requestId, final NetworkResponse error, final Object payload) {
                    BroadwayLog.error("NetworkStyleFetcher", "Error fetching styles from network: " + requestId);
                    // The error signal carries no throwable, so the failing request id appears
                    // only in the log line above.
                    subject.onError(null);
                }
            }, parser);
        }

        return response;
    }
}

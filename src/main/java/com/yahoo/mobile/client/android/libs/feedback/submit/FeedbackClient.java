/*
 * Sends feedback requests asynchronously through one OkHttp client, which HttpClientFactory builds
 * with a logging interceptor attached.
 */
package com.yahoo.mobile.client.android.libs.feedback.submit;

import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import com.yahoo.mobile.client.share.http2.HttpClientFactory;
import com.yahoo.mobile.client.share.http2.LoggingInterceptor;

import java.util.ArrayList;
import java.util.List;

public class FeedbackClient {

    private OkHttpClient client;
    
    public FeedbackClient() {

        List<Interceptor> interceptorList = new ArrayList<Interceptor>();

        // Add logging interceptor
        interceptorList.add(LoggingInterceptor
                .create("YAPPSTORE_INTERCEPTOR_TAG"));

        client = HttpClientFactory.createClient(interceptorList);
    }
    
    /**
     * Enqueues a copy of the request and returns at once. OkHttp runs the call on its dispatcher
     * thread and reports the outcome to the callback there.
     */
    public void submit(Request request, Callback callback) {
        Request.Builder  builder = request.newBuilder();
        client.newCall(builder.build()).enqueue(callback);        
    }

    
}

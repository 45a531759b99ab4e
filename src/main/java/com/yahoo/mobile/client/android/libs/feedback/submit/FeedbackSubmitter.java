/*
 * Public entry point for sending feedback. submit builds the request with FeedbackRequestFactory,
 * passes it to one FeedbackClient shared by all calls, and translates OkHttp's outcome into this
 * library's two-method Callback. The callback is optional. Because the call is enqueued, the
 * callback runs on an OkHttp worker thread rather than on the caller's thread.
 */
package com.yahoo.mobile.client.android.libs.feedback.submit;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import android.content.Context;

import com.yahoo.mobile.client.android.libs.feedback.model.Feedback;
import com.yahoo.mobile.client.share.logging.Log;

import java.io.IOException;

public class FeedbackSubmitter {

    private static final String TAG = FeedbackSubmitter.class.getSimpleName();

    /**
     * Created once when the class loads and reused for every submission.
     */
    private static FeedbackClient client = new FeedbackClient();
    
    public interface Callback {
        void onSuccess();
        void onFailure();
    }

    public static void submit(Context context, Feedback feedback, final Callback callback) throws IOException {
        Request request = FeedbackRequestFactory.createRequest(context, feedback);
        client.submit(request, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if(callback != null) {
                    callback.onFailure();
                }
                Log.errorMessage(TAG, "Failed to submit Feedback - "+ e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only a 2xx status counts as success. Any other code reaches onFailure, just as a
                // transport error does.
                if(response.isSuccessful()){
                    Log.info(TAG, "Feedback submitted succesfully");
                    if(callback != null) {
                        callback.onSuccess();
                    }
                } else {
                    Log.errorMessage(TAG, "Unknown error, failed to submit Feedback. Response code = " + response.code());
                    if(callback != null) {
                        callback.onFailure();
                    }
                }
            }
        });
    }

}

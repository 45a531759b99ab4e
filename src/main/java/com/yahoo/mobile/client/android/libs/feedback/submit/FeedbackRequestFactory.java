/*
 * Turns a Feedback report into an OkHttp POST to the feedback service's /api/v2/feedback endpoint.
 * createRequest checks its inputs, builds the URL and adds the bcookie as a cookie header. It then
 * hands the body to buildMultipartBody, which assembles form parts from the report, device info,
 * the log buffer and app resources. Optional parts (logs, tags, screenshot, custom fields) are
 * added only when they have content.
 */
package com.yahoo.mobile.client.android.libs.feedback.submit;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.yahoo.mobile.client.android.libs.feedback.DeviceInfo;
import com.yahoo.mobile.client.android.libs.feedback.FeedbackResources;
import com.yahoo.mobile.client.android.libs.feedback.model.Feedback;
import com.yahoo.mobile.client.android.snoopy.YIDCookie;
import com.yahoo.mobile.client.android.snoopy.util.SnoopyUtils;
import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.mobile.client.share.logging.LoggingFIFOBuffer;

import java.io.ByteArrayOutputStream;
import java.util.Map;

class FeedbackRequestFactory {

    private static final MediaType TEXT_MEDIA_TYPE = MediaType.parse("text/plain");
    private static final MediaType PNG_MEDIA_TYPE = MediaType.parse("image/png");
    private static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json");
    /**
     * Computed once when the class loads, from the clock at that moment, so every request in the
     * process puts the same value in its Content-Type header.
     */
    private static final String MULTIPART_BOUNDARY = "------------------------------" + System.currentTimeMillis();

    private static final String LOG_TAG = Feedback.class.getSimpleName();

    private FeedbackRequestFactory() {
        // Nop constructor
    }

    /**
     * Logs and then throws IllegalStateException when either argument is null. Otherwise the
     * result is ready for FeedbackClient.submit.
     */
    public static Request createRequest(Context context, Feedback feedback)
            throws IllegalStateException {
        
        if(context == null || feedback == null) {
            Log.errorMessage(LOG_TAG, "Context and Feedback object cannot be null. ");
            throw new IllegalStateException("Unable to create request. Context and Feedback object cannot be null.");
        }

        // Build url
        HttpUrl url = new HttpUrl.Builder()
                .host("feedback.service.example")
                .scheme("https")
                .addPathSegment("api")
                .addPathSegment("v2")
                .addPathSegment("feedback").build();

        String cookie = YIDCookie.getBcookie();
        // The header must read B=<value>. A bare value such as abc becomes B=abc, while one
        // already starting with B= is used as is.
        if (!cookie.startsWith("B=")) {
            cookie = "B=" + cookie;
        }
        
        // Request builder
        Request.Builder builder = new Request.Builder().url(url).post(buildMultipartBody(context, feedback))
                .header("Content-Type", "multipart/form-data; boundary=" + MULTIPART_BOUNDARY)
                .addHeader("cookie", cookie);

        return builder.build();
    }
    
    private static RequestBody buildMultipartBody(Context context, Feedback feedback) {

        // Product, description, OS version and app version are always sent. The version reads as
        // the name followed by the code in parentheses, so name 2.1 with code 21 gives 2.1 (21).
        DeviceInfo dInfo = new DeviceInfo(context);
        // Build the request body
        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("product", feedback.getProduct())
                .addFormDataPart("description", feedback.getDescription())
                .addFormDataPart("platform", dInfo.getOsVersion())
                .addFormDataPart("version", dInfo.getVersionName() + " (" + dInfo.getVersionCode() + ")");

        // Logs go into an attach part named logs.txt only when the report asks for them, the
        // logging system has a buffer, and that buffer returns non-null text.
        if (feedback.isIncludeLogs()) {
            LoggingFIFOBuffer buffer = Log.getLogBuffer();
            if (buffer != null) {
                String logs = buffer.readLogs();

                if (logs != null) {
                    bodyBuilder.addFormDataPart("attach",
                            "logs.txt",
                            RequestBody.create(TEXT_MEDIA_TYPE, logs));
                }
            }
        }
        
        String email = feedback.getEmail();
        // An empty or missing email is replaced by the localized anonymous string from the
        // library's resources.
        if (TextUtils.isEmpty(email) && context != null) {
            Resources resources = context.getResources();
            if (resources != null) {
                email = resources
                        .getString(FeedbackResources.Strings.feedback_anonymous);
            }
        }
        bodyBuilder.addFormDataPart("email",email);
        
        String tags = feedback.getTags();
        // Tags are sent only when non-empty.
        if(!TextUtils.isEmpty(tags)) {
            bodyBuilder.addFormDataPart("tags", tags);
        }
        
        if(feedback.getScreenshot() != null) {
            Bitmap bitmap = feedback.getScreenshot();
            if (bitmap != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // PNG is lossless, so Android ignores the quality argument of 80 here.
                bitmap.compress(Bitmap.CompressFormat.PNG, 80, out);
                byte[] data = out.toByteArray();

                bodyBuilder.addFormDataPart("screenshot",
                        "screenshot.png", RequestBody.create(PNG_MEDIA_TYPE, data, 0, data.length));
            }
        }
        
        Map<String, Object> customFields = feedback.getCustomFields();
        // Custom fields become JSON in a second attach part named customfields.json. This happens
        // only when the map is non-empty and serialization yields text.
        if(customFields != null && customFields.size() > 0) {
            String jsonString = SnoopyUtils.toJsonParamMap(customFields).toJsonString();
            if(jsonString != null && jsonString.length() > 0) {
                byte[] data = jsonString.getBytes();
                bodyBuilder.addFormDataPart("attach",
                        "customfields.json", RequestBody.create(JSON_MEDIA_TYPE, data, 0, data.length));
            }
        }

        // Build the multipart body
        return bodyBuilder.build();
    }
}

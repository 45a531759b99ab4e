/*
 * Receives the HttpResponse for a finished request, including a failed one.
 */
package com.yahoo.mobile.android.photos.core.util;

import com.yahoo.mobile.android.photos.http.HttpResponse;

public interface ResponseCallback {
    public void onResponse(HttpResponse response);
}

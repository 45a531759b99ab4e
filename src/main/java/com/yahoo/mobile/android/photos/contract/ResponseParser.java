/*
 * Declares a single parse hook that takes a request and a response callback and returns an untyped
 * Object.
 */
package com.yahoo.mobile.android.photos.contract;

import com.yahoo.mobile.android.photos.core.util.ResponseCallback;
import com.yahoo.mobile.android.photos.http.HttpRequest;

public interface ResponseParser {

    public Object parse(HttpRequest request, ResponseCallback callback);
}

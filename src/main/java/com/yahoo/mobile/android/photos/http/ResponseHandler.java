/*
 * Callback for a typed result. onEmpty defaults to onSuccess(null), and onError receives a cache
 * key.
 */
package com.yahoo.mobile.android.photos.http;

import com.yahoo.mobile.android.photos.core.util.CacheKey;

public abstract class ResponseHandler<T> {

    public abstract void onSuccess(T t);

    public void onEmpty() {
        onSuccess((T) null);
    }

    public abstract void onError(CacheKey key);
}

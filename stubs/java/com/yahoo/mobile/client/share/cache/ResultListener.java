// Stand-in for the catalog client's result callback (see YmcClient).
package com.yahoo.mobile.client.share.cache;

public interface ResultListener<T> {
    void onResult(T result);

    void onError(YmcException e);
}

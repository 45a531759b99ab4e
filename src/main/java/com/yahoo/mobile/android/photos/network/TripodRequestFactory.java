/*
 * Concrete factory that supplies the fixed host and the "v1" version path that BaseRequestFactory
 * puts in front of every built URL.
 */
package com.yahoo.mobile.android.photos.network;

public class TripodRequestFactory extends BaseRequestFactory {
    public TripodRequestFactory(String clientId) {
        super(clientId);
    }

    @Override
    protected String getVersion() {
        return "v1";
    }

    @Override
    protected String getHost() {
        return "api.tripod.yahoo.com";
    }
}

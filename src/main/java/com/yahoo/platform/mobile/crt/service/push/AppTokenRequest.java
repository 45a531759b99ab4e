/*
 * Keeps the TCP-transport app token for a subscription service. The token is loaded from the push
 * store when the object is built, requested again when the token is marked pending, and saved when
 * the result bundle reports success. The listener's agent is started before each request and
 * stopped when the result arrives, so the two overrides bracket one fetch.
 */
package com.yahoo.platform.mobile.crt.service.push;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.yahoo.platform.mobile.push.NetworkHelper;
import com.yahoo.platform.mobile.push.PushApi;
import com.yahoo.platform.mobile.push.PushLogger;

class AppTokenRequest extends SubscriptionService {
    private RegistrationListener listener;
    
    AppTokenRequest(Context context, PushConfig.Environment env, RegistrationListener listener) {
        super(context, env, PushClientBase.tcpTransport);
        this.listener = listener;
        // Starts from the token last saved for the TCP transport, so a restart can reuse it
        // without a new request.
        appToken = pushStore.getRegistrationId(PushClientBase.tcpTransport);
    }

    public void resetAppToken() {
        if (appToken != null) {
            pushStore.clearAppToken(PushClientBase.tcpTransport);
            appToken = null;
        }
    }

    @Override
    protected void markTokenPending() {
        super.markTokenPending();
        listener.startAgent();
        
        // The returned code is only logged; the token itself arrives later through
        // onAppTokenReady.
        int result = PushApi.getAppToken(1, false, context);
        if (PushLogger.level <= Log.INFO) PushLogger.logInfo("RTSubImpl", "start to get apptocken " + result);
        
    }
    

    @Override
    protected void onAppTokenReady(Bundle bundle) {
        listener.stopAgent();
        int result = bundle.getInt("result", -1);
        // A missing "result" key reads as -1 and counts as failure, which leaves the previous
        // appToken and stored value unchanged.
        if (result == 0) {
            appToken = bundle.getString("appToken");
            pushStore.saveRegistrationId(appToken, PushClientBase.tcpTransport);
        } 
        // The superclass runs after the token is stored, so on success it already sees the new
        // value.
        super.onAppTokenReady(bundle);
    }
    
    void broadcastNewToken() {
        if (NetworkHelper.isNetworkAvailable(context, false)) {
        }
    }

}

/*
 * Obtains the ADM registration token, either from an existing device registration or by starting a
 * new one. The token is saved in pushStore under the ADM transport before the base class handles
 * it.
 */
package com.yahoo.platform.mobile.crt.service.push;

import android.content.Context;
import android.os.Bundle;

import com.amazon.device.messaging.ADM;

class AdmRegistrar extends SubscriptionService {

  AdmRegistrar(Context context, PushConfig config) {
    super(context, config.environment, PushClientBase.admTransport);
    this.appToken = pushStore.getRegistrationId(PushClientBase.admTransport);
  }

  @Override
  protected void markTokenPending() {
    super.markTokenPending();

    // If ADM is unsupported, only the base step runs. When there is no token, startRegister
    // returns at once, and the token arrives later through MessagingSDKADMHandler.onRegistered.
    ADM adm = new ADM(this.context);
    if (adm.isSupported()) {
      final String existingToken = adm.getRegistrationId();
      if (existingToken == null) {
        adm.startRegister();
      } else {
        Bundle bundle = new Bundle();
        bundle.putString("registrationID", existingToken);
        onAppTokenReady(bundle);
      }
    }
  }

  @Override
  protected void onAppTokenReady(Bundle bundle) {
    // An error bundle sets appToken to null; only non-null tokens are saved.
    this.appToken = bundle.getString("registrationID");
    if (this.appToken != null) {
      pushStore.saveRegistrationId(this.appToken, PushClientBase.admTransport);
    }
    super.onAppTokenReady(bundle);
  }
}

/*
 * Handles callbacks from the ADM library. Incoming messages are forwarded to the cached ADM push
 * service, and registration success or failure goes to AdmPushService.onRegistrationResult, which
 * passes it on to AdmRegistrar. The nested receiver ties ADM's message receiver to this handler
 * class.
 */
package com.yahoo.platform.mobile.crt.service.push;

import android.content.Intent;
import android.util.Log;

import com.amazon.device.messaging.ADMMessageHandlerBase;
import com.amazon.device.messaging.ADMMessageReceiver;
import com.yahoo.platform.mobile.push.PushLogger;

public class MessagingSDKADMHandler extends ADMMessageHandlerBase {

  public static class MessageAlertReceiver extends ADMMessageReceiver {
    public MessageAlertReceiver() {
      super(MessagingSDKADMHandler.class);
    }
  }

  public MessagingSDKADMHandler() {
    // Uses its own class name as the handler name.
    super(MessagingSDKADMHandler.class.getName());
  }

  public MessagingSDKADMHandler(final String className) {
    super(className);
  }

  @Override
  protected void onMessage(final Intent intent) {
    if (PushLogger.level <= Log.INFO) {
      PushLogger.logInfo("MessagingSDKADMHandler", "onMessage. Message received");
    }
    // Only an already cached service is used; without one, the message is logged as an error and
    // dropped.
    PushService api =
        PushServiceFactory.getCachedService(PushConfig.Environment.ADM);
    if (api != null) {
      api.onBroadcast(intent.getAction(), intent.getExtras());
    } else {
      PushLogger.logError("MessagingSDKADMHandler",
          "Received adm message without subscribing. Ignoring message");
    }
  }

  @Override
  protected void onRegistrationError(final String error) {
    PushLogger.logError("MessagingSDKADMHandler", "MessagingSDKADMHandler:onRegistrationError " + error);
    // Unlike onMessage, this looks the service up through getServiceForProvider with the
    // application context. The cast assumes the ADM provider yields an AdmPushService. A null
    // token is passed, so AdmRegistrar saves nothing.
    AdmPushService push = (AdmPushService) (PushServiceFactory.getServiceForProvider(getApplicationContext(), PushConfig.PushProvider.ADM));
    push.onRegistrationResult(null, error);
  }

  @Override
  protected void onRegistered(final String newRegistrationId) {
    if (PushLogger.level <= Log.INFO) {
      PushLogger.logInfo("MessagingSDKADMHandler", "MessagingSDKADMHandler:onRegistered");
    }
    AdmPushService push = (AdmPushService) (PushServiceFactory.getServiceForProvider(getApplicationContext(), PushConfig.PushProvider.ADM));
    // The new token is queued to AdmRegistrar, which saves it.
    push.onRegistrationResult(newRegistrationId, null);
  }

  @Override
  protected void onUnregistered(final String registrationId) {
    // Unregistration is only logged.
    if (PushLogger.level <= Log.INFO) {
      PushLogger.logInfo("MessagingSDKADMHandler", "MessagingSDKADMHandler:onUnregistered");
    }
  }
}

/*
 * Obtains the GCM registration ID for the configured sender, saves it in pushStore under the GCM
 * transport, and announces the outcome with a local broadcast carrying either the ID or the error
 * message. A previously stored ID is announced again at construction, so listeners hear it even
 * when no new registration runs. markTokenPending always ends in onAppTokenReady, whether
 * registration succeeded or failed.
 */
package com.yahoo.platform.mobile.crt.service.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

import com.yahoo.platform.mobile.push.PushLogger;

class GcmRegistrar extends SubscriptionService {
  /**
   * The sender ID passed to GoogleCloudMessaging.register.
   */
  private final String senderId;

  GcmRegistrar(Context context, PushConfig config) {
    super(context, config.environment, PushClientBase.gcmTransport);
    this.senderId = config.senderId;
    this.appToken = pushStore.getRegistrationId(PushClientBase.gcmTransport);
    if (this.appToken != null) {
      // tell listeners the registration ID
      broadcastRegistrationId(this.appToken);
    }
  }

  @Override
  protected void markTokenPending() {
    super.markTokenPending();

    GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this.context);
    String registrationId = null;
    String registrationErrorMessage = null;

    try {
      // A synchronous call that runs on whichever thread invoked markTokenPending.
      registrationId = gcm.register(this.senderId);

    } catch (IOException ioe) {
      // Each of the three caught exceptions leaves registrationId null and keeps the exception
      // message as the error text.
      if (PushLogger.level <= Log.WARN) {
        PushLogger.logWarn("GCMSubImpl", "IOException, failed to get GCM regID:" + ioe);
      }
      registrationErrorMessage = ioe.getMessage();
    } catch (SecurityException se) {
      if (PushLogger.level <= Log.WARN) {
        PushLogger.logWarn("GCMSubImpl", "SecurityException, failed to get GCM regID:" + se);
      }
      registrationErrorMessage = se.getMessage();
    } catch (NullPointerException ne) {
      if (PushLogger.level <= Log.WARN) {
        PushLogger.logWarn("GCMSubImpl", "NullPointerException, failed to get GCM regID:" + ne);
      }
      registrationErrorMessage = ne.getMessage();
    }

    if (PushLogger.level <= Log.INFO) {
      PushLogger.logInfo("GCMSubImpl", "GCM registration ID: " + registrationId);
    }

    // Both keys are always put, and at least one of them holds null.
    Bundle bundle = new Bundle();
    bundle.putString("registrationID", registrationId);
    bundle.putString("registrationErrorMessage", registrationErrorMessage);
    this.onAppTokenReady(bundle);
  }

  @Override
  protected void onAppTokenReady(Bundle bundle) {
    // A failed registration sets appToken to null and saves nothing.
    this.appToken = bundle.getString("registrationID");
    if (this.appToken != null) {
      pushStore.saveRegistrationId(this.appToken, PushClientBase.gcmTransport);
    }
    super.onAppTokenReady(bundle);
    // The broadcast goes out only after the base step has finished.
    broadcastRegistrationResult(bundle);
  }

  private void broadcastRegistrationId(final String registrationId) {
    Bundle bundle = new Bundle();
    bundle.putString("registrationID", registrationId);
    broadcastRegistrationResult(bundle);
  }

  private void broadcastRegistrationResult(final Bundle extras) {
    Intent registrationResult =
      new Intent("com.yahoo.platform.mobile.messaging.GCM_REGISTRATION_RESULT");
    // The ID takes precedence over the error; when both are null, the intent is sent with no
    // extras.
    if (extras.getString("registrationID") != null) {
      registrationResult.putExtra("gcm_registration_id", extras.getString("registrationID"));
    } else if (extras.getString("registrationErrorMessage") != null) {
      registrationResult.putExtra("gcm_registration_error_message", extras.getString("registrationErrorMessage"));
    }
    // LocalBroadcastManager delivers only to receivers registered in this process.
    android.support.v4.content.LocalBroadcastManager.getInstance(context).sendBroadcast(registrationResult);
  }
}

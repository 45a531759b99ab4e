/*
 * Reacts to locale and timezone broadcasts by pushing the changed attributes to whichever of the
 * Product and GCM_Product services the factory has cached. Other actions are ignored.
 */
package com.yahoo.platform.mobile.crt.service.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Map;

public class AttributeReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    if (action != null) {
      // A locale change sends only language and region; a timezone change sends only timezone.
      if (action.equals(Intent.ACTION_LOCALE_CHANGED)) {
        updateAttributes(AttributeUtil.getLanguageAndRegion());
      } else if (action.equals(Intent.ACTION_TIMEZONE_CHANGED)) {
        updateAttributes(AttributeUtil.getTimezoneAttributes());
      }
    }
  }

  private static void updateAttributes(Map<String, String> attributes) {
    PushClientBase productApi =
        PushServiceFactory.getCachedSubscriptionService(PushConfig.Environment.Product);
    // A service that is not cached is skipped, not created here.
    if (productApi != null) {
      productApi.updateDefaultAttributes(attributes);
    }
    PushClientBase gcmApi =
        PushServiceFactory.getCachedSubscriptionService(PushConfig.Environment.GCM_Product);
    if (gcmApi != null) {
      gcmApi.updateDefaultAttributes(attributes);
    }
  }
}

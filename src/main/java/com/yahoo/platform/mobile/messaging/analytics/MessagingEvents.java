/*
 * Static helpers that report messaging SDK analytics through the shared YSNSnoopy instance, each
 * also writing a debug line through PushLogger when its level is DEBUG or lower.
 */
package com.yahoo.platform.mobile.messaging.analytics;

import android.util.Log;

import com.yahoo.mobile.client.android.snoopy.EventParams;
import com.yahoo.mobile.client.android.snoopy.YSNSnoopy;
import com.yahoo.platform.mobile.push.PushLogger;

public class MessagingEvents {

	public static void logDuplicateNotification(String messageId) {
		final EventParams params = new EventParams();
		// The message id is sent under the msg_err key as a page view, not an event.
		params.put("msg_err", messageId);

		YSNSnoopy.getInstance().logPageView("msgsdk_duplicate_notification",
				params, 100);

		if (PushLogger.level <= Log.DEBUG) {
			PushLogger.logDebug("MessagingYWA",
					"logDuplicateNotificationEvent()");
		}

	}

	public static void logGcmSupport(boolean supported) {
		final EventParams params = new EventParams();
		params.put("msg_gcm", supported);

		sendEvent("msg_sdk_gcm_supported", false, params);

		if (PushLogger.level <= Log.DEBUG) {
			PushLogger.logDebug("MessagingYWA",
					"logGCMSupportEvent: ifSupport is " + supported);
		}
	}

	public static void setBucket(int bucket) {
		// Set as a global parameter on the shared instance rather than on a single event.
		YSNSnoopy.getInstance().setGlobalParam("msg_bkt", bucket);

		if (PushLogger.level <= Log.DEBUG) {
			PushLogger.logDebug("MessagingYWA", "setBucketParameter: bucket is "
					+ bucket);
		}
	}

	/**
	 * logGcmSupport, its only caller here, sends its event untimed.
	 */
	private static void sendEvent(String name, boolean isTimed,
			EventParams params) {
		YSNSnoopy.getInstance().logEvent(name, isTimed, params, 3);
	}

}

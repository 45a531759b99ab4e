/*
 * Two-phase hook the manager calls on a notification: preHandle right after it is stored, and
 * handle when its trigger fires. Each phase answers through its callback, and only RESULT_FORWARD
 * lets the notification go on.
 */
package com.yahoo.platform.mobile.notification;

public interface SmartNotificationHandler {
	public interface PreHandleCallback {
		public void onPreHandled(SmartNotification notification, PreHandleResult result);

		public enum PreHandleResult {
			RESULT_FORWARD, RESULT_DISCARD, RESULT_HANDLED
		}
	}

	public interface HandleCallback {
		public void onHandled(SmartNotification notification, boolean handled);
	}

	public void preHandle(SmartNotification notification, PreHandleCallback callback);

	public void handle(SmartNotification notification, HandleCallback callback);
}

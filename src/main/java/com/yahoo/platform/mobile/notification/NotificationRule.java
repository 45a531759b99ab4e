package com.yahoo.platform.mobile.notification;

/**
 * One rule of a RuleBasedResolver; it returns an UNKNOWN result when it does not apply.
 */
interface NotificationRule {
    SmartNotification.ProcessResult process(SmartNotification notification);
}

package com.yahoo.platform.mobile.notification;

import java.util.ArrayList;
import java.util.List;

/**
 * A NotificationResolver by applying a list of NotificationRule to the notification.
 */
class RuleBasedResolver implements NotificationResolver {

    /**
     * List order is evaluation order; the first rule that applies wins.
     */
    private List<NotificationRule> rules = new ArrayList<NotificationRule>();

    public RuleBasedResolver() {
        // add the rules sequentially to the list, the list index also represent
        // the evaluation sequence of the rules
        rules.add(new TimeBasedProcessor());
    }

    /**
     * The callback is invoked exactly once: with the first result that is not UNKNOWN, or with
     * UNKNOWN if no rule applies.
     */
    @Override
    public void resolve(SmartNotification notification, ResolveCallback callback) {
        // apply rules to the notification sequentially
        for (NotificationRule rule : rules) {
            SmartNotification.ProcessResult result = rule.process(notification);
            if (result.getType() != SmartNotification.ProcessType.UNKNOWN) {
                // UNKNOWN means the rule can NOT be applied for this notification
                callback.onResolved(notification, result);
                return;
            }
        }
        // no SmartNotificationRule applied to the notification, return unknown
        callback.onResolved(notification, new SmartNotification.ProcessResult(SmartNotification.ProcessType.UNKNOWN));
    }
}

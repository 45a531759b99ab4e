package com.yahoo.mobile.android.heartbeat.navigation;

import com.yahoo.mobile.android.heartbeat.model.ModerationAction;
import com.yahoo.mobile.android.heartbeat.model.ObjectType;

/**
 * Checks input against the given object type and moderation action.
 */
public interface Validator {

    boolean isValid(String input, ObjectType objectType, ModerationAction moderationAction);

}

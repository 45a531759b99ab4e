package com.yahoo.mobile.android.heartbeat.navigation;

import com.yahoo.mobile.android.heartbeat.model.ModerationAction;
import com.yahoo.mobile.android.heartbeat.model.ObjectType;

/**
 * Told that a moderation action on a post succeeded, so the post can leave the screen. Returns
 * whether it was removed.
 */
public interface Validator {

    boolean removePost(String postId, ObjectType objectType, ModerationAction moderationAction);

}

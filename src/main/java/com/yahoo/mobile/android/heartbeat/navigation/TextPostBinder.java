package com.yahoo.mobile.android.heartbeat.navigation;

import android.content.Context;
import android.view.View;

import com.yahoo.mobile.android.heartbeat.model.ModerationAction;
import com.yahoo.mobile.android.heartbeat.model.ObjectType;
import com.yahoo.mobile.android.heartbeat.swagger.model.Post;

/**
 * Binds a text post into the given view, using the context, moderation action, object type and
 * post id.
 */
public interface TextPostBinder {

    void bind(Context context,
              ModerationAction action,
              ObjectType objectType,
              String postId,
              View postView,
              Post post);

}

/*
 * Binds a post whose type extends Post, using the context, moderation action, object type and post
 * id. Unlike the other binders, it takes no target view.
 */
package com.yahoo.mobile.android.heartbeat.navigation;

import android.content.Context;

import com.yahoo.mobile.android.heartbeat.model.ModerationAction;
import com.yahoo.mobile.android.heartbeat.model.ObjectType;
import com.yahoo.mobile.android.heartbeat.swagger.model.Post;

public interface GenericPostBinder<T extends Post> {

    void bind(Context context,
              ModerationAction action,
              ObjectType objectType,
              String postId,
              T post);

}

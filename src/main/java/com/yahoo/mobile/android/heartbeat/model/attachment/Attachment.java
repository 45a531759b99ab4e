package com.yahoo.mobile.android.heartbeat.model.attachment;

import com.yahoo.mobile.android.heartbeat.swagger.model.Entity;

/**
 * A body entity being composed, which says whether it holds enough to be posted.
 */
public abstract class Attachment extends Entity {

    public abstract boolean isValid();
}

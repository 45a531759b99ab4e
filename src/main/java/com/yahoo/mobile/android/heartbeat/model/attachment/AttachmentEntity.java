/*
 * Entity subtype that adds no fields or behavior of its own.
 */
package com.yahoo.mobile.android.heartbeat.model.attachment;

import com.yahoo.mobile.android.heartbeat.swagger.model.Entity;

public class AttachmentEntity extends Entity {
}

/*
 * Moderation actions, numbered 1 to 9 through a package-visible value field.
 */
package com.yahoo.mobile.android.heartbeat.model;

public enum ModerationAction {
    HIDE_POST(1),
    BLOCK_USER(2),
    DELETE(3),
    EDIT(4),
    FLAG(5),
    SHARE(6),
    SHADOW_DELETE(7),
    DEMOTE(8),
    BAN_24_HOURS(9);

    int value;

    ModerationAction(final int value) { this.value = value; }
}

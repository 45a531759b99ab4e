/*
 * Kinds of user activity, each paired with a numeric value held in a package-visible field.
 */
package com.yahoo.mobile.android.heartbeat.model;

public enum ActivityType {
    ANSWERED_QUESTION(1),
    ADDED_COMMENT(2),
    STARRED_QUESTION(3),
    THANKED_ANSWER(4),
    ADDED_REACTION(5);

    int value;

    ActivityType(final int value) { this.value = value; }
}

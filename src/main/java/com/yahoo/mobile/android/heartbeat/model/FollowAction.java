package com.yahoo.mobile.android.heartbeat.model;

/**
 * getCode returns the ordinal, so FOLLOW_QUESTION gives 0, not 1.
 */
public enum FollowAction {
    FOLLOW_QUESTION(1),
    UNFOLLOW_QUESTION(2),
    FOLLOW_CATEGORY(3),
    UNFOLLOW_CATEGORY(4);

    int code;

    FollowAction(final int code) { this.code = code; }

    // Returns the ordinal, not the code field
    public int getCode() {
        return this.ordinal();
    }
}

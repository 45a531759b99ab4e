/*
 * Lists seven app screens, from DISCOVER through DETAIL_QUESTION.
 */
package com.yahoo.mobile.android.heartbeat.model2;

public enum Screen {

    DISCOVER,
    ANSWER,
    NOTIFICATIONS,
    ME,
    SEARCH,
    COMMENTS,
    DETAIL_QUESTION

}

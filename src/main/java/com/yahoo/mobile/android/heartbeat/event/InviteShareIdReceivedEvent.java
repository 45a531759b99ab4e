/*
 * An event carrying an invite share ID string, stored at construction and returned as given by its
 * getter.
 */
package com.yahoo.mobile.android.heartbeat.event;

import com.yahoo.mobile.android.broadway.annotation.Keep;

@Keep
public class InviteShareIdReceivedEvent extends HbEvent {

    private String mInviteShareId;

    public InviteShareIdReceivedEvent(String inviteShareId) {
        mInviteShareId = inviteShareId;
    }

    public String getInviteShareId() {
        return mInviteShareId;
    }
}

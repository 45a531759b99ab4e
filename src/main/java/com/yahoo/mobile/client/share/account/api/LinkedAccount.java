/*
 * Immutable record of one linked account: the owning yid, email, spid and an int type. The parser
 * uses type 0 for mailbox and 1 for social.
 */
package com.yahoo.mobile.client.share.account.api;

public class LinkedAccount {

    private final String yid;
    private final String email;
    private final String spid;
    private final int type;

    public LinkedAccount (String yid, String email, String spid, int type) {
        this.yid = yid;
        this.email = email;
        this.spid = spid;
        this.type = type;
    }

    public String getSpid() {
        return spid;
    }

    public int getType() {
        return type;
    }

    public String getEmail() {
        return email;
    }

    public String getYid() {
        return yid;
    }
}

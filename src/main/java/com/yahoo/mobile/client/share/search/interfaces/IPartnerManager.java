package com.yahoo.mobile.client.share.search.interfaces;

/** Partner attribution of the app. */
public interface IPartnerManager {
    String getPartnerTsrcKey();
}

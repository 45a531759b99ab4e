// Stand-in for one catalog site entry (see YmcClient).
package com.yahoo.mobile.client.share.cache.model;

public interface SiteService {
    String getUrl();

    String getDisplayName();

    String getHtml5();

    int getSortOrder();
}

// Stand-in for one catalog application entry (see YmcClient).
package com.yahoo.mobile.client.share.cache.model;

public interface AppService {
    String getAppId();

    String getName();

    String getLogoUrl();

    boolean hasProtocol(String protocol);

    int getSortOrder();

    String getType();

    String getPackageName();

    String getDisplayName();

    String getProductProtocol();

    String getLocalMarket();

    String getIconPath();
}

// Stand-in for the catalog client's application list (see YmcClient).
package com.yahoo.mobile.client.share.cache.model;

import java.util.List;

public interface AppServicesResponse {
    Market getMarket();

    List<AppService> getServices();
}

// Stand-in for the catalog client's site list (see YmcClient).
package com.yahoo.mobile.client.share.cache.model;

import java.util.List;

public interface SiteServicesResponse {
    List<SiteService> getServices();
}

// Stand-in for the catalog's market description (see YmcClient).
package com.yahoo.mobile.client.share.cache.model;

import java.util.Map;

public interface Market {
    Map<String, String> getBaseUrls();
}

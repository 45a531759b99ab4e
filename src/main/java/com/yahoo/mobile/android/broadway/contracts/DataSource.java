/*
 * Contract giving a data source's key and a network request for given layout ids.
 */
package com.yahoo.mobile.android.broadway.contracts;

import com.yahoo.mobile.android.broadway.network.NetworkRequest;

import java.util.Set;

public interface DataSource {
    public String getKey();
    public NetworkRequest getLayoutsRequest(Set<String> layoutIds);
}

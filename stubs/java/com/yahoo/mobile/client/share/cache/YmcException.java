// Stand-in for the catalog client's error type (see YmcClient).
package com.yahoo.mobile.client.share.cache;

public class YmcException extends Exception {
    public YmcException(String message) {
        super(message);
    }
}

package com.yahoo.mobile.client.share.account;

public interface StringTransformer {

    /**
     * Implement to return transformed version of the passed in string
     * @return transformed string
     */
    String transform(String original);
}

package com.yahoo.mobile.android.broadway.contracts;

import java.util.Map;

/**
 * Responsible for parsing a response body and converting it to an object.
 */
public interface ResponseParser<T> {
    /**
     * Parses the raw body bytes, and the response headers are passed along too.
     */
    public T parse(byte[] json, Map<String, String> headers);
}

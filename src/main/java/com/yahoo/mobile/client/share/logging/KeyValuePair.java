/*
 * Mutable holder pairing a non-empty key string with an optional value; ExternalConfig sets the
 * key to a whole property line and fills in the value later from the signature line.
 */
package com.yahoo.mobile.client.share.logging;

import com.yahoo.mobile.client.share.util.StringUtils;

public class KeyValuePair {
	private String key = null;
	private String value = null;

    public KeyValuePair()
    {}

	public KeyValuePair(String keyValuePair, String value)
	{
        if (StringUtils.isEmpty(keyValuePair)) {
            throw new IllegalArgumentException("The keyValuePair parameter can not be null or empty.");
        }

        this.key = keyValuePair;
        this.value = value;
	}

	public String getKey()
	{
		return this.key;
	}

	public String getValue()
	{
		return this.value;
	}

    public void setValue(String value) {
        this.value = value;
    }
}

package com.yahoo.mobile.android.broadway.model;

import java.util.Map;

public class CacheKey extends QueryParams {
    private final String cacheName;

    public CacheKey(String cacheName) {
        this(cacheName, null);
    }

    /**
     * Constructor for cache key
     * @param cacheName Cache name for cache key
     * @param context RequestContext to be applied. If null, a query context with default parameters
     *                will be generated. The context is not part of getKey().
     */
    public CacheKey(String cacheName, RequestContext context) {
        super(context);
        this.cacheName = cacheName;
        // The inherited key field is set to the cache name, but getKey() below builds its own
        // value and does not read it.
        this.key = cacheName;
    }

    public String getCacheName() {
        return cacheName;
    }

    /**
     * Requires the QueryParams part to match too, so the request context and its timestamp take
     * part in equality even though getKey() leaves them out.
     */
    @Override
    public boolean equals(Object object) {
        boolean equal;
        if (this == object) {
            equal = true;
        } else if (!super.equals(object)) {
            equal = false;
        } else if (object instanceof CacheKey) {
            equal = !((cacheName == null && ((CacheKey) object).getCacheName() != null) || (cacheName != null && !cacheName.equals(((CacheKey) object).getCacheName())));
        } else {
            equal = false;
        }
        return equal;
    }

    @Override
    public String toString() {
        return cacheName;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (cacheName == null ? 0 : cacheName.hashCode());
        return result;
    }

    /**
     * Returns the key made of the cache name and the params, leaving out the time param.
     * @return the composite key
     */
    @Override
    public String getKey() {
        // use composite key for cache
        StringBuilder key = new StringBuilder();
        key.append(cacheName);
        // Entries follow TreeMap order, so the same params always give the same key. Example: name
        // "feed" with params {a=1, b=x} gives "feed-a1|-bx|".
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // the time value is left out of the key
            if (!"time".equals(entry.getKey())) {
                key.append("-");
                key.append(entry.getKey());
                // A null param value throws NullPointerException here.
                key.append(entry.getValue().toString());
                key.append("|");
            }
        }

        return key.toString();
    }
}

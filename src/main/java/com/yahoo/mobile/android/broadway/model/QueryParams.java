package com.yahoo.mobile.android.broadway.model;

import java.io.Serializable;
import java.util.TreeMap;

/**
 * QueryParams holds the parameters of a data request together with its request context.
 */
public class QueryParams implements Serializable {
    /**
     * A TreeMap keeps keys sorted, so iteration order and the map's equals and hashCode depend
     * only on contents, not insertion order.
     */
    protected final TreeMap<String, Object> params = new TreeMap<>();
    protected final RequestContext context;
    /**
     * Key set by subclasses.
     */
    protected String key;

    /**
     * Constructor for queryParam
     * @param context (nullable) for the request. If null, a request context will be created with default parameters
     */
    public QueryParams(RequestContext context) {
        // The context is never null after construction, whatever the caller passes.
        this.context = context == null ? new RequestContext.Builder().build() : context;
    }

    public QueryParams() {
        this(null);
    }

    public void put(String key, Object value) {
        params.put(key, value);
    }

    /**
     * Two params are equal only when both their contexts and their param maps are equal. Because
     * the context holds a timestamp, otherwise identical queries built at different times differ.
     */
    @Override
    public boolean equals(Object o) {
        boolean isEqual = true;

        if (this == o) {
            isEqual = true;
        } else if (!(o instanceof QueryParams)) {
            isEqual = false;
        } else if ((this.context == null && ((QueryParams) o).context != null) || (this.context != null && !this.context.equals(((QueryParams) o).context))) {
            isEqual = false;
        } else if ((this.params == null && ((QueryParams) o).params != null) || (this.params != null && !this.params.equals(((QueryParams) o).params))) {
            isEqual = false;
        }

        return isEqual;
    }

    @Override
    public int hashCode() {
        // Combines the same two fields equals compares, so equal objects hash alike.
        int result = 17;

        result = 31 * result + (this.context == null ? 0 : this.context.hashCode());
        result = 31 * result + (this.params != null ? this.params.hashCode() : 0);

        return result;
    }

    /**
     * The key is the hash code as a string.
     *
     * @return key
     */
    public String getKey() {
        // Different params can share a hash code, so two unequal queries may get the same key.
        return String.valueOf(hashCode());
    }
}

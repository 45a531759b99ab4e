/*
 * Captures a request's timestamp and a read-only map of language, region and time values, all
 * generated by the Builder from the default locale. build() hands the builder's map to the context
 * as an unmodifiable view. Equality and hashing cover both the timestamp and the map, so two
 * contexts built at different milliseconds never compare equal. This also makes QueryParams
 * objects with default contexts differ.
 */
package com.yahoo.mobile.android.broadway.model;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Request context parameters.
 */
public class RequestContext implements Serializable {
    private final long timestamp;
    private final Map<String, Object> values;

    /**
     * Builder for request contexts
     */
    public static class Builder {
        public final long timestamp;

        private final Map<String, Object> values;

        /**
         * Constructor for timestamped request. Automatically generates other values.
         * @param timestamp timestamp of the request
         */
        public Builder(long timestamp) {
            this.timestamp = timestamp;
            this.values = new HashMap<>();
            Locale locale = Locale.getDefault();
            // Locale.toString uses underscores, so en_US becomes the tag en-US.
            putValue("lang", locale.toString().replace("_", "-"));
            putValue("region", locale.getCountry());
            // The time string uses the default time zone and ends with an RFC 822 offset, in the
            // form yyyy-MM-dd'T'HH:mm:ss+hhmm.
            putValue("time", formatTimestamp(locale, timestamp));
        }

        /**
         * Constructor for request with current timestamp. Automatically generates other values.
         */
        public Builder() {
            this(System.currentTimeMillis());
        }

        /**
         * Builds a request context
         * @return RequestContext
         */
        public RequestContext build() {
            return new RequestContext(this);
        }

        /**
         * Returns a read-only view, not a copy. Since putValue is called only from the
         * constructor, the underlying map no longer changes once build() can run.
         */
        private Map<String, Object> unmodifiableValues() {
            return Collections.unmodifiableMap(values);
        }

        private void putValue(String name, Object value) {
            // Null names or values are dropped rather than stored as entries.
            if (name != null && value != null) {
                values.put(name, value);
            }
        }

        private static String formatTimestamp(Locale locale, long timestamp) {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZ", locale).format(timestamp);
        }
    }

    private RequestContext(Builder builder) {
        this.timestamp = builder.timestamp;
        this.values = builder.unmodifiableValues();
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    @Override
    public boolean equals(Object obj) {
        boolean isEqual = true;

        if (this == obj) {
            isEqual = true;
        } else if (!(obj instanceof RequestContext)) {
            isEqual = false;
        } else if (((RequestContext) obj).getTimestamp() != this.timestamp) {
            isEqual = false;
        } else if ((this.values == null && ((RequestContext) obj).values != null) || (this.values != null && !this.values.equals(((RequestContext) obj).values))) {
            isEqual = false;
        }

        return isEqual;
    }

    @Override
    public int hashCode() {
        int result = 17;

        // Folds the 64-bit timestamp into 32 bits by XOR-ing its high and low halves, as
        // Long.hashCode does.
        result = 31 * result + (int) (this.timestamp ^ (this.timestamp >>> 32));
        result = 31 * result + (this.values == null ? 0 : this.values.hashCode());

        return result;
    }
}

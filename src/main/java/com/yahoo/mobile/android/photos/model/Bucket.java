/*
 * Value type for a named bucket. Equality and hashing depend only on the name.
 */
package com.yahoo.mobile.android.photos.model;

import com.yahoo.mobile.android.photos.core.util.StringUtils;

public class Bucket {

    public final String name;

    public Bucket(String name) {

        // Names flagged by StringUtils.isEmpty are rejected here, before equals and hashCode ever
        // dereference name.
        if (StringUtils.isEmpty(name)) {
            throw new IllegalArgumentException("Invalid bucket name");
        }

        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Bucket bucket = (Bucket) o;

        return name.equals(bucket.name);

    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}

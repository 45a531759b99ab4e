/*
 * Key for hash-based lookups made of an int type and an optional String name. Equality and hash
 * both use exactly these two fields, so two keys with the same type and name match.
 */
package com.yahoo.mobile.android.photos.core.util;

public class CacheKey {
    private int type;
    private String name;

    /**
     * An unset type defaults to -1 and an unset name to null, so new CacheKey() equals new
     * CacheKey(-1, null).
     */
    public CacheKey() {
        this(-1, null);
    }
    
    public CacheKey(String name) {
        this(-1, name);
    }
    
    public CacheKey(int type) {
        this(type, null);
    }

    public CacheKey(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        CacheKey cacheKey = (CacheKey) o;

        if (type != cacheKey.type) {
            return false;
        }
        return name != null ? name.equals(cacheKey.name) : cacheKey.name == null;
    }

    @Override
    public int hashCode() {
        int result = type;
        // A null name adds 0, so type 2 with a null name hashes to 31 * 2 + 0 = 62.
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }
}

package com.yahoo.mobile.android.broadway.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * LruCache for storing elements in memory and for automatically expiring based
 * on capacity.
 *
 */
public class LruCache<K, V> {

    private final Map<K, V> map;

    public LruCache(final int maxSize) {
        // true for access-order (i.e. LRU)
        map = new LinkedHashMap<K, V>(maxSize, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
                // Evicts after an insert pushes size past maxSize, keeping at most maxSize
                // entries.
                return size() > maxSize;
            }
        };
    }

    public boolean contains(K key) {
        return map.containsKey(key);
    }

    public void put(K key, V value) {
        // Both put and get lock the map, since get also reorders entries in access order.
        synchronized (map) {
            map.put(key, value);
        }
    }

    public V get(K key) {
        synchronized (map) {
            return map.get(key);
        }
    }
}

/*
 * HashMap with String keys that lowercases every key under Locale.US before it stores, reads,
 * tests or removes an entry, so "Content-Type" and "content-type" name one entry. putAll sends
 * each entry through putNormalized, so copied keys are lowercased too, and iterating the map
 * yields the lowercased keys.
 */
package com.yahoo.mobile.android.photos.core.util;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CaseInsensitiveMap<V> extends HashMap<String, V> {

    @Override
    public V put(String key, V value) {
        return putNormalized(key, value);
    }

    @Override
    public V get(Object key) {
        return super.get(normalizeKey(key));
    }

    public V putNormalized(String key, V value) {
        return super.put(normalizeKey(key), value);
    }

    @Override
    public boolean containsKey(Object key) {
        return super.containsKey(normalizeKey(key));
    }

    @Override
    public V remove(Object key) {
        return super.remove(normalizeKey(key));
    }

    @Override
    public void putAll(Map<? extends String, ? extends V> map) {
        for (Entry<? extends String, ? extends V> entry : map.entrySet()) {
            putNormalized(entry.getKey(), entry.getValue());
        }
    }

    /**
     * A null key stays null, which HashMap accepts. Any other key is matched by its toString text.
     * Locale.US keeps the lowercasing the same whatever the device locale.
     */
    private static String normalizeKey(Object key) {
        return key == null ? null : key.toString().toLowerCase(Locale.US);
    }
}

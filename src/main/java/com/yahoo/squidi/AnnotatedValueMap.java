/*
 * Maps a set of annotations to a value by a linear search over a list. Two annotation arrays count
 * as the same key when they have equal length and every annotation of the stored array equals some
 * annotation of the looked-up one, in any order. put overwrites the value of the first matching
 * entry or appends a new one. get returns null when nothing matches, so a stored null value looks
 * the same as a missing key.
 */
package com.yahoo.squidi;

import java.lang.annotation.Annotation;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class AnnotatedValueMap<T> {
    private final List<Entry<T>> entries = new LinkedList<Entry<T>>();
    
    public void put(Annotation[] annotations, T value) {
        // Reusing findEntry means put and get use the same key rule; for example, a put under {@A,
        // @B} followed by a put under {@B, @A} updates the one entry.
        Entry<T> existing = findEntry(annotations);
        if (existing != null) {
            existing.value = value;
        }
        else {
            this.entries.add(new Entry<T>(annotations, value));
        }
    }
    
    public T get(Annotation[] annotations) {
        Entry<T> entry = findEntry(annotations);
        return entry == null ? null : entry.value;
    }

    private Entry<T> findEntry(Annotation[] annotations) {
        Iterator<Entry<T>> it = this.entries.iterator();
        while (it.hasNext()) {
            Entry<T> entry = it.next();
            if (annotationsMatch(entry.annotations, annotations)) {
                return entry;
            }
        }
        return null;
    }
    
    private boolean annotationsMatch(Annotation[] requested, Annotation[] provided) {
        // A null array is a key of its own and matches only another null array.
        if (requested == null && provided == null) {
            return true;
        }
        if (requested == null || provided == null) {
            return false;
        }
        if (requested.length != provided.length) {
            return false;
        }
        for (Annotation annotation : requested) {
            boolean match = false;
            for (Annotation other : provided) {
                if (annotation.equals(other)) {
                    match = true;
                    break;
                }
            }
            if (!match) {
                return false;
            }
        }
        return true;
    }
    
    public static class Entry<T> {
        public Annotation[] annotations;
        public T value;

        public Entry(Annotation[] annotations, T value) {
            this.annotations = annotations;
            this.value = value;
        }
    }
}

/*
 * Adds every element of an array to a collection, and does nothing when the array is null.
 */
package com.yahoo.squidb.c;

import java.util.Collection;
import java.util.Collections;

/**
 * Collection helpers.
 */
public class b_2 {

    public static <T> void a(Collection<T> collection, T[] array) {
        if (array != null) {
            Collections.addAll(collection, array);
        }
    }

}

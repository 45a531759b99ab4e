/*
 * Null-tolerant list helpers: a null list has size zero, so isEmpty is true for both null and
 * empty lists.
 */
package com.yahoo.mobile.android.heartbeat.util;

import java.util.List;

public class ListUtils {
    public static int size(List list) {
        int size = 0;
        if (list != null) {
            size = list.size();
        }
        return size;
    }

    public static boolean isEmpty(List list) {
        int size = ListUtils.size(list);
        return size == 0;
    }
}

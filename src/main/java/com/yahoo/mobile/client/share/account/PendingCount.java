/*
 * Holds a static counter that callers read through getCount.
 */
package com.yahoo.mobile.client.share.account;

public class PendingCount {
    private static int count = 0;

    public static int getCount() {
        return count;
    }
}

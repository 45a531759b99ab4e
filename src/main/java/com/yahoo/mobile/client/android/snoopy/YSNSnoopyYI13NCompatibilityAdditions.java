package com.yahoo.mobile.client.android.snoopy;

/** Marks the $NPY API kept for apps that logged to YI13N directly. */
public interface YSNSnoopyYI13NCompatibilityAdditions {
}

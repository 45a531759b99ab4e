package com.yahoo.mobile.client.android.snoopy;

/** Marks the $NPY API kept for apps that logged to Flurry directly. */
public interface YSNSnoopyFlurryCompatibilityAdditions {
}

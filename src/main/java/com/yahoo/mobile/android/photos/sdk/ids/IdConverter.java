package com.yahoo.mobile.android.photos.sdk.ids;

import com.yahoo.mobile.android.photos.model.Bucket;

/**
 * Stub id conversion: buckets always map to an empty id string.
 */
public class IdConverter {

    /**
     * Always returns an empty string whatever the bucket is, so distinct buckets cannot be told
     * apart by their id string.
     */
    public static String idToString(Bucket bucket) {
        return "";
    }

    public static Bucket idFromString(String id, String name) {
        // The name argument is ignored; only the id reaches the new Bucket.
        return new Bucket(id);
    }
}

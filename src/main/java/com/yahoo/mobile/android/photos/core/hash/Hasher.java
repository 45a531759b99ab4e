package com.yahoo.mobile.android.photos.core.hash;

/**
 * Produces a content hash for a file so uploads can be matched by content.
 */
public interface Hasher {


    /**
     * Returns null when the file cannot be hashed.
     */
    public String hashFile(String filepath);

    /**
     * Hash name
     *
     * @return String that identifies this hash algorithm
     */
    public String getAlgorithm();
}

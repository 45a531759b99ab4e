package com.yahoo.squidi;

/**
 * Marker type for lazily resolved injection.
 */
public interface Lazy {

}

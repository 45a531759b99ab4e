/*
 * Marker type for credentials passed to request factories; it declares no methods.
 */
package com.yahoo.mobile.android.photos.core.auth;

public interface Credentials {
}

package com.yahoo.mobile.android.heartbeat.interfaces;

/**
 * Marks a view model that a row binding of the post adapters binds.
 */
public interface BindableViewModel {
}

package com.yahoo.platform.mobile.crt.core;

/**
 * Marks a component that shares the one default context instead of getting its own.
 */
public interface DefaultContext {
}

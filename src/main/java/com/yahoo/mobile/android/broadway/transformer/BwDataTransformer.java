/*
 * Declares no methods; it is the type that ProvidersModule binds and DefaultCardProvider injects.
 */
package com.yahoo.mobile.android.broadway.transformer;

public interface BwDataTransformer {

}

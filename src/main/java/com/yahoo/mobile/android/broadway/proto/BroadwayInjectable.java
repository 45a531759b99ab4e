/*
 * Holds a BwDataTransformer that a javax.inject framework fills into the package-private field.
 */
package com.yahoo.mobile.android.broadway.proto;

import com.yahoo.mobile.android.broadway.transformer.BwDataTransformer;

public class BroadwayInjectable {

    @javax.inject.Inject
    BwDataTransformer mBwDataTransformer;
}

/*
 * Empty implementation that ProvidersModule supplies as the singleton BwDataTransformer.
 */
package com.yahoo.mobile.android.broadway.transformerimpl;

import com.yahoo.mobile.android.broadway.transformer.BwDataTransformer;

public class DefaultBwDataTransformer implements BwDataTransformer {


}

/*
 * Contract for a linked module: init gets an Android Context, and destroy ends the module's use.
 */
package com.flurry.android.impl.core.module;

import android.content.Context;

public interface IFlurryModule {
    public void init(Context context);

    public void destroy();
}

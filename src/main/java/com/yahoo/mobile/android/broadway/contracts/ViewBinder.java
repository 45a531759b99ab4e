package com.yahoo.mobile.android.broadway.contracts;

import android.view.View;

/**
 * ViewBinder is responsible for binding data to a view.
 */
public interface ViewBinder {

    /**
     * Sets the root view of this binder
     */
    public void bindView(View rootView);

    /**
     * Adds data to the viewBinder
     */
    public void bindData(Object data);
}

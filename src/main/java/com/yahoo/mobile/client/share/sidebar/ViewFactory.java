package com.yahoo.mobile.client.share.sidebar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Defines a factory class that provides a means to create customized
 * Views for the side menu.
 *
 */
public interface ViewFactory {
    /**
     * A method that should be implemented to return a customized side menu
     * item view.
     * @param inflater the layout inflater to use
     * @param obj the object the view is created for
     * @param pos position within the sidebar
     * @param parent the parent view group
     * @return the view to use
     */
    View createView(LayoutInflater inflater, ViewTypeProvider obj, int pos, ViewGroup parent);
}

package com.yahoo.mobile.client.share.sidebar.view;

import android.view.View;

/**
 * Interface that should be implemented in order to visit every view child.
 *
 */
public interface ViewVisitor {

    /**
     * Fires an event for every view child that was visited.
     *
     * @param view the view to dispatch
     */
    public void visit(View view);
}

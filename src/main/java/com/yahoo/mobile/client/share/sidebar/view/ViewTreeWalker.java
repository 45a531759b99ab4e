package com.yahoo.mobile.client.share.sidebar.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * Creates a visitor that can be used on an arbitrary view tree. The initial
 * view and all of its descendants are visited, each parent before its children.
 *
 */
public class ViewTreeWalker {

    private View view;

    /**
     * Constructs a visitor with an initial view.
     *
     * @param view the view
     */
    public ViewTreeWalker(View view) {
        this.view = view;
    }

    /**
     * Depth first, parent before children. The field is overwritten while walking, so after a call
     * it holds the last visited view and a second call starts from there, not from the first view.
     */
    public void visitAll(ViewVisitor visitor) {
        visitor.visit(this.view);

        if (this.view instanceof ViewGroup) {
            ViewGroup group = ViewGroup.class.cast(this.view);
            for (int index = 0; index < group.getChildCount(); index++) {
                this.view = group.getChildAt(index);
                visitAll(visitor);
            }
        }
    }
}

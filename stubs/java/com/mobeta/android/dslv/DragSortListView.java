// Stand-in for the drag-sort list view library (com.mobeta.android.dslv), which is not served: a
// plain ListView that keeps the drop listener; it does no dragging itself.
package com.mobeta.android.dslv;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class DragSortListView extends ListView {

    public interface DropListener {
        void drop(int from, int to);
    }

    private DropListener dropListener;

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDropListener(DropListener listener) {
        // Stored only; this stub never calls drop().
        dropListener = listener;
    }
}

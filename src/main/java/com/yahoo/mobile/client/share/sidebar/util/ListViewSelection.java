/*
 * Static helpers that set, clear and read the checked item of an Android ListView. A null ListView
 * makes each call do nothing, or reads as no selection. select treats some negative positions as
 * commands, and clearAllSelections combines a sweep of checked positions with the single-position
 * clear.
 */
package com.yahoo.mobile.client.share.sidebar.util;

import android.util.SparseBooleanArray;
import android.widget.ListView;

public class ListViewSelection {
    public static void select(ListView listView, int position) {
        if (listView == null) {
            return;
        }

        // -1 equals ListView.INVALID_POSITION, so passing what getCheckedPosition returns when
        // nothing is checked clears the selection. Negative values other than these three reach
        // setItemChecked.
        if (position == -2
                || position == -3) {
            // special positions that leave the selection unchanged
        } else if (position == -1) {
            clearSelection(listView);
        } else {
            // Skips the call when the position is already checked.
            if (listView.getCheckedItemPosition() != position) {
                listView.setItemChecked(position, true);
            }
        }
    }

    public static void clearSelection(ListView listView) {
        if (listView != null) {
            int currentPosition = listView.getCheckedItemPosition();
            if (currentPosition != ListView.INVALID_POSITION) {
                listView.setItemChecked(currentPosition, false);
            }
        }
    }

    public static void clearAllSelections(ListView listView) {
        if (listView == null) {
            return;
        }

        // Covers multi-choice mode; the array may be null in single or no choice mode, in which
        // case the loop is skipped.
        SparseBooleanArray state = listView.getCheckedItemPositions();
        for (int i = 0; state != null && i < state.size(); i++) {
            if (state.valueAt(i)) {
                listView.setItemChecked(state.keyAt(i), false);
            }
        }

        // Then unchecks the current single checked position as well.
        clearSelection(listView);
    }

    public static int getCheckedPosition(ListView listView) {
        if (listView == null) {
            return ListView.INVALID_POSITION;
        } else {
            return listView.getCheckedItemPosition();
        }
    }
}

/*
 * Declares a suggestion row: it receives its data and controller and exposes its text and icon
 * views.
 */
package com.yahoo.mobile.client.share.search.interfaces;

import android.view.View;
import android.widget.TextView;

/** A suggestion row. */
public interface ISearchAssistItemHolder {
    void setData(ISearchAssistData data);

    TextView getTextView();

    View getIconView();

    void setSearchController(ISearchAssistController controller);
}

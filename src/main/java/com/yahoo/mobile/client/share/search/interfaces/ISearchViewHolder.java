/*
 * Declares the search box: it receives a controller, exposes its edit text, voice and clear
 * buttons and a height offset, and is told of tab, focus and voice-availability changes.
 */
package com.yahoo.mobile.client.share.search.interfaces;

import android.widget.EditText;
import android.view.View;

/** The search box. */
public interface ISearchViewHolder {
    void setSearchController(ISearchController controller);

    void onTabChanged(int tabIndex);

    EditText getSearchEditText();

    View getVoiceSearchButton();

    View getClearTextButton();

    int getSearchViewHeightOffset();

    void onFocusChanged(EditText editText, boolean hasFocus);

    void onVoiceSearchAvailabilityChanged(boolean isAvailable);
}

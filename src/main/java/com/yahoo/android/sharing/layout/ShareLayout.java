/*
 * Contract shared by the list and grid share dialogs: callers supply apps and one-click providers
 * with a listener, and each tap arrives through SelectionListener.onSelect.
 */
package com.yahoo.android.sharing.layout;

import com.yahoo.android.sharing.provider.AppShareProvider;
import com.yahoo.android.sharing.provider.ShareProvider;

import java.util.List;

public interface ShareLayout {

    public void setItems(List<AppShareProvider> items, SelectionListener listener);

    public void setTitle(String title);

    public boolean isShowing();

    public void setServiceProviders(List<ShareProvider> providers, SelectionListener listener);


    public static interface SelectionListener {

        public void onSelect(ShareProvider provider);
    }
}

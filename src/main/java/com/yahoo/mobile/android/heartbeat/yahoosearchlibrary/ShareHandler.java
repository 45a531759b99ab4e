package com.yahoo.mobile.android.heartbeat.yahoosearchlibrary;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.yahoo.android.sharing.BasicShareContent;
import com.yahoo.android.sharing.ExtendedShareContent;
import com.yahoo.android.sharing.ShareContent;
import com.yahoo.android.sharing.ShareDialogFragment;
import com.yahoo.mobile.client.share.search.interfaces.IShare;

/**
 * Shares search results through the sharing dialog
 */
public class ShareHandler implements IShare {
    @Override
    public void share(Context context, String queryId, String resourceId, String title, String description, FragmentManager fragmentManager, String tag) {
        ShareContent content;
        // With a query id the content is an ExtendedShareContent carrying that id; without one it is a plain BasicShareContent. Both
        // get the same resource, title and description.
        if (queryId != null) {
            ExtendedShareContent ec = new ExtendedShareContent();
            ec.setContentId(queryId);
            content = ec;
        } else {
            content = new BasicShareContent();
        }

        content.setUrl(resourceId);
        content.setTitle(title);
        content.setText(description);

        ShareDialogFragment.newInstance(content, ShareDialogFragment.GRID_LIGHT_THEME)
                .show(fragmentManager, tag);
    }
}

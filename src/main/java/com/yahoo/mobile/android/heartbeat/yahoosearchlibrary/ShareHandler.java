package com.yahoo.mobile.android.heartbeat.yahoosearchlibrary;

import android.content.Context;
import android.support.v4.app.y;

import com.yahoo.android.sharing.c_2;
import com.yahoo.android.sharing.d;
import com.yahoo.android.sharing.e;
import com.yahoo.android.sharing.f;
import com.yahoo.mobile.client.share.search.interfaces.IShare;

/**
 * Shares search results through the sharing dialog
 */
public class ShareHandler implements IShare {
    @Override
    public void share(Context context, String queryId, String resourceId, String title, String description, y fragmentManager, String tag) {
        e content;
        // With a query id the content is a d carrying that id; without one it is a plain f. Both
        // get the same resource, title and description.
        if (queryId != null) {
            d ec = new d();
            ec.a(queryId);
            content = ec;
        } else {
            content = new f();
        }

        content.d(resourceId);
        content.e(title);
        content.c(description);

        c_2.a(content, c_2.d)
                .show(fragmentManager, tag);
    }
}

/*
 * Callback that shares text, using the caller's context and fragment manager.
 */
package com.yahoo.mobile.client.share.search.interfaces;

import android.content.Context;
import android.support.v4.app.FragmentManager;

public interface IShare {
    void share(Context context, String traceId, String text, String heading, String summary, FragmentManager fm, String msg);

}

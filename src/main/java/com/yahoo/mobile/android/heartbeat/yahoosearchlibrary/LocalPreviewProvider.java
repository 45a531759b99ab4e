/*
 * Returns an explicit intent for the SDK's local preview activity; the context serves only to
 * resolve the component.
 */
package com.yahoo.mobile.android.heartbeat.yahoosearchlibrary;

import android.content.Context;
import android.content.Intent;

import com.yahoo.mobile.client.share.search.interfaces.ILocalPreviewer;
import com.yahoo.mobile.client.share.search.ui.activity.LocalPreviewActivity;

/**
 * Provides the intent for the local preview screen
 */
public class LocalPreviewProvider implements ILocalPreviewer {
    @Override
    public Intent getLocalPreviewIntent(Context context) {
        return new Intent(context, LocalPreviewActivity.class);
    }
}

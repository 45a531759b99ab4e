package com.yahoo.mobile.client.share.search.interfaces;

import android.content.Context;
import android.content.Intent;

/** Opens the preview screen of a local result. */
public interface ILocalPreviewer {
    Intent getLocalPreviewIntent(Context context);
}

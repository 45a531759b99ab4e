// Stand-in for the catalog client's icon callback (see YmcClient).
package com.yahoo.mobile.client.share.cache;

import android.graphics.Bitmap;

public interface IconListener {
    void onIcon(Bitmap bitmap);

    void onError(YmcException e);
}

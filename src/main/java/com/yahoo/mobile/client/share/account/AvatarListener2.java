package com.yahoo.mobile.client.share.account;

import android.graphics.Bitmap;

public interface AvatarListener2 {

    void onBitmapLoaded(Bitmap bitmap);

    void onLoadStarted();

    void onLoadFailed();
}

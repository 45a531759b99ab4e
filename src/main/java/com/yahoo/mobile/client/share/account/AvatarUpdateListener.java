/*
 * Callbacks for an avatar update starting, producing a new bitmap, or leaving the avatar
 * unchanged.
 */
package com.yahoo.mobile.client.share.account;

import android.graphics.Bitmap;

public interface AvatarUpdateListener {

    void onAvatarUpdated(Bitmap bitmap);

    void onAvatarUnchanged();

    void onAvatarUpdateStarted();
}

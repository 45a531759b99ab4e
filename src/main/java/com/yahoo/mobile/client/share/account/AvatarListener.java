package com.yahoo.mobile.client.share.account;

import android.graphics.Bitmap;

/**
 * Delivers the loaded avatar bitmap.
 */
public interface AvatarListener {
    
    /**
     * Avatar load is successfully completed.
     */
    public void onAvatarLoaded(Bitmap bitmap);
    
}

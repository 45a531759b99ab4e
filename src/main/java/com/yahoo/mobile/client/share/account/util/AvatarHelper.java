/*
 * Supplies avatar bitmaps for account screens. loadAvatar hands a URL to the shared account
 * manager's fetcher, which reports the bitmap through the listener. getDefaultAvatar turns the
 * bundled unknown-user drawable into a bitmap for use when no avatar is available.
 */
package com.yahoo.mobile.client.share.account.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.yahoo.mobile.client.android.libs.account.R;
import com.yahoo.mobile.client.share.account.AccountManagerImpl;
import com.yahoo.mobile.client.share.account.AvatarListener;
import com.yahoo.mobile.client.share.accountmanager.AccountUtils;

public class AvatarHelper {

    public static void loadAvatar(Context context, String iconUrl, AvatarListener listener) {
        // A null URL is answered at once with a null bitmap, so every listener must handle null. A
        // null listener is then skipped.
        if (iconUrl == null) {
            if (listener != null) {
                listener.onAvatarLoaded(null);
            }
        } else {
            ((AccountManagerImpl) AccountManagerImpl.getInstance(context)).getFetcher().loadImage(iconUrl, listener);
        }
    }

    public static Bitmap getDefaultAvatar(Context ctx) {
        return AccountUtils.drawableToBitmap(ctx.getResources().getDrawable(R.drawable.account_profile_user_unknown_orb));
    }
}

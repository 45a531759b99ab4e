/*
 * Posts and cancels account notifications, and reports notification and permission state. With an
 * icon URL, showNotification loads the avatar asynchronously and posts from the load callback.
 * Without one, it uses the default avatar at once. Both paths crop the image to a circle, set it
 * as the large icon and post under one fixed tag, so cancelNotification with the same id removes
 * the notification. The other static methods read package data: the app icon, a fallback
 * notification icon, whether the app op for posting notifications is allowed, and whether the
 * manifest requests a permission.
 */
package com.yahoo.mobile.client.share.account.util;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.yahoo.mobile.client.android.libs.account.R;
import com.yahoo.mobile.client.share.account.AvatarListener;
import com.yahoo.mobile.client.share.accountmanager.AccountUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class NotificationHelper {
    public static void showNotification(final Context context, final int notificationId,
            final String iconUrl, final NotificationCompat.Builder builder) {
        // With a URL, the notification is posted later, when the avatar load finishes, so this
        // method returns before anything is shown. The builder is changed by setLargeIcon in
        // either case.
        if (iconUrl != null) {
            showNotificationWithAvatar(context, iconUrl, builder, notificationId);
        } else {
            Bitmap circularLogo = AccountUtils.toCircleBitmap(
                    AvatarHelper.getDefaultAvatar(context));
            Notification notification = builder.setLargeIcon(circularLogo).build();
            postNotification(context, notificationId, notification);
        }
    }

    private static void showNotificationWithAvatar(final Context context, final String iconUrl,
            final NotificationCompat.Builder builder, final int notificationId) {
        AvatarHelper.loadAvatar(context, iconUrl, new AvatarListener() {
            @Override
            public void onAvatarLoaded(Bitmap avatar) {
                // A failed or empty load reports null, which is replaced by the default avatar, so
                // a notification is still posted.
                if (avatar == null) {
                    avatar = AvatarHelper.getDefaultAvatar(context);
                }
                Bitmap circularLogo = AccountUtils.toCircleBitmap(avatar);
                Notification notification = builder.setLargeIcon(circularLogo).build();
                postNotification(context, notificationId, notification);
            }
        });
    }

    private static void postNotification(final Context context, final int notificationId,
            final Notification notification) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed tag together with the id identifies the notification. Posting again with the
        // same id replaces the earlier one, and cancelNotification must use the same pair.
        notificationManager.notify(
                "account_auth_notification_tag", notificationId,
                notification);
    }

    public static void cancelNotification(final Context context, final int notificationId) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(
                "account_auth_notification_tag", notificationId);
    }

    /**
     * Returns 0 when the package cannot be found or the app declares no icon.
     * getNotificationIconResId treats 0 as the cue to use the bundled key icon.
     */
    public static int getAppIconResId(Context context) {
        PackageManager pm = context.getPackageManager();
        int appIconResId = 0;
        try {
            ApplicationInfo appInfo =
                    pm.getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            appIconResId = appInfo.icon;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("UIUtils", e.toString());
        }
        return appIconResId;
    }

    public static int getNotificationIconResId(Context context) {
        int appIconResId = getAppIconResId(context);
        int iconResId = appIconResId;
        // A zero id means no app icon, so the library's own white key drawable is used instead.
        if (appIconResId == 0) {
            iconResId = R.drawable.yahoo_account_notification_icon_key_white;
        }
        return iconResId;
    }

    // Returns 1 if notifications are allowed, 0 if not, 2 if it cannot be determined
    public static int getNotificationStatus(Context context) {
        // App ops arrived in API 19, so older devices get 2, "cannot be determined".
        if (Build.VERSION.SDK_INT < 19) {
            return 2;
        } else {
            return checkNotificationOp(context);
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static int checkNotificationOp(Context context) {
        AppOpsManager manager;
        try {
            Class<?> appOpsClass;
            int result = 0;
            manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            // Without the app-ops service, the state is unknown rather than denied.
            if (manager == null) {
                return 2;
            }
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;
            // checkOpNoThrow and OP_POST_NOTIFICATION are reached by reflection. Any failure here,
            // such as a missing method or field or a blocked access, falls to the catch and yields
            // 2.
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow",
                    Integer.TYPE, Integer.TYPE, String.class );
            Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
            // The field is static, so the argument passed to get is ignored.
            int value = (int) opPostNotificationValue.get(Integer.class );
            result = (Integer) checkOpNoThrowMethod.invoke(
                    manager, value, uid, pkg);
            // Any mode other than MODE_ALLOWED, for example ignored or errored, counts as not
            // allowed and gives 0.
            return result == AppOpsManager.MODE_ALLOWED ? 1 : 0;
        } catch (Exception e) {
            com.yahoo.mobile.client.share.logging.Log.errorMessage("UIUtils", e.getLocalizedMessage());
            return 2;
        }
    }

    /**
     * Checks only whether the manifest requests the permission, not whether it has been granted. A
     * missing or empty request list, an unknown package or no match all give false.
     */
    public static boolean hasPermission(Context context, String permission) {
        String packageName = context.getPackageName();
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
            String[] requestedPermissions = packageInfo.requestedPermissions;
            if (requestedPermissions != null && requestedPermissions.length > 0) {
                for (String p : requestedPermissions) {
                    if (p.equals(permission)) {
                        return true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return false;
    }
}

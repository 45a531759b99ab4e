package com.yahoo.mobile.android.heartbeat.pushnotification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.analytics.AnalyticsTracker;
import com.yahoo.mobile.android.heartbeat.swagger.model.Notification;
import com.yahoo.squidi.DependencyInjector;
import com.yahoo.uda.yi13n.JsonParamMap;

import java.lang.annotation.Annotation;

/**
 * Abstracts a single mobile notification message.
 */
public class NotificationBuilder {


    /**
     * Support-library notification builder wrapped by this class.
     */
    protected NotificationCompat.Builder mBuilder;

    protected final String mTag;

    protected final Notification.TypeEnum mType;

    /**
     * Initializes the notification with the required values to be built and shown later.
     *
     *
     * @param context       the context used to instantiate the notification builder
     * @param type          the notification type
     * @param title         the first text line
     * @param contentText   the second text line, also shown as expanded text
     */
    public NotificationBuilder(Context context, Notification.TypeEnum type, String title, String contentText)
    {
        // A null tag makes show() use 0 as the notification id.
        this(context, null, type, title, contentText);
    }

    /**
     * Initializes the notification with the required values to be built and shown later.
     *
     * @param context       the context used to instantiate the notification builder
     * @param tag           the hash code of this tag is used as the notification id
     * @param type          the notification type
     * @param title         the first text line
     * @param contentText   the second text line, also shown as expanded text
     */
    public NotificationBuilder(Context context, String tag, Notification.TypeEnum type, String title, String contentText)
    {
        mBuilder = createBuilder(context, title, contentText);
        mTag = tag;
        mType = type;
    }


    protected NotificationCompat.Builder createBuilder(Context context, String title, String contentText)
    {

        // Sets the text, big-text style with the content text, priority 3 and auto-cancel as
        // built. The category is set only on API 21+.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
            .setContentTitle(title)
            .setContentText(contentText)
            .setStyle(new NotificationCompat.BigTextStyle().bigText(contentText))
            .setPriority(3)
            .setAutoCancel(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setCategory(NotificationCompat.CATEGORY_SOCIAL);
        }

        configureBuilder(builder);

        return builder;
    }

    @SuppressWarnings("deprecation")
    private void configureBuilder(NotificationCompat.Builder builder)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Android 5+ builder: notification icon tinted with the app color
            builder.setSmallIcon(R.drawable.ic_stat_yan_app_notification_icon);
            // The tint colour is read from the injected application context, not the context
            // passed in.
            int notifyColor = DependencyInjector.get(Context.class, new Annotation[0]).getResources().getColor(R.color.hb_overlayPurple);
            builder.setColor(notifyColor);
        } else {
            // pre-Android 5 builder: launcher icon
            builder.setSmallIcon(R.mipmap.ic_launcher);
        }
    }

    /**
    * Provides a reference to the native android notification builder.
    *
    * @return a instance of the underlying builder
    */
    public NotificationCompat.Builder getBuilder()
    {
        return mBuilder;
    }

    /**
     * Builds and shows the notification to the user.
     *
     * @param context context
     */
    public void show(Context context) {

        // The tag's hash is the tray id, so notifying with an equal tag replaces the earlier
        // notification.
        getNotificationManager(context).notify(mTag != null ? mTag.hashCode() : 0, mBuilder.build());

        final JsonParamMap eventParams = new JsonParamMap();
        if (mType != null) {
            eventParams.setParam("type", mType.toString());
        }
        AnalyticsTracker.trackEvent("hb_notification_shown", eventParams);
    }

    /**
     * Sets the notifications as high priority so that they can be displayed as Heads Up notifications.
     */
    public void setHighPriority(boolean enableHeadsUp) {
        // true gives the same priority 3 as createBuilder. false sets 0.
        mBuilder.setPriority(enableHeadsUp ? 3 : 0);

    }

    public void setIntents(PendingIntent tapIntent, PendingIntent deleteIntent) {
        mBuilder.setContentIntent(tapIntent)
                .setDeleteIntent(deleteIntent);
    }


    /**
     * notificationId must be the tag's hashCode for it to match a shown notification.
     */
    public static void cancel(Context context, int notificationId)
    {
        getNotificationManager(context).cancel(notificationId);
    }

    private static NotificationManager getNotificationManager(Context context)
    {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}

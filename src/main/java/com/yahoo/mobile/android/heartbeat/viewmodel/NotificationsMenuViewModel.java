/*
 * Backs the notifications menu: it marks every notification read on the server, reports whether
 * the system allows this app's notifications, and opens the app's notification settings. All
 * collaborators are set through initialize, which the constructor calls and which can be called
 * again to rebind the model to a new context, listener and subscriber.
 */
package com.yahoo.mobile.android.heartbeat.viewmodel;

import android.content.Context;
import android.databinding.BaseObservable;
import android.support.v4.app.NotificationManagerCompat;

import com.yahoo.mobile.android.heartbeat.navigation.ActivityLauncher;
import com.yahoo.mobile.android.heartbeat.navigation.Payload;
import com.yahoo.mobile.android.heartbeat.navigation.Subscriber;
import com.yahoo.mobile.android.heartbeat.network.SwaggerNetworkApi;
import com.yahoo.mobile.android.heartbeat.util.NotificationUtils;
import com.yahoo.mobile.android.heartbeat.viewmodel.NotificationItemViewModel.NotificationReadListener;
import com.yahoo.squidi.DependencyInjector;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;

/**
 * View model for the notification menu
 */
public class NotificationsMenuViewModel extends BaseObservable implements Payload
{
    private Context context;
    private NotificationReadListener listener;
    private ActivityLauncher navigationListener;

    @Inject
    private SwaggerNetworkApi mSwaggerNetworkApi;

    // Subscriptions
    private Subscriber subscriptions;
    private NotificationManagerCompat notificationManager;

    public NotificationsMenuViewModel(NotificationReadListener listener,
                                      Context context,
                                      Subscriber subscriber,
                                      ActivityLauncher navigationListener)
    {

        initialize(listener, context, subscriber, navigationListener);
    }

    /**
     * Calling this again re-injects dependencies and replaces every collaborator. The notification
     * manager is rebuilt only for a non-null context, so a null context keeps any previous
     * manager.
     */
    public void initialize(NotificationReadListener listener,
                           Context context,
                           Subscriber subscriber,
                           ActivityLauncher navigationListener)
    {
        DependencyInjector.inject(this);
        this.subscriptions = subscriber;
        this.listener = listener;
        this.context = context;
        this.navigationListener = navigationListener;

        if (this.context != null)
        {
            notificationManager = NotificationManagerCompat.from(this.context);
        }

        // notifyChange lets every bound property re-read against the new collaborators.
        notifyChange();
    }


    public void markAllNotificationsRead()
    {
        // The mark-all request runs on the API scheduler with results on the main thread; none of
        // the observer callbacks act on the outcome.
        rx.Subscription subscription = mSwaggerNetworkApi.getNotificationApi().markAllNotificationsRead()
            .subscribeOn(mSwaggerNetworkApi.getScheduler()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new rx.Observer<Void>()
            {
                @Override
                public void onCompleted()
                {
                }

                @Override
                public void onError(Throwable e)
                {

                }

                @Override
                public void onNext(Void aVoid)
                {
                    onMarkedRead(aVoid);
                }

                public void onMarkedRead(Void aVoid)
                {

                }
            });

        if (subscriptions != null)
        {
            subscriptions.subscribe(subscription);
        }

        // The listener hears onRead right after the request starts, not when the server answers,
        // so the UI updates before confirmation.
        if (listener != null)
        {
            listener.onRead();
        }
    }

    public boolean areNotificationsEnabled()
    {
        // With no manager, because no context was ever given, this reports true.
        return notificationManager != null ? notificationManager.areNotificationsEnabled() : true;
    }

    public void openAppNotificationSettings()
    {
        // Settings open only when a context exists, using its package name and the navigation
        // listener as given.
        if (context != null)
        {
            NotificationUtils.openSettings(context, context.getPackageName(), navigationListener);
        }
    }
}

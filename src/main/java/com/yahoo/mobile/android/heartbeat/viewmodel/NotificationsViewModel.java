/*
 * Loads the current user's notifications from the me API page by page and pushes them to an
 * attached view. refresh restarts from the first page, and onLoadMore fetches the next page using
 * the paging parameters returned with the previous response. One shared observer handles every
 * response: it drops notifications without a type, keeps the first page as the list, and appends
 * later pages while telling the view where the new items start. The inherited loading flag blocks
 * overlapping page loads, while isLoading only drives the visible indicator.
 */
package com.yahoo.mobile.android.heartbeat.viewmodel;

import android.databinding.ObservableBoolean;

import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.navigation.BaseView;
import com.yahoo.mobile.android.heartbeat.network.SwaggerNetworkApi;
import com.yahoo.mobile.android.heartbeat.swagger.model.Notification;
import com.yahoo.mobile.android.heartbeat.swagger.model.NotificationStream;
import com.yahoo.mobile.android.heartbeat.util.ListUtils;
import com.yahoo.squidi.DependencyInjector;

import java.util.List;
import java.util.ListIterator;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Presenter for displaying and refreshing the notifications
 */
public class NotificationsViewModel extends BaseFeedViewModel
{
    public interface NotificationsView extends BaseView
    {
        void showError(int messageId, Throwable throwable);
        void showNotifications(List<Notification> notifications);
        void showMoreNotifications(List<Notification> notifications, int lastIndex, int lastLoadCount);
        void showEmptyState();
    }

    @Inject
    private SwaggerNetworkApi mSwaggerNetworkApi;

    /**
     * Set only when refresh is asked to show loading, and cleared on every response or error; it
     * is separate from the inherited loading flag.
     */
    public ObservableBoolean isLoading;

    private NotificationsView view;
    private List<Notification> notifications;

    private final rx.Observer<NotificationStream> streamObserver = new rx.Observer<NotificationStream>()
    {
        @Override
        public void onNext(NotificationStream notificationStream)
        {
            onStreamReceived(notificationStream);
        }

        @Override
        public void onCompleted()
        {
            BroadwayLog.info("NotificationsFragmentViewModel", "[onCompleted] Received ");
        }

        @Override
        public void onError(Throwable e)
        {
            loading.set(false);
            BroadwayLog.infoWithThrowable("NotificationsFragmentViewModel", "[onError] Received ", e);

            // On failure the empty state is shown only if some notifications were already loaded,
            // and the error message is shown after it; both are skipped when no view is attached.
            if(view != null)
            {
                if(notifications != null)
                {
                    view.showEmptyState();
                }

                view.showError(R.string.hb_error_retrieving_user_stats, e);
            }
            isLoading.set(false);
        }

        public void onStreamReceived(NotificationStream notificationStream)
        {
            loading.set(false);
            BroadwayLog.info(
                    "NotificationsFragmentViewModel",
                    "Received notificationStream - valid: " + (notificationStream != null)
            );

            // With no view attached, the whole response is dropped, including its next paging
            // parameters.
            if(notificationStream != null && view != null)
            {
                // The response's nextParams drive the next onLoadMore, and a null value ends
                // paging.
                nextParams = notificationStream.getNextParams();
                List<Notification> notificationList = notificationStream.getNotifications();

                // Remove invalid notifications
                removeInvalidNotifications(notificationList);

                // notifications is null only right after a refresh, so the first response replaces
                // the list. The received list object itself is kept and later pages are appended
                // to it, so it must be mutable.
                if(notifications == null)
                {
                    notifications = notificationList;
                    view.showNotifications(notifications);
                }
                else
                {
                    // Last given notification index
                    int lastIndex = notifications.size();

                    // Example: with 20 items held and a page of 10 valid items, lastIndex is 20
                    // and lastLoadCount is 10, and the view receives the 30-item list.
                    int lastLoadCount = ListUtils.size(notificationList);
                    if(notificationList != null)
                    {
                        notifications.addAll(notificationList);
                    }
                    view.showMoreNotifications(notifications, lastIndex, lastLoadCount);
                }
            }

            isLoading.set(false);
        }
    };

    /**
     * Constructs the notification view model given a notification view
     * @param v Notifications view to send commands to
     */
    public NotificationsViewModel(NotificationsView v)
    {
        DependencyInjector.inject(this);
        view = v;
        isLoading = new ObservableBoolean(false);
    }

    /**
     * Restart request and reset subscriptions
     *
     * @param showLoading whether to show loading indicator until response returns
     */
    public void refresh(boolean showLoading)
    {
        // Renew subscriptions
        renewSubscriptions();
        // Cleared after renewing subscriptions so that an earlier load does not block onLoadMore;
        // loadNotifications sets it again before its request.
        loading.set(false);

        // refresh calls the view without a null check, so a view must be attached.
        view.onRefreshStarted();
        if(showLoading)
        {
            isLoading.set(true);
        }
        loadNotifications(true);
    }

    private void loadNotifications(boolean isRefresh)
    {
        // Check if refresh request
        if(isRefresh)
        {
            // resetParams must leave nextParams non-null, since the request below reads it
            // directly.
            resetParams();
            notifications = null;
        }
        else if(nextParams == null)
        {
            // No more params and not refreshing, there's no more data to load
            if(view != null)
            {
                view.showEmptyState();
            }

            return;
        }

        // Set loading state
        loading.set(true);
        subscribe(mSwaggerNetworkApi.getMeApi().getUserNotifications(
                nextParams.getStart(),
                nextParams.getCount(),
                nextParams.getOffset())
                .subscribeOn(mSwaggerNetworkApi.getScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(streamObserver)
        );
    }

    /**
     * startIndex and offset are not used, because paging comes entirely from nextParams. When
     * paging is done or a load is in flight, the view is given its empty state instead of a new
     * request.
     */
    public void onLoadMore(int startIndex, int offset)
    {
        // Load new data if there are more params
        if(nextParams == null || loading.get())
        {
            if(view != null)
            {
                view.showEmptyState();
            }

            return;
        }

        loadNotifications(false);
    }

    /**
     * Remove invalid notifications, e.g. Notification with invalid notification type
     * @param notificationList List of notifications to cull
     */
    private void removeInvalidNotifications(List<Notification> notificationList)
    {
        // Cull invalid notifications
        if(notificationList != null)
        {
            // Culls in place through the iterator, so the list must support removal; a
            // notification with no type cannot be styled or routed by NotificationItemViewModel.
            for(ListIterator<Notification> itr = notificationList.listIterator(); itr.hasNext();)
            {
                Notification notification = itr.next();
                // Invalid notifications have no notification type
                if(notification.getType() == null)
                {
                    itr.remove();
                }
            }
        }
    }

    public List<Notification> getNotifications()
    {
        return notifications;
    }

    public void detachView()
    {
        // Renews subscriptions and drops the view, so any response that still arrives skips all
        // view work.
        renewSubscriptions();
        view = null;
    }
}

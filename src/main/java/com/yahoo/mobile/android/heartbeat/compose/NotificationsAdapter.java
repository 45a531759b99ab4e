/*
 * Lists notifications under a header row, with an optional progress row at the end and a single
 * placeholder row when there are none. The header takes position 0, so notification i sits at
 * position i + 1 and the footer, when shown, sits at notifications.size() + 1. getItemCount,
 * getItemViewType, onBindViewHolder, the mark-all methods and the footer methods all rely on that
 * offset, so they must change together. markAllViewed and markAllRead edit the notifications in
 * place and notify only the rows they change.
 */
package com.yahoo.mobile.android.heartbeat.compose;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.animation.ColorFadeItemAnimator.ColorChangePayload;
import com.yahoo.mobile.android.heartbeat.binding2.NotificationItemBinding;
import com.yahoo.mobile.android.heartbeat.binding2.NotificationsHeaderBinding;
import com.yahoo.mobile.android.heartbeat.navigation.ActivityLauncher;
import com.yahoo.mobile.android.heartbeat.navigation.Subscriber;
import com.yahoo.mobile.android.heartbeat.util.ListUtils;
import com.yahoo.mobile.android.heartbeat.viewmodel.NotificationItemViewModel;
import com.yahoo.mobile.android.heartbeat.viewmodel.NotificationItemViewModel.NotificationReadListener;
import com.yahoo.mobile.android.heartbeat.viewmodel.NotificationsMenuViewModel;
import com.yahoo.mobile.android.heartbeat.swagger.model.Notification;

import java.util.List;

public class NotificationsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_NOTIFICATION_ITEM = 101;
    /**
     * Type of the single row shown when there are no notifications.
     */
    private static final int VIEW_TYPE_BLANK_ITEM = 301;
    private static final int VIEW_TYPE_NOTIFICATIONS_HEADER_ITEM = 401;

    /**
     * While this list is empty, the adapter shows exactly one placeholder row, whatever
     * footerHidden says.
     */
    private List<Notification> notifications;
    private ActivityLauncher navigator;
    private NotificationReadListener listener;
    private Subscriber subscriptionHolder;

    /**
     * Starts true. When false and the list is non-empty, one progress row is added after the last
     * notification.
     */
    private boolean footerHidden = true;

    public NotificationsAdapter(ActivityLauncher navigator, NotificationReadListener listener,
                                Subscriber subscriptionHolder) {
        this.navigator = navigator;
        this.subscriptionHolder = subscriptionHolder;
        this.listener = listener;
    }

    public void setNotifications(List<Notification> notifications) {
        this.notifications = notifications;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Null is returned for any view type not listed in the switch.
        RecyclerView.ViewHolder viewHolder = null;
        Context context = parent.getContext();
        switch (viewType) {
            case VIEW_TYPE_NOTIFICATION_ITEM:
                NotificationItemBinding binding = android.databinding.DataBindingUtil.inflate(LayoutInflater.from(context),
                        R.layout.item_notification, parent, false);
                viewHolder = new NotificationViewHolder(binding);
                break;
            case ProgressFooterAdapter.VIEW_TYPE_PROGRESS_ITEM:
                viewHolder = new NotificationsProgressViewHolder(
                        LayoutInflater.from(context).inflate(R.layout.item_progress_bar, parent, false));
                break;
            case VIEW_TYPE_BLANK_ITEM:
                viewHolder = new EmptyNotificationsViewHolder(
                        LayoutInflater.from(context).inflate(R.layout.item_no_notifications, parent, false));
                break;
            case VIEW_TYPE_NOTIFICATIONS_HEADER_ITEM:
                NotificationsHeaderBinding headerBinding = android.databinding.DataBindingUtil.inflate(
                        LayoutInflater.from(context), R.layout.item_notifications_header, parent, false);
                viewHolder = new NotificationsHeaderViewHolder(headerBinding);
                break;
        }

        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        // An empty list maps every position to the placeholder. getItemCount returns 1 in that
        // case, so only position 0 is requested.
        if (ListUtils.size(notifications) == 0) {
            viewType = VIEW_TYPE_BLANK_ITEM;
        } else {
            // Example with 4 notifications: position 0 is the header, positions 1 to 4 are
            // notifications, and position 5 is the footer.
            if (position == ListUtils.size(notifications) + 1) {
                viewType = ProgressFooterAdapter.VIEW_TYPE_PROGRESS_ITEM;
            } else if (position == 0) {
                viewType = VIEW_TYPE_NOTIFICATIONS_HEADER_ITEM;
            } else {
                viewType = VIEW_TYPE_NOTIFICATION_ITEM;
            }

        }

        return viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NotificationViewHolder) {
            NotificationViewHolder viewHolder = (NotificationViewHolder) holder;
            // position 0 is the header row
            if (notifications != null && position - 1 < notifications.size()) {
                // With 4 notifications, position 4 reads index 3, which is the last notification.
                Notification notification = notifications.get(position - 1);
                viewHolder.bind(notification);
            }
            // Runs even when nothing new was bound, so the existing model's values are applied
            // immediately.
            viewHolder.binding.executePendingBindings();
        } else if (holder instanceof NotificationsHeaderViewHolder) {
            NotificationsHeaderViewHolder viewHolder = (NotificationsHeaderViewHolder) holder;
            // The header is refreshed on every bind with the adapter's listener, context,
            // subscription holder and navigator.
            viewHolder.bindHeader();
        }
    }

    @Override
    public int getItemCount() {
        // An empty list yields exactly one row, the placeholder, and the footer is never counted
        // in that case.
        if (ListUtils.isEmpty(notifications)) {
            return 1;
        }

        // Example: 4 notifications give 5 rows with the footer hidden (header plus items) and 6
        // rows with it shown.
        return footerHidden ? notifications.size() + 1 : (notifications.size() + 2);
    }

    public void markAllViewed() {
        if (notifications != null) {
            for (int index = 0; index < notifications.size(); index++) {
                Notification notification = notifications.get(index);
                // Only notifications not yet viewed are changed, and index i is notified as row i
                // + 1 to skip past the header.
                if (!notification.getViewed()) {
                    notification.setViewed(true);
                    notifyItemChanged(index + 1);
                }
            }
        }
    }

    public void markAllRead() {
        if (notifications != null) {
            for (int index = 0; index < notifications.size(); index++) {
                Notification notification = notifications.get(index);
                // Rows that are already read are skipped, so they are not redrawn. Marking a
                // notification read also marks it viewed.
                if (!notification.getRead()) {
                    notification.setRead(true);
                    notification.setViewed(true);
                    // The ColorChangePayload(true) travels with the change notice, which sets this
                    // update apart from the plain change that markAllViewed sends.
                    notifyItemChanged(index + 1, new ColorChangePayload(true));
                }
            }
        }
    }

    public void hideFooter() {
        // Acts only when the footer was showing. With an empty list no row is removed, because the
        // placeholder state never counted a footer.
        if (!footerHidden) {
            footerHidden = true;
            if (!ListUtils.isEmpty(notifications)) {
                // The footer sits at size() + 1 because of the header.
                notifyItemRemoved(notifications.size() + 1);
            }
        }
    }

    public void showFooter() {
        if (footerHidden) {
            footerHidden = false;
            // Inserts after the header and every item. Nothing is inserted while the placeholder
            // is shown.
            if (!ListUtils.isEmpty(notifications)) {
                notifyItemInserted(notifications.size() + 1);
            }
        }
    }

    public class NotificationViewHolder extends RecyclerView.ViewHolder {
        NotificationItemBinding binding;

        public NotificationViewHolder(NotificationItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * Only the navigator and read listener are refreshed on reuse; context and
         * subscriptionHolder stay from the first bind.
         */
        void bind(Notification notification) {
            NotificationItemViewModel notificationVM = binding.getModel();
            // A model is built on a holder's first bind and stored on the binding, and later binds
            // reuse it.
            if (notificationVM == null) {
                notificationVM = new NotificationItemViewModel(
                        notification, navigator, listener, itemView.getContext(), subscriptionHolder);
                binding.setModel(notificationVM);
            } else {
                notificationVM.setNotification(notification);
                notificationVM.setListener(navigator);
                notificationVM.setReadListener(listener);
            }
        }
    }

    public class NotificationsProgressViewHolder extends RecyclerView.ViewHolder {
        public NotificationsProgressViewHolder(View view) {
            super(view);
        }
    }

    public class EmptyNotificationsViewHolder extends RecyclerView.ViewHolder {
        public EmptyNotificationsViewHolder(View view) {
            super(view);
        }
    }

    public class NotificationsHeaderViewHolder extends RecyclerView.ViewHolder {
        NotificationsHeaderBinding binding;

        public NotificationsHeaderViewHolder(NotificationsHeaderBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        void bindHeader() {
            // The header model lives on the binding, so a recycled header keeps its model and only
            // reinitialises it.
            NotificationsMenuViewModel model = binding.getModel();
            if (model == null) {
                model = new NotificationsMenuViewModel(listener, itemView.getContext(), subscriptionHolder,
                        navigator);
                binding.setModel(model);
            } else {
                model.initialize(listener, itemView.getContext(), subscriptionHolder,
                        navigator);
            }
        }
    }
}

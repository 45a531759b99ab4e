/*
 * Shows the user's notifications in a RecyclerView, with NotificationsViewModel as presenter
 * calling back through the NotificationsView methods. The presenter is created once in onCreate
 * and bound to the layout in onCreateView. onViewCreated builds the adapter, fills it with the
 * presenter's current list, hooks an endless-scroll listener that shows a loading footer and asks
 * the presenter for more, and then starts a refresh. Later presenter callbacks insert rows,
 * replace the list, hide the footer or show errors. Results from screens started with request
 * codes 202 and 116 redraw the first row, and code 202 also reloads and confirms a moderation
 * action. Analytics page views are logged on resume and whenever the fragment is unhidden.
 */
package com.yahoo.mobile.android.heartbeat.fragments;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.analytics.AnalyticsTracker;
import com.yahoo.mobile.android.heartbeat.animation.ColorFadeItemAnimator;
import com.yahoo.mobile.android.heartbeat.binding2.FragmentNotificationsBinding;
import com.yahoo.mobile.android.heartbeat.compose.NotificationsAdapter;
import com.yahoo.mobile.android.heartbeat.model.ModerationAction;
import com.yahoo.mobile.android.heartbeat.pushnotification.HbOnePushRegistrar;
import com.yahoo.mobile.android.heartbeat.recyclerview.EndlessScrollListener;
import com.yahoo.mobile.android.heartbeat.swagger.model.Notification;
import com.yahoo.mobile.android.heartbeat.util.NetworkUtils;
import com.yahoo.mobile.android.heartbeat.util.SharedPrefStore;
import com.yahoo.mobile.android.heartbeat.util.SnackbarUtils;
import com.yahoo.mobile.android.heartbeat.viewmodel.NotificationItemViewModel;
import com.yahoo.mobile.android.heartbeat.viewmodel.NotificationsViewModel;

import java.util.List;

import javax.inject.Inject;

public class NotificationsFragment extends HuddleBaseFragment implements
        NotificationItemViewModel.NotificationReadListener,
        NotificationsViewModel.NotificationsView {

    @Inject private HbOnePushRegistrar mHbOnePushRegistrar;
    @Inject private SharedPrefStore mSharedPrefStore;

    /**
     * Lives from onCreate for the whole fragment, across view recreation, while binding, adapter
     * and scrollListener are rebuilt with each view.
     */
    private NotificationsViewModel presenter;
    private FragmentNotificationsBinding binding;
    private NotificationsAdapter adapter;
    private EndlessScrollListener scrollListener;

    private Menu menu;

    public static NotificationsFragment newInstance() {
        return new NotificationsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before onCreateView so the binding can be given it.
        presenter = new NotificationsViewModel(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = (FragmentNotificationsBinding) DataBindingUtil.inflate(
                LayoutInflater.from(getContext()), R.layout.fragment_notifications, container, false);
        binding.setViewModel(presenter);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.detachView();
    }

    public void resetScrollListener() {
        if (scrollListener != null) {
            scrollListener.reset();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new NotificationsAdapter(this, this, this);
        // The list the presenter already holds is shown at once, so a rebuilt view displays
        // earlier notifications while the refresh below runs.
        showNotifications(presenter.getNotifications());
        binding.notificationsRecyclerview.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        binding.notificationsRecyclerview.setLayoutManager(layoutManager);
        binding.notificationsRecyclerview.setItemAnimator(new ColorFadeItemAnimator());
        // scrollCallback is a field initialized at construction, so it already exists here.
        scrollListener = new EndlessScrollListener(layoutManager, scrollCallback);
        binding.notificationsRecyclerview.addOnScrollListener(scrollListener);
        // Passing false asks for a plain refresh, the same call reload makes.
        presenter.refresh(false);
        setupToolbar(view, getString(R.string.hb_notifications));
        setNavigationIconRes(R.drawable.ic_menu_black_24dp);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        final CoordinatorLayout coordinatorLayout = binding.coordinatorLayout;
        switch (requestCode) {
            // For 202, the extra must be the exact name of a ModerationAction constant, because
            // valueOf throws otherwise; actions outside these four show no snackbar.
            case 202:
                if (resultCode == Activity.RESULT_OK &&
                        (data != null && !TextUtils.isEmpty(data.getStringExtra("showMoreActionType")))) {
                    // reload triggers a presenter refresh, so a moderated question is
                    // reloaded before the snackbar shows.
                    reload();
                    ModerationAction action = ModerationAction.valueOf(data.getStringExtra("showMoreActionType"));
                    switch (action) {
                        case DELETE:
                            SnackbarUtils.showSnackbar(coordinatorLayout, R.string.hb_question_deleted);
                            break;
                        case FLAG:
                            SnackbarUtils.showSnackbar(coordinatorLayout, R.string.hb_question_flagged);
                            break;
                        case BLOCK_USER:
                            SnackbarUtils.showSnackbar(coordinatorLayout, R.string.hb_block_user_success);
                            break;
                        case HIDE_POST:
                            SnackbarUtils.showSnackbar(coordinatorLayout, R.string.hb_hide_question_success);
                            break;
                    }
                }
                // falls through: the first item is refreshed for this request too
            case 116:
                // Guarded so an empty list never gets a change notice for row 0; code 116 does
                // this whatever the result code.
                if (adapter.getItemCount() > 0)
                    adapter.notifyItemChanged(0);
        }
    }

    /**
     * Nothing happens on hiding; on showing, menu items left by another screen are cleared and the
     * page view is logged.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            return;
        }
        if (menu != null) {
            menu.clear();
        }
        AnalyticsTracker.setCurrentPage("notifications");
        AnalyticsTracker.trackNotificationsView();
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.setCurrentPage("notifications");
        AnalyticsTracker.trackNotificationsView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Kept so onHiddenChanged can clear it again later; cleared so this screen shows no menu
        // items.
        this.menu = menu;
        this.menu.clear();
    }

    @Override
    public void scrollToTop() {
        scrollRecyclerToTop(binding.notificationsRecyclerview);
    }

    @Override
    public void reload() {
        presenter.refresh(false);
    }

    /**
     * The footer shown here stays until showMoreNotifications reports zero items, or
     * onLoadingStarted, showEmptyState or onRefreshStarted hides it.
     */
    private final EndlessScrollListener.EndlessScrollCallback scrollCallback = new EndlessScrollListener.EndlessScrollCallback() {
        @Override
        public void onLoadMore(int firstVisibleItemPosition, int totalItemsCount) {
            adapter.showFooter();
            presenter.onLoadMore(firstVisibleItemPosition, totalItemsCount);
        }
    };

    @Override
    public void showMoreNotifications(List<Notification> notifications, int positionStart, final int itemCount) {
        if (adapter != null) {
            // For example, 20 new rows at positionStart 40 animate in rows 40 to 59, while zero
            // items means no more pages, so the footer is hidden.
            if (itemCount > 0) {
                adapter.notifyItemRangeInserted(positionStart, itemCount);
            } else {
                adapter.hideFooter();
            }
        }
    }

    @Override
    public void showNotifications(List<Notification> notifications) {
        if (adapter != null) {
            adapter.setNotifications(notifications);
        }
    }

    @Override
    public void showError(int errorMessageStringRes, Throwable error) {
        NetworkUtils.showErrorSnackbar(getView(), errorMessageStringRes, error);
    }

    /** A notification was read: its row is redrawn. */
    @Override
    public void onRead() {
        if (adapter != null) {
            // notifyDataSetChanged rebinds every visible row, the read one included.
            adapter.notifyDataSetChanged();
        }
    }

    public void onLoadingStarted() {
        if (adapter != null) {
            adapter.hideFooter();
        }
    }

    @Override
    public void showEmptyState() {
        if (adapter != null) {
            adapter.hideFooter();
        }
    }

    @Override
    public void onRefreshStarted() {
        adapter.hideFooter();
    }
}

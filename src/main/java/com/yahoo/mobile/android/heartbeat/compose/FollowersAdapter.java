/*
 * Shows followers, each bound through a UserFollowItemViewModel, with an optional progress row
 * after the last follower. setFollowers replaces the list and redraws all rows. getItemViewType
 * treats position followers.size() as the footer and every other position as a follower row, and
 * getItemCount counts that footer only when footerHidden is false. The navigator, subscription
 * holder and follow listener given to the constructor are handed to each row on every bind.
 */
package com.yahoo.mobile.android.heartbeat.compose;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.binding2.MeUserItemBinding;
import com.yahoo.mobile.android.heartbeat.navigation.ActivityLauncher;
import com.yahoo.mobile.android.heartbeat.navigation.Subscriber;
import com.yahoo.mobile.android.heartbeat.util.ListUtils;
import com.yahoo.mobile.android.heartbeat.profile.viewmodel.UserFollowItemViewModel;
import com.yahoo.mobile.android.heartbeat.profile.viewmodel.UserFollowItemViewModel.FollowItemListener;
import com.yahoo.mobile.android.heartbeat.swagger.model.UserWithFollowInfo;

import java.util.List;

public class FollowersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * getItemViewType produces only this type and the shared progress type.
     */
    private static final int VIEW_TYPE_FOLLOWER_ITEM = 101;

    private final String tag = "MeFollowersStreamAdapter";
    private ActivityLauncher navigator;
    private Subscriber subscriptionHolder;
    private FollowItemListener userListener;

    /**
     * Null until setFollowers is called, and while null getItemCount reports 0 rows.
     */
    private List<UserWithFollowInfo> followers;
    private boolean footerHidden = true;

    public FollowersAdapter(ActivityLauncher navigator, Subscriber subscriptionHolder, FollowItemListener userListener) {
        this.navigator = navigator;
        this.subscriptionHolder = subscriptionHolder;
        this.userListener = userListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type that is not listed in the switch.
        RecyclerView.ViewHolder viewHolder = null;
        Context context = parent.getContext();
        switch (viewType) {
            case VIEW_TYPE_FOLLOWER_ITEM:
                MeUserItemBinding binding = android.databinding.DataBindingUtil.inflate(
                        LayoutInflater.from(context), R.layout.me_user_item, parent, false);
                viewHolder = new FollowerViewHolder(binding);
                break;
            case ProgressFooterAdapter.VIEW_TYPE_PROGRESS_ITEM:
                viewHolder = new FollowersProgressViewHolder(
                        LayoutInflater.from(context).inflate(R.layout.item_progress_bar, parent, false));
                break;
        }

        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;

        // With 5 followers, positions 0 to 4 are follower rows and position 5 is the progress
        // footer.
        int size = ListUtils.size(followers);
        if (position == size) {
            viewType = ProgressFooterAdapter.VIEW_TYPE_PROGRESS_ITEM;
        } else {
            viewType = VIEW_TYPE_FOLLOWER_ITEM;
        }

        return viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FollowerViewHolder) {
            FollowerViewHolder viewHolder = (FollowerViewHolder) holder;
            // Bounds are checked before indexing, so a follower holder never reads past the list
            // or from a null list.
            if (followers != null
                    && position < followers.size() && position >= 0) {
                if (followers != null && position < followers.size()) {
                    viewHolder.bind(followers.get(position), navigator, subscriptionHolder,
                            userListener);
                }
            }
        }
    }

    public void setFollowers(List<UserWithFollowInfo> followers) {
        this.followers = followers;
        notifyDataSetChanged();
    }

    public void hideFooter() {
        // Acts only when the footer was shown, so no removal is sent twice. The removed row is at
        // index followers.size().
        if (!footerHidden) {
            footerHidden = true;
            if (followers != null) {
                notifyItemRemoved(followers.size());
            }
        }
    }

    public void showFooter() {
        if (footerHidden) {
            // Inserts at followers.size(), one past the last follower, which matches the extra row
            // getItemCount now counts.
            footerHidden = false;
            if (followers != null) {
                notifyItemInserted(followers.size());
            }
        }
    }

    @Override
    public int getItemCount() {
        if (followers == null) {
            return 0;
        }

        // Example: 20 followers with the footer shown give 21 rows.
        return footerHidden ? followers.size() : (followers.size() + 1);
    }

    public class FollowerViewHolder extends RecyclerView.ViewHolder {
        private MeUserItemBinding binding;

        public FollowerViewHolder(MeUserItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * The binding keeps its view model across recycling. The first bind builds the model from
         * the user and its collaborators, and later binds replace each of them on the existing
         * model.
         */
        public void bind(UserWithFollowInfo user, ActivityLauncher navigator, Subscriber subscriptionHolder,
                         FollowItemListener userListener) {
            UserFollowItemViewModel meUserItemViewModel = binding.getViewModel();
            if (meUserItemViewModel == null) {
                meUserItemViewModel = new UserFollowItemViewModel(user, navigator, subscriptionHolder, userListener);
                binding.setViewModel(meUserItemViewModel);
            } else {
                meUserItemViewModel.setUser(user);
                meUserItemViewModel.setNavigator(navigator);
                meUserItemViewModel.setSubscriptionHolder(subscriptionHolder);
                meUserItemViewModel.setListener(userListener);
            }

            // Applies the new values at once, so a reused row does not briefly show the previous
            // user.
            binding.executePendingBindings();
        }
    }

    public class FollowersProgressViewHolder extends RecyclerView.ViewHolder {
        public FollowersProgressViewHolder(View view) {
            super(view);
        }
    }
}

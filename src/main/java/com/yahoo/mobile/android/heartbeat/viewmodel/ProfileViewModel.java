/*
 * Presents a user's profile. It pages through the user's answers using the inherited answer-list
 * logic, loads the user's stats into a header model and the screen title, and owns an inflated
 * follow button bound to a follow-item model. load restarts the answer list and then requests the
 * stats. When stats arrive, they update the header, the user's following flag and the follow
 * model. Network subscriptions are handed to the supplied Subscriber until clear drops it, along
 * with the header model and the stats.
 */
package com.yahoo.mobile.android.heartbeat.viewmodel;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.binding2.FollowButtonBinding;
import com.yahoo.mobile.android.heartbeat.navigation.ActivityLauncher;
import com.yahoo.mobile.android.heartbeat.navigation.Payload;
import com.yahoo.mobile.android.heartbeat.navigation.Subscriber;
import com.yahoo.mobile.android.heartbeat.network.SwaggerNetworkApi;
import com.yahoo.mobile.android.heartbeat.profile.viewmodel.AnswerListViewModel;
import com.yahoo.mobile.android.heartbeat.profile.viewmodel.PagedListViewModel;
import com.yahoo.mobile.android.heartbeat.profile.viewmodel.UserFollowItemViewModel;
import com.yahoo.mobile.android.heartbeat.profile.viewmodel.UserProfileHeaderViewModel;
import com.yahoo.mobile.android.heartbeat.swagger.api.UserApi;
import com.yahoo.mobile.android.heartbeat.swagger.model.Answer;
import com.yahoo.mobile.android.heartbeat.swagger.model.AnswerStream;
import com.yahoo.mobile.android.heartbeat.swagger.model.UserWithFollowInfo;
import com.yahoo.mobile.android.heartbeat.swagger.model.UserWithStats;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.squidi.DependencyInjector;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;

public class ProfileViewModel extends AnswerListViewModel implements Payload, UserFollowItemViewModel.FollowItemListener
{
    public interface ProfileView extends ActivityLauncher
    {
        void showError(int messageId, Throwable throwable);
        void showTitle(String displayName);
    }

    @Inject
    private SwaggerNetworkApi mSwaggerNetworkApi;

    /**
     * The same object is passed to the follow button model; onUserStatsReceived updates its
     * following flag before notifying that model.
     */
    private UserWithFollowInfo user;
    private UserWithStats userStats;

    private UserProfileHeaderViewModel statsViewModel;

    private ProfileView view;
    private Subscriber subscriptions;
    private Context context;

    // Follow button view
    private FollowButtonBinding followButtonBinding;
    private UserFollowItemViewModel followButtonViewModel;

    /**
     * Set true by load when progress is requested.
     */
    public ObservableBoolean isRefreshing;

    public ProfileViewModel(PagedListViewModel.Callback<Answer> itemCallback,
                            ProfileView profileView,
                            Subscriber subscriptions,
                            UserWithFollowInfo thisUser,
                            Context context)
    {
        super(itemCallback, subscriptions);
        DependencyInjector.inject(this);
        this.subscriptions = subscriptions;
        this.context = context;
        // view is assigned first so the header model receives it.
        view             = profileView;
        statsViewModel = new UserProfileHeaderViewModel(false, view);
        user             = thisUser;
        isRefreshing     = new ObservableBoolean(false);

        // Initialize view
        initFollowButton(context);
    }

    /**
     * Called at construction, and after a stats load only when no binding exists yet, building a
     * new binding and follow model.
     */
    private void initFollowButton(Context context)
    {
        // user must be non-null here; a missing following flag defaults to false before the follow
        // model is built from it.
        if(user.getIsUserFollowing() == null)
        {
            user.setIsUserFollowing(false);
        }

        // Inflated with no parent and not attached, so the caller places the root view obtained
        // from getFollowButtonView.
        followButtonBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.profile_follow_button, null, false);
        // This profile model is passed as the follow-item listener, with null as the second
        // argument.
        followButtonViewModel = new UserFollowItemViewModel(user, null, subscriptions, this);
        followButtonBinding.setItem(followButtonViewModel);
    }

    public void load(boolean showProgress)
    {
        // super.refresh restarts the inherited answer list; the stats request below runs
        // independently of it.
        super.refresh();

        if(showProgress)
        {
            isRefreshing.set(true);
        }

        loadUserInfo();
    }

    private void loadUserInfo()
    {
        rx.Observer userStatsObserver = new rx.Observer<UserWithStats>()
        {
            @Override
            public void onCompleted()
            {
                // The existing binding is kept, so a view taken earlier from getFollowButtonView
                // stays the current one.
                if (followButtonBinding == null)
                {
                    initFollowButton(context);
                }
                BroadwayLog.info("ProfileFragmentViewModel", "[onCompleted] Received ");
            }

            @Override
            public void onError(Throwable e)
            {
                BroadwayLog.infoWithThrowable("ProfileFragmentViewModel", "[onError] Received ", e);
                // onError calls the view without a null check, so a view must be set while a stats
                // request is pending.
                view.showError(R.string.hb_error_retrieving_user_stats, e);
            }

            @Override
            public void onNext(UserWithStats newUserStats)
            {
                onUserStatsReceived(newUserStats);
            }

            public void onUserStatsReceived(UserWithStats newUserStats)
            {
                BroadwayLog.info(
                        "ProfileFragmentViewModel",
                        "Received userWithStats - valid: " + (newUserStats != null)
                );

                // A null payload leaves the header, follow state and title unchanged.
                if (newUserStats != null)
                {
                    userStats = newUserStats;
                    statsViewModel.setUser(userStats);

                    // Set follow button state
                    user.setIsUserFollowing(userStats.getIsUserFollowing());
                    // The follower count from the stats is handed to the follow model's
                    // setPosition; notifyChange then refreshes every binding on the button.
                    followButtonViewModel.setPosition(userStats.getFollowerCount());
                    followButtonViewModel.notifyChange();

                    if (view != null)
                    {
                        // The title prefers the handle and falls back to the name, as worked out
                        // by getDisplayName.
                        view.showTitle(getDisplayName());
                    }
                }
            }
        };

        UserApi userApi = mSwaggerNetworkApi.getUserApi();
        // Without a user, no request is made and the header keeps its current contents.
        if(user != null)
        {
            rx.Subscription subscription = userApi.getUserInfo(user.getId())
                    .subscribeOn(mSwaggerNetworkApi.getScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(userStatsObserver);

            if (subscriptions != null)
            {
                subscriptions.subscribe(subscription);
            }
        }
    }

    @Override
    public void fetch(rx.Observer<AnswerStream> dataObserver)
    {
        // Pages come from nextParams, so the inherited list must have set them before fetch runs;
        // user must be non-null here, since fetch does not check it as loadUserInfo does.
        rx.Subscription subscription = mSwaggerNetworkApi.getUserApi()
                .getAnswersForUser(
                        user.getId(),
                        nextParams.getStart(),
                        nextParams.getCount(),
                        nextParams.getOffset()
                )
                .subscribeOn(mSwaggerNetworkApi.getScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(dataObserver);

        if(subscriptions != null)
        {
            subscriptions.subscribe(subscription);
        }
    }

    public UserProfileHeaderViewModel getStatsViewModel()
    {
        return statsViewModel;
    }

    @Override
    public void clear()
    {
        // After clear, new subscriptions are no longer registered with a Subscriber, and with the
        // stats gone getDisplayName returns null.
        super.clear();

        if(statsViewModel != null)
        {
            statsViewModel.clear();
        }

        subscriptions = null;
        statsViewModel = null;
        userStats = null;
    }

    public String getDisplayName()
    {
        // Handle first, then name, with empty strings skipped; null before stats arrive or after
        // clear.
        String handle = null;
        if(userStats != null)
        {
            if (!TextUtils.isEmpty(userStats.getHandle()))
            {
                handle = userStats.getHandle();
            }
            else if (!TextUtils.isEmpty(userStats.getName()))
            {
                handle = userStats.getName();
            }
        }
        return handle;
    }

    public View getFollowButtonView()
    {
        // Null only if no binding was ever built.
        return followButtonBinding != null ? followButtonBinding.getRoot() : null;
    }
}

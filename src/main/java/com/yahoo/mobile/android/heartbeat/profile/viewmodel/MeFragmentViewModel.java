package com.yahoo.mobile.android.heartbeat.profile.viewmodel;

import android.databinding.BaseObservable;

import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.navigation.ActivityLauncher;
import com.yahoo.mobile.android.heartbeat.navigation.NavigationView;
import com.yahoo.mobile.android.heartbeat.navigation.Payload;
import com.yahoo.mobile.android.heartbeat.navigation.Subscriber;
import com.yahoo.mobile.android.heartbeat.network.SwaggerNetworkApi;
import com.yahoo.mobile.android.heartbeat.swagger.model.UserWithStats;
import com.yahoo.mobile.android.heartbeat.util.AppBarStateListener;
import com.yahoo.squidi.DependencyInjector;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.Observer;

/**
 * View model to manage the main user stats and data
 */
public class MeFragmentViewModel extends BaseObservable implements Payload {

    /**
     * Injected explicitly in the constructor because this class does not extend
     * PagedListViewModel.
     */
    @Inject
    private SwaggerNetworkApi mSwaggerNetworkApi;
    /**
     * Set only by a successful, non-null response; hasUser reads it to see whether a load has
     * finished.
     */
    private UserWithStats user = null;
    private Subscriber subscriptionHolder;
    private UserProfileHeaderViewModel profileViewModel;
    private ProfileStatsViewModel statsViewModel;
    private MeFragmentViewModel.ErrorHandler errorHandler;

    /**
     * Constructor
     *
     * @param errorHandler       Error callback
     * @param subscriptionHolder A subscription holder to subscribe to
     * @param navigator          View navigator
     */
    public MeFragmentViewModel(MeFragmentViewModel.ErrorHandler errorHandler, Subscriber subscriptionHolder, NavigationView navigator) {
        // Injection must run before load, which uses mSwaggerNetworkApi.
        DependencyInjector.inject(this);
        this.subscriptionHolder = subscriptionHolder;
        // The error handler doubles as the header's activity launcher, which is possible because
        // ErrorHandler extends ActivityLauncher.
        profileViewModel = new UserProfileHeaderViewModel(true, errorHandler);
        statsViewModel = new ProfileStatsViewModel(navigator);
        this.errorHandler = errorHandler;
    }

    /**
     * Sets the expanded state of the app bar
     *
     * @param expandState Current app bar state
     */
    public void setExpandState(AppBarStateListener.AppBarState expandState) {
        // Guarded because clear sets statsViewModel to null while app bar events can still arrive.
        if (statsViewModel != null) {
            statsViewModel.setExpandState(expandState);
        }
    }

    /**
     * Checks if there is currently a user loaded
     *
     * @return True if a user is loaded
     */
    public boolean hasUser() {
        return user != null;
    }

    /**
     * Load the user
     */
    public void load() {
        fetchUser();
    }

    /**
     * Each call makes a new request; an earlier request is not cancelled here, so overlapping
     * loads can each update the user.
     */
    private void fetchUser() {
        Observer<UserWithStats> userSubscriber = new Observer<UserWithStats>() {
            @Override
            public void onCompleted() {
                BroadwayLog.info("MeFragmentViewModel", "[onCompleted] Received ");
            }

            @Override
            public void onError(Throwable throwable) {
                BroadwayLog.infoWithThrowable("MeFragmentViewModel", "[onError] Received ", throwable);
                // errorHandler is never set to null by clear, so an error that arrives late still
                // reaches the handler.
                errorHandler.showError(R.string.hb_error_retrieving_user_stats, throwable);
            }

            @Override
            public void onNext(UserWithStats userWithStats) {
                handleStats(userWithStats);
            }

            public void handleStats(UserWithStats userWithStats) {
                BroadwayLog.info("MeFragmentViewModel", "Received userWithStats - valid: " + (userWithStats != null));

                // A null response leaves the previous user and child view models unchanged.
                if (userWithStats != null) {
                    user = userWithStats;
                    // If clear has already run, profileViewModel is null and this line throws, so
                    // the subscription must be ended before clear.
                    profileViewModel.setUser(userWithStats);
                    statsViewModel.setUser(userWithStats);
                }
            }
        };

        Observable<UserWithStats> getUserCall = mSwaggerNetworkApi.getMeApi().getUser();
        Subscription getUserSubscription = getUserCall
                .subscribeOn(mSwaggerNetworkApi.getScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userSubscriber);

        // Once clear has run, the subscription is not handed to the holder and cannot be cancelled
        // through it.
        if (subscriptionHolder != null) {
            subscriptionHolder.subscribe(getUserSubscription);
        }
    }

    /**
     * Gets the view model for the user profile header
     *
     * @return UserProfileHeaderViewModel
     */
    public UserProfileHeaderViewModel getProfileViewModel() {
        return profileViewModel;
    }

    /**
     * Gets the view model for all of the user stats
     *
     * @return View model for stats
     */
    public ProfileStatsViewModel getStatsViewModel() {
        return statsViewModel;
    }

    /**
     * Clears the child view models first, while the references to them still exist, then drops the
     * references.
     */
    public void clear() {
        if (profileViewModel != null) {
            profileViewModel.clear();
        }
        if (statsViewModel != null) {
            statsViewModel.clear();
        }
        subscriptionHolder = null;
        profileViewModel = null;
        statsViewModel = null;
        user = null;
    }

    /**
     * Interface for a callback that handles errors.
     */
    public interface ErrorHandler extends ActivityLauncher {

        void showError(int errorRscId, Throwable throwable);
    }
}

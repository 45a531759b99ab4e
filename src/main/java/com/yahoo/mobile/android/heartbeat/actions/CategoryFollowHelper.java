package com.yahoo.mobile.android.heartbeat.actions;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.navigation.ProgressView;
import com.yahoo.mobile.android.heartbeat.network.SwaggerNetworkApi;
import com.yahoo.mobile.android.heartbeat.swagger.model.Category;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Helper for follow/unfollow actions for categories, handles all the logic of following through
 * the network, failing, etc.
 */
public class CategoryFollowHelper {
    /**
     * Sends a follow or unfollow request for the category, choosing the opposite of its current
     * flag. The flag is set to the requested state before the request and restored if it fails.
     */
    public static void setCategoryFollowing(final Category category, final ProgressView progressView, final SwaggerNetworkApi swaggerNetworkApi) {

        boolean follow = !category.getIsUserFollowing();
        category.setIsUserFollowing(follow);
                Observer observer = new Observer<Void>() {

            @Override
            public void onCompleted() {


            }

            @Override
            public void onError(Throwable e) {
                if (progressView != null) {
                    // The flag holds the requested state, so a true flag here means a
                    // follow attempt failed, and the follow error text is shown for it.
                    if (category.getIsUserFollowing()) {
                        progressView.showError(R.string.hb_category_follow_error, e);
                    } else {
                        progressView.showError(R.string.hb_category_unfollow_error, e);
                    }
                }

                // Toggle the following state.
                if (category != null) {
                    // Inverts the flag after a failed request, restoring the value it had
                    // before the call.
                    category.setIsUserFollowing(!category.getIsUserFollowing());
                }
            }

            @Override
            public void onNext(Void v) {
                handleSuccess(v);
            }

            public void handleSuccess(Void item) {

            }

        };

        // Network work runs on the API scheduler and results are delivered on the Android main
        // thread, so the observer may touch views.
        if (follow) {
            swaggerNetworkApi.getCategoryApi().followCategoryByCategoryId(Integer.toString(category.getId()))
                    .subscribeOn(swaggerNetworkApi.getScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        } else {
            swaggerNetworkApi.getCategoryApi().unfollowCategoryByCategoryId(Integer.toString(category.getId()))
                    .subscribeOn(swaggerNetworkApi.getScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        }
    }
}

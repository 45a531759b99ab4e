/*
 * Holds the category shown on a detail screen next to the one it started with, lets the user pick
 * another from a fetched list, and toggles following the current category. The constructor injects
 * the repository, network API and preference store, and fetchCategories and onFollowClick rely on
 * those fields. onCategoryClick opens the picker through the callback and starts a fetch while no
 * list is cached. handleCategories then builds a list headed by the original category and hands it
 * back to the callback. onFollowClick flips the following flag at once, animates the button and
 * sends the request, and a failed request flips the flag back.
 */
package com.yahoo.mobile.android.heartbeat.category;

import android.databinding.BaseObservable;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextSwitcher;

import com.yahoo.mobile.android.heartbeat.HeartBeatApplication;
import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.analytics.AnalyticsTracker;
import com.yahoo.mobile.android.heartbeat.animation.SwitcherAnimations;
import com.yahoo.mobile.android.heartbeat.fragments.dialogs.CategoriesDialogFragment;
import com.yahoo.mobile.android.heartbeat.data.CategoryRepository;
import com.yahoo.mobile.android.heartbeat.model.FollowAction;
import com.yahoo.mobile.android.heartbeat.navigation.CategoryView;
import com.yahoo.mobile.android.heartbeat.navigation.ProgressView;
import com.yahoo.mobile.android.heartbeat.network.SwaggerNetworkApi;
import com.yahoo.mobile.android.heartbeat.swagger.model.Category;
import com.yahoo.mobile.android.heartbeat.swagger.model.CategoryList;
import com.yahoo.mobile.android.heartbeat.util.SharedPrefStore;
import com.yahoo.mobile.android.heartbeat.util.SnackbarUtils;
import com.yahoo.squidi.DependencyInjector;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.inject.Inject;

import rx.Observer;

/**
 * View model for the selected category, its category picker and its follow button.
 *
 */
public class CategoryDetailViewModel extends BaseObservable {

    /**
     * Filled by DependencyInjector.inject in the constructor, like the two fields below it.
     */
    @Inject
    private CategoryRepository mCategoryProvider;

    @Inject
    private SwaggerNetworkApi mSwaggerNetworkApi;

    @Inject
    private SharedPrefStore mSharedPrefStore;

    /**
     * Set only in the constructor; it is put first in the picker list and is the reference for
     * isSameAsOriginal.
     */
    private Category originalCategory;

    /**
     * Current selection, which starts equal to the original and is replaced by setCategory; it may
     * be null, which isEmpty and getName handle.
     */
    private Category category;

    /**
     * Stays null until a fetch delivers a list while callback is set; it holds a copy built in
     * handleCategories.
     */
    private CategoryList categoryList;

    private CategoryView callback;

    private ProgressView errorListener;

    /**
     * Returns the original category.
     *
     * @return the original category
     */
    public Category getOriginalCategory() {
        return originalCategory;
    }

    /**
     * Constructor for the column view model.
     *
     * @param category the category associated with this
     * @param errorListener listens for errors coming from this view model
     * @param callback methods to coordinate getting category information
     */
    public CategoryDetailViewModel(ProgressView errorListener, CategoryView callback, Category category) {
        // Done before anything else so that the @Inject fields are set before any caller reaches
        // fetchCategories or onFollowClick.
        DependencyInjector.inject(this);
        this.originalCategory = category;
        this.callback = callback;
        this.errorListener = errorListener;
        this.category = originalCategory;
    }

    // Properties

    public Category getCategory() {
        return category;
    }

    public boolean isEmpty() {
        return category == null;
    }

    public String getName() {
        return category != null ? category.getName() : "";
    }


    // Callbacks

    public void setCategory(Category category) {
        this.category = category;
        // notifyChange refreshes every bound property, so the name, emptiness and follow text all
        // update together.
        notifyChange();
    }

    public boolean isSameAsOriginal() {
        // Compares ids rather than object identity and is false when either side is null; a
        // category with id 5 matches an original with id 5 even if they are different objects.
        return category != null && originalCategory != null
                && Objects.equals(category.getId(), originalCategory.getId());
    }

    public void onCategoryClick(View view) {
        if (callback != null) {
            // The dialog opens at once with whatever list is cached, which may be empty, and the
            // callback's showCategories supplies the list later.
            callback.showCategoryDialog(getCategoryItems(), category,
                    CategoriesDialogFragment.AnimationDirection.LEFT_TO_RIGHT);
        }

        if (isCategoriesEmpty()) {
            fetchCategories();
        }
    }

    private List<Category> getCategoryItems() {
        // Returns a fresh empty list when nothing has been fetched yet.
        return categoryList != null ? categoryList.getCategories() : new ArrayList<>();
    }

    public void fetchCategories() {
        // Works on the network API's scheduler and delivers on the main thread, so
        // handleCategories and the error listener run on the UI thread; each call starts a new
        // request.
        mCategoryProvider.fetchCategories()
                .subscribeOn(mSwaggerNetworkApi.getScheduler())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<CategoryList>() {

                    @Override
                    public void onNext(CategoryList categoryList) {
                        handleCategories(categoryList);
                    }

                    @Override
                    public void onCompleted() {
                        /* Do nothing. */
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // categoryList is left unchanged on failure, so the next category click
                        // fetches again.
                        if (errorListener != null) {
                            errorListener.showError(R.string.hb_category_fetch_error, throwable);
                        }
                    }
                });
    }

    private void handleCategories(CategoryList categoryList) {
        // Copies the delivered list before inserting, so the repository's list is not modified;
        // for fetched [A, B] the stored list is [original, A, B]. With no callback nothing is
        // stored and isCategoriesEmpty stays true.
        if  (categoryList != null && categoryList.getCategories() != null) {
            if (callback != null) {
                this.categoryList = new CategoryList();
                this.categoryList.categories(new ArrayList<Category>(categoryList.getCategories()));
                this.categoryList.getCategories().add(0, originalCategory);
                callback.showCategories(this.categoryList, category);
            }
        }
    }

    public boolean isCategoriesEmpty() {
        // An empty list counts the same as a missing one.
        return (categoryList == null || categoryList.getCategories() == null || categoryList.getCategories().size() <= 0);
    }

    public String getFollowButtonText() {
        // Only an explicit true gives the unfollow label; null or false gives the follow label.
        if(category != null && category.getIsUserFollowing() != null && category.getIsUserFollowing() == true) {
            return HeartBeatApplication.getAppContext().getResources().getString(R.string.hb_unfollow);
        }
        else {
            return HeartBeatApplication.getAppContext().getResources().getString(R.string.hb_home_follow);
        }
    }

    public void onFollowClick(View view) {
        // A null following flag counts as not following, as in getFollowButtonText; a null
        // category still throws here.
        final boolean follow = !Boolean.TRUE.equals(category.getIsUserFollowing());

        // The clicked view must be a TextSwitcher, or this cast throws.
        TextSwitcher followSwitcher = (TextSwitcher) view;
        // Set before the request so the label at the end and both observer callbacks see the
        // requested state.
        category.setIsUserFollowing(follow);

        Animation.AnimationListener listener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // No op.
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // After the switch animation ends, property id 13 is notified so the binding reads
                // it again.
                notifyPropertyChanged(13);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // No op.
            }
        };

        // Shared by the follow and unfollow requests; its callbacks read the category's flag when
        // they run rather than capturing follow.
        Observer<Void> requestObserver = new Observer<Void>() {

            @Override
            public void onNext(Void aVoid) {
                handleResult(aVoid);
            }

            @Override
            public void onCompleted() {
                // The flag still holds the requested state here, so a completed follow is tracked
                // as a follow.
                if (category.getIsUserFollowing()) {
                    AnalyticsTracker.trackFollowCategory(category);
                }
                else {
                    AnalyticsTracker.trackUnfollowCategory(category);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (errorListener != null) {
                    // Picks the message before the flag is reverted below, so a failed follow
                    // shows the follow error.
                    if (category.getIsUserFollowing()) {
                        errorListener.showError(R.string.hb_category_follow_error, throwable);
                    } else {
                        errorListener.showError(R.string.hb_category_unfollow_error, throwable);
                    }
                }

                if (category != null) {
                    // Undoes the flip made before the request: clicking follow sets false to true,
                    // and a failure sets it back to false.
                    category.setIsUserFollowing(!category.getIsUserFollowing());
                    notifyPropertyChanged(13);
                }
            }

            public void handleResult(Void result) {
                // No op.
            }
        };

        if(follow) {
            // The snackbar is shown only when this check returns false, and the flag is then set to
            // true.
            if (!mSharedPrefStore.isSnackbarShown(FollowAction.FOLLOW_CATEGORY)) {
                SnackbarUtils.showSnackbar(view, view.getResources()
                        .getString(R.string.hb_category_follow, category.getName()));
                mSharedPrefStore.setSnackbarShown(true, FollowAction.FOLLOW_CATEGORY);
            }
            // Follow animates up and unfollow animates down, and both pass the listener that
            // renotifies the binding.
            SwitcherAnimations.animateUp(view.getContext(), followSwitcher, listener);
            // The numeric id is sent as text, so id 42 becomes "42".
            mSwaggerNetworkApi.getCategoryApi().followCategoryByCategoryId(Integer.toString(category.getId()))
                    .subscribeOn(mSwaggerNetworkApi.getScheduler())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(requestObserver);

        } else {
            if (!mSharedPrefStore.isSnackbarShown(FollowAction.UNFOLLOW_CATEGORY)) {
                SnackbarUtils.showSnackbar(view, view.getResources()
                        .getString(R.string.hb_category_unfollow, category.getName()));
                mSharedPrefStore.setSnackbarShown(true, FollowAction.UNFOLLOW_CATEGORY);
            }
            SwitcherAnimations.animateDown(view.getContext(), followSwitcher, listener);
            mSwaggerNetworkApi.getCategoryApi().unfollowCategoryByCategoryId(Integer.toString(category.getId()))
                    .subscribeOn(mSwaggerNetworkApi.getScheduler())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(requestObserver);
        }

        // The label comes from the flag already flipped above, so it shows the new state while the
        // request is still in flight.
        followSwitcher.setText(getFollowButtonText());
        SwitcherAnimations.clearAnimations(followSwitcher);
    }
}

package com.yahoo.mobile.android.heartbeat.data;

import com.yahoo.mobile.android.heartbeat.network.SwaggerNetworkApi;
import com.yahoo.mobile.android.heartbeat.swagger.model.CategoryList;

import javax.inject.Inject;

import rx.Observable;
import rx.Observer;

/**
 * Supplies the category list, fetching it from the network API on first use and serving it from
 * memory after a successful response.
 */
public class CategoryRepository {
    private CategoryList cachedCategories;

    @Inject
    private SwaggerNetworkApi mSwaggerNetworkApi;

    /**
     * Once the cache is set, returns an observable that emits the cached list at once. Otherwise
     * it subscribes on the API scheduler just to fill the cache, and returns the API observable
     * without that scheduler.
     */
    public Observable<CategoryList> fetchCategories() {
        Observable<CategoryList> categoryObservable;
        if (cachedCategories != null) {
            categoryObservable = Observable.just(cachedCategories);
        } else {
            categoryObservable = mSwaggerNetworkApi.getCategoryApi().getCategories();
            categoryObservable.subscribeOn(mSwaggerNetworkApi.getScheduler()).subscribe(new Observer<CategoryList>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onNext(CategoryList categoryList) {
                    cacheCategories(categoryList);
                }
            });
        }

        return categoryObservable;
    }

    private void cacheCategories(CategoryList categoryList) {
        if (categoryList != null) {
            cachedCategories = categoryList;
        }
    }
}

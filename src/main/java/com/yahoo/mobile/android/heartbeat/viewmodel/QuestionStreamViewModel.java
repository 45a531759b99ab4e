/*
 * Abstract feed view model that loads pages of questions for a stream type supplied by subclasses.
 * Pages come from the general question endpoint, or from the category endpoint when the header's
 * selected category differs from its original. refresh calls renewSubscriptions and loads a first
 * page through refreshSubscriber, which replaces the question list and nextParams. loadMore
 * requests the following page with the stored nextParams through loadMoreSubscriber, which appends
 * to the list. The inherited loading flag and nextParams gate pagination, and results reach the
 * QuestionView listener. release drops the context, launcher and listener and calls
 * renewSubscriptions.
 */
package com.yahoo.mobile.android.heartbeat.viewmodel;

import android.content.Context;
import android.databinding.ObservableBoolean;
import android.support.v7.app.AppCompatActivity;

import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.analytics.StartupTracer;
import com.yahoo.mobile.android.heartbeat.navigation.ActivityLauncher;
import com.yahoo.mobile.android.heartbeat.navigation.Payload;
import com.yahoo.mobile.android.heartbeat.navigation.QuestionView;
import com.yahoo.mobile.android.heartbeat.network.SwaggerNetworkApi;
import com.yahoo.mobile.android.heartbeat.data.CategoryRepository;
import com.yahoo.mobile.android.heartbeat.swagger.api.CategoryApi;
import com.yahoo.mobile.android.heartbeat.swagger.api.QuestionApi;
import com.yahoo.mobile.android.heartbeat.swagger.model.Category;
import com.yahoo.mobile.android.heartbeat.swagger.model.Question;
import com.yahoo.mobile.android.heartbeat.swagger.model.QuestionStream;
import com.yahoo.mobile.android.heartbeat.sync.HuddleSyncManager;
import com.yahoo.mobile.android.heartbeat.util.ListUtils;
import com.yahoo.mobile.android.heartbeat.category.CategoryDetailViewModel;
import com.yahoo.squidi.DependencyInjector;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Keeps the loading flags and pagination state in line with the subscribers below. The loading
 * flag guards pagination, while refreshing only drives the pull-to-refresh indicator.
 */
public abstract class QuestionStreamViewModel extends BaseFeedViewModel
    implements Payload {
    /**
     * The injected fields are filled by DependencyInjector.inject in the constructor.
     */
    @Inject
    private CategoryRepository mCategoryProvider;

    @Inject
    private HuddleSyncManager mHuddleSyncManager;

    @Inject
    private SwaggerNetworkApi mSwaggerNetworkApi;

    /**
     * May be null. When it is set and its category differs from the original, both first and next
     * pages use the category endpoint.
     */
    protected CategoryDetailViewModel headerViewModel;
    protected Context context;
    protected ActivityLauncher callback;
    protected QuestionView listener;
    /**
     * Set true only by refresh(true). It is cleared when the refresh completes or fails, never by
     * loadMore.
     */
    public ObservableBoolean refreshing;

    /**
     * The list of questions to be presented to the user.
     */
    protected List<Question> questions;

    /**
     * Injection runs in the constructor, so the network API is available before any load method is
     * called.
     */
    public QuestionStreamViewModel(final Context context, final ActivityLauncher callback,
                                   final QuestionView listener, CategoryDetailViewModel headerViewModel) {
        this.headerViewModel = headerViewModel;
        DependencyInjector.inject(this);
        this.context = context;
        this.callback = callback;
        this.listener = listener;
        refreshing = new ObservableBoolean(false);
    }

    /**
     * After this, the listener is null. Some subscriber paths check it, but refresh calls it
     * directly, so refresh must not be called after release.
     */
    public void release() {
        context = null;
        callback = null;
        listener = null;

        renewSubscriptions();
    }

    /**
     * Retrieves the category provider provided to this instance.
     *
     * @return the category provider
     */
    public CategoryRepository getCategoryProvider() {
        return mCategoryProvider;
    }

    /**
     * True both before the first page arrives, while the list is still null, and after an empty
     * result.
     */
    public boolean hasNoQuestions() {
        return ListUtils.isEmpty(this.questions);
    }

    public List<Question> getQuestions() {
        return this.questions;
    }

    /**
     * page and totalItemsCount are only logged; the request uses the stored nextParams. With
     * nextParams null, meaning no further page, or a load already running, the listener gets
     * showComplete instead. For example, a scroll during the first-page load does not queue a
     * second request.
     */
    public void loadMore(final int page, final int totalItemsCount) {
        if (BroadwayLog.isDebugEnabled()) {
            BroadwayLog.debug("BaseQuestionStreamFragmentViewModel", "load more called -> page: " + page + " totalItemsCount-> " + totalItemsCount);
        }

        if (this.nextParams != null && !loading.get()) {
            if (headerViewModel != null && !headerViewModel.isSameAsOriginal()) {
                loadCategoryNextPage(headerViewModel.getCategory());
            } else {
                loadNextPage();
            }
        } else if (listener != null) {
            listener.showComplete();
        }
    }

    /**
     * Subscriptions are renewed first, so results from a request started before this call are not
     * applied on top of the new first page.
     */
    public void refresh(boolean showLoading) {
        renewSubscriptions();
        listener.onRefreshStarted();

        if (showLoading) {
            refreshing.set(true);
        }

        if (headerViewModel != null && !headerViewModel.isSameAsOriginal()) {
            loadCategory(headerViewModel.getCategory());
        } else {
            loadFirstPage();
        }
    }

    /**
     * resetParams runs before the request is built, so the start, count and offset sent are the
     * first-page values. Seen ids are cleared so the new first page starts from an empty set.
     */
    protected void loadFirstPage() {
        loading.set(true);
        resetParams();
        clearSeenIds();

        if (BroadwayLog.isDebugEnabled()) {
            BroadwayLog.debug("BaseQuestionStreamFragmentViewModel", "Fetching first set of home questions");
        }
        // Marks the start of the content refresh; refreshSubscriber reports the matching end.
        StartupTracer.markContentRefreshStart();

        subscribe(mSwaggerNetworkApi
                .getQuestionApi()
                .getQuestions(getStreamType(), nextParams.getStart(), nextParams.getCount(), nextParams.getOffset())
                .subscribeOn(mSwaggerNetworkApi.getScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(refreshSubscriber)
        );
    }

    /**
     * Falls back to the general first page when the category is null or is the same object,
     * compared by identity, as the header's original. The request sends the id as a string, the
     * fixed type "question", the stream type, the paging values and the category level.
     */
    protected void loadCategory(Category category) {
        if (category != null && category != headerViewModel.getOriginalCategory()) {
            loading.set(true);
            clearSeenIds();
            CategoryApi api = mSwaggerNetworkApi.getCategoryApi();
            resetParams();
            loading.set(true);
            subscribe(api.getCategoryQuestions(Integer.toString(category.getId()), "question", getStreamType(), nextParams.getStart(),
                    nextParams.getCount(), nextParams.getOffset(), category.getLevel())
                            .subscribeOn(mSwaggerNetworkApi.getScheduler())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(refreshSubscriber));
        } else {
            loadFirstPage();
        }
    }

    public abstract String getStreamType();

    /**
     * Does nothing until a list exists, then reports a single insertion at index 0 so the view can
     * animate it.
     */
    public void prependQuestion(Question question) {
        if (question != null && questions != null) {
            questions.add(0, question);
            if (listener != null) {
                listener.onItemsAdded(0, 1);
            }
        }
    }

    /**
     * Runs only from loadMore, which has already checked that nextParams is not null.
     */
    private void loadNextPage() {
        loading.set(true);
        QuestionApi api = mSwaggerNetworkApi.getQuestionApi();
        if (BroadwayLog.isDebugEnabled()) {
            BroadwayLog.debug("BaseQuestionStreamFragmentViewModel",
                "Fetching more items with Next params offset: " + nextParams.getOffset());
        }
            subscribe(api.getQuestions(getStreamType(), nextParams.getStart(), nextParams.getCount(), nextParams.getOffset())
                    .subscribeOn(mSwaggerNetworkApi.getScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(loadMoreSubscriber));
    }

    /**
     * The category comes from the header, so paging continues in the same category the first page
     * used.
     */
    private void loadCategoryNextPage(Category category) {
        loading.set(true);
        subscribe(mSwaggerNetworkApi.getCategoryApi()
                .getCategoryQuestions(Integer.toString(category.getId()), "question", getStreamType(), nextParams.getStart(),
                        nextParams.getCount(), nextParams.getOffset(), category.getLevel())
                .subscribeOn(mSwaggerNetworkApi.getScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loadMoreSubscriber));
    }

    /**
     * onNext clears loading, while onCompleted clears only refreshing, so the pull indicator stays
     * up until the stream completes even after the questions are shown.
     */
    private final rx.Observer<QuestionStream> refreshSubscriber =
            new rx.Observer<QuestionStream>() {

                @Override
                public void onCompleted() {
                    refreshing.set(false);
                    BroadwayLog.info("BaseQuestionStreamFragmentViewModel", "[onCompleted] Received questionStream");
                }

                @Override
                public void onError(final Throwable e) {
                    loading.set(false);
                    refreshing.set(false);

                    if (listener != null) {
                        listener.showError(R.string.hb_error_get_all_questions, e);
                    }

                    BroadwayLog.infoWithThrowable("BaseQuestionStreamFragmentViewModel", "[onError] Received questionStream", e);
                }

                @Override
                public void onNext(final QuestionStream questionStream) {
                    onQuestionStream(questionStream);
                }

                public void onQuestionStream(final QuestionStream questionStream) {
                    // Cleared first, so loadMore can request the next page once the listener has
                    // shown this one.
                    loading.set(false);

                    BroadwayLog.info("BaseQuestionStreamFragmentViewModel",
                            "Received questionStream - valid: " + (questionStream != null));

                    StartupTracer.reportColdStart();
                    StartupTracer.reportContentRefresh();

                    // Runs before the null check below, so it guards the stream itself.
                    if (questionStream != null) {
                        mHuddleSyncManager.processUserMeta(questionStream.getUserMetaInfo(),
                                callback instanceof AppCompatActivity ? (AppCompatActivity) callback : null
                        );
                    }

                    // Header categories are fetched lazily on the first result while they are
                    // empty, even when the stream is null.
                    if (headerViewModel != null && headerViewModel.isCategoriesEmpty()) {
                        headerViewModel.fetchCategories();
                    }

                    if (questionStream != null) {
                        // Copies the server's follow state onto the header's own category object,
                        // then notifies the header's binding.
                        if (questionStream.getCategory() != null && headerViewModel != null && headerViewModel.getCategory() != null) {
                            headerViewModel.getCategory().setIsUserFollowing(questionStream.getCategory().getIsUserFollowing());
                            headerViewModel.notifyPropertyChanged(13);
                        }

                        nextParams = questionStream.getNextParams();

                        // When the response has no question list, the previous list is kept and
                        // shown again. The listener must be non-null at this point.
                        if (questionStream.getQuestions() != null) {
                            questions = filterNewPosts(questionStream.getQuestions());
                        }

                        listener.showQuestions(questions);
                    } else {
                        listener.showQuestions(null);
                    }
                }
            };

    /**
     * On error only loading is cleared and nextParams is left unchanged, so the next scroll
     * retries the same page.
     */
    private final rx.Observer<QuestionStream> loadMoreSubscriber =
        new rx.Observer<QuestionStream>() {
            @Override
            public void onCompleted() {}

            @Override
            public void onError(final Throwable e) {

                loading.set(false);

                if (listener != null) {
                    listener.showComplete();
                    listener.showError(R.string.hb_error_get_all_questions, e);
                }
            }

            @Override
            public void onNext(final QuestionStream questionStream) {
                onMoreQuestionStream(questionStream);
            }

            public void onMoreQuestionStream(QuestionStream questionStream) {
                loading.set(false);

                if (questionStream != null) {
                    // nextParams is replaced even with null, which ends pagination: the next
                    // loadMore call only triggers showComplete.
                    nextParams = questionStream.getNextParams();

                    if (nextParams != null) {
                        BroadwayLog.debug("BaseQuestionStreamFragmentViewModel", "Next Params received: " + nextParams.toString());
                    } else {
                        BroadwayLog.debug("BaseQuestionStreamFragmentViewModel", "Next Params is null");
                    }

                    if (questionStream.getQuestions() != null) {
                        List filteredQuestions = filterNewPosts(questionStream.getQuestions());
                        // questions starts empty if the first page had none. startIndex is taken
                        // before addAll so the listener learns the range; e.g. with 20 old and 10
                        // new items it gets (20, 10).
                        if (questions == null) {
                            questions = new ArrayList<Question>();
                            listener.showQuestions(questions);
                        }
                        int startIndex = questions.size();
                        questions.addAll(filteredQuestions);
                        listener.onItemsAdded(startIndex, filteredQuestions.size());
                    }
                } else {
                    // A null stream leaves nextParams as it was and only tells the listener to
                    // stop its loading indicator.
                    listener.showComplete();
                }
            }
        };
}

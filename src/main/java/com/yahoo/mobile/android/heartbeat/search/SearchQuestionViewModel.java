/*
 * Pages through question search results for a view. A new search clears the stored questions and
 * fetches the first page, while loadMore fetches the page named by nextParams. Replies reach a
 * single shared observer on the main thread. That observer shows the first page with its total
 * count, appends later pages and reports only the added range. Each reply that has a question list
 * replaces nextParams, and a null value there stops further paging.
 */
package com.yahoo.mobile.android.heartbeat.search;

import android.content.Context;
import android.text.TextUtils;

import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.navigation.QuestionView;
import com.yahoo.mobile.android.heartbeat.network.SwaggerNetworkApi;
import com.yahoo.mobile.android.heartbeat.swagger.model.Question;
import com.yahoo.mobile.android.heartbeat.swagger.model.SearchQuestionStream;
import com.yahoo.mobile.android.heartbeat.viewmodel.BaseFeedViewModel;
import com.yahoo.squidi.DependencyInjector;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;

public class SearchQuestionViewModel extends BaseFeedViewModel {
    private Context context;
    private String query;

    @Inject
    private SwaggerNetworkApi mSwaggerNetworkApi;

    public interface SearchQuestionView extends QuestionView {
        void showTotalCount(int count);
    }

    private SearchQuestionView view;
    private List<Question> questions;

    public SearchQuestionViewModel(SearchQuestionView view, Context context) {
        DependencyInjector.inject(this);
        this.view = view;
        this.context = context;
    }

    /**
     * Runs only when a next page exists and no request is pending. The page and item count
     * arguments play no part in the decision.
     */
    public void loadMore(final int page, final int totalItemsCount) {
        if (nextParams != null && !loading.get()) {
            fetchQuestions(query, true);
        }
    }

    /**
     * An empty query makes no request and shows a total of zero. A non-empty one is remembered, so
     * loadMore keeps searching the same text.
     */
    public void search(final String query) {
        if (!TextUtils.isEmpty(query)) {
            this.query = query;
            renewSubscriptions();
            view.onRefreshStarted();
            fetchQuestions(query, false);
        } else {
            view.showTotalCount(0);
        }
    }

    private void fetchQuestions(final String query, final boolean loadMore) {
        // Nulling the list makes the handler treat the reply as a first page and show it whole.
        // For a first page, resetParams must leave nextParams non-null, since its offset and count
        // feed the request.
        if (!loadMore) {
            questions = null;
            resetParams();
        } else if (nextParams == null) {
            return;
        }

        // This flag is what loadMore checks. It is cleared on both error and success, so a failed
        // request does not block later paging.
        loading.set(true);
        view.showEmpty();

        subscribe(mSwaggerNetworkApi.getQuestionApi()
                .searchQuestions(query, nextParams.getOffset(), nextParams.getCount())
                .subscribeOn(mSwaggerNetworkApi.getScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(questionSubscriber));
    }

    private final rx.Observer<SearchQuestionStream> questionSubscriber = new rx.Observer<SearchQuestionStream>() {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(final Throwable t) {
            // The loading flag is cleared but nextParams stays as it was, so the next loadMore
            // asks for the same page again.
            loading.set(false);
            if (view != null) {
                view.showComplete();
                view.showError(R.string.search_question_fetch_error, t);
            }
        }

        @Override
        public void onNext(final SearchQuestionStream searchQuestions) {
            handleResponse(searchQuestions);
        }

        public void handleResponse(final SearchQuestionStream searchQuestions) {
            loading.set(false);
            view.showComplete();
            BroadwayLog.debug("SearchQuestionFragmentViewModel", "Received response for Search");
            if (searchQuestions != null && searchQuestions.getQuestions() != null) {
                final List<Question> fetchedQuestions = searchQuestions.getQuestions();
                // For the first page, the list is copied from the response and shown with the
                // server's total count. For later pages, the new items go after the old ones: 10
                // held and 10 fetched gives onItemsAdded(10, 10).
                if (questions == null) {
                    questions = new ArrayList<Question>(fetchedQuestions);
                    if (view != null) {
                        view.showTotalCount(searchQuestions.getCount());
                        view.showQuestions(questions);
                    }
                } else {
                    int start = questions.size();
                    questions.addAll(fetchedQuestions);
                    view.onItemsAdded(start, fetchedQuestions.size());
                }

                // Only a reply with a question list moves the paging position. A null value here
                // makes both loadMore and fetchQuestions stop requesting further pages.
                nextParams = searchQuestions.getNextParams();
            }
        }
    };

    public List<Question> getQuestions() {
        return questions;
    }
}

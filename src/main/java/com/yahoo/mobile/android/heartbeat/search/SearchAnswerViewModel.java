/*
 * Runs a paged answer search for a view. Both search and loadMore go through fetchAnswers, which
 * calls the answer API on the network scheduler. That call delivers to one shared observer on the
 * main thread. The observer clears the loading flag, keeps the first page as a new list, appends
 * later pages, and stores the server's next paging parameters that gate further loads.
 */
package com.yahoo.mobile.android.heartbeat.search;

import android.content.Context;
import android.text.TextUtils;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.navigation.QuizView;
import com.yahoo.mobile.android.heartbeat.network.SwaggerNetworkApi;
import com.yahoo.mobile.android.heartbeat.swagger.model.Answer;
import com.yahoo.mobile.android.heartbeat.swagger.model.SearchAnswerStream;
import com.yahoo.mobile.android.heartbeat.viewmodel.BaseFeedViewModel;
import com.yahoo.squidi.DependencyInjector;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;

public class SearchAnswerViewModel extends BaseFeedViewModel {
    private Context context;
    private String query;

    @Inject
    private SwaggerNetworkApi mSwaggerNetworkApi;

    public interface SearchAnswerView extends QuizView {
        void showTotalCount(int count);
    }

    private SearchAnswerView view;
    private List<Answer> answers;

    public SearchAnswerViewModel(SearchAnswerView view, Context context) {
        DependencyInjector.inject(this);
        this.view = view;
        this.context = context;
    }

    /**
     * Skips the call while a request is in flight or when there is no next page. This keeps
     * repeated scroll callbacks from stacking requests.
     */
    public void loadMore(final int page, final int totalItemsCount) {
        if (nextParams != null && !loading.get()) {
            fetchAnswers(query, true);
        }
    }

    /**
     * An empty or null query sends nothing and only reports a total of zero. Otherwise the query
     * is stored so later loadMore calls page through the same search.
     */
    public void search(final String query) {
        if (!TextUtils.isEmpty(query)) {
            this.query = query;
            renewSubscriptions();
            view.onRefreshStarted();
            fetchAnswers(query, false);
        } else {
            view.showTotalCount(0);
        }
    }

    private void fetchAnswers(final String query, final boolean loadMore) {
        // A fresh search clears the list so the handler treats the reply as a first page. It
        // expects resetParams to leave nextParams set, because its offset and count are read
        // below.
        if (!loadMore) {
            answers = null;
            resetParams();
        } else if (nextParams == null) {
            return;
        }

        loading.set(true);
        if (view != null) {
            view.showLoading();
        }
        subscribe(mSwaggerNetworkApi.getAnswerApi()
                .searchAnswers(query, nextParams.getOffset(), nextParams.getCount())
                .subscribeOn(mSwaggerNetworkApi.getScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(answerSubscriber));
    }

    private final rx.Observer<SearchAnswerStream> answerSubscriber = new rx.Observer<SearchAnswerStream>() {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(final Throwable t) {
            // Clearing the flag lets loadMore try again. Because nextParams is untouched on error,
            // the same page is requested.
            loading.set(false);
            if (view != null) {
                view.showComplete();
                view.showError(R.string.search_answer_fetch_error, t);
            }
        }

        @Override
        public void onNext(final SearchAnswerStream searchAnswers) {
            handleResponse(searchAnswers);
        }

        public void handleResponse(final SearchAnswerStream searchAnswers) {
            loading.set(false);
            if (view != null) {
                view.showComplete();
            }
            if (searchAnswers != null && searchAnswers.getAnswers() != null) {
                final List<Answer> fetchedAnswers = searchAnswers.getAnswers();
                // A null list marks the first page, which shows the total count and the whole
                // list. A later page is appended and only the new range is reported: 20 held plus
                // 10 fetched gives onItemsAdded(20, 10).
                if (answers == null) {
                    answers = new ArrayList<Answer>(fetchedAnswers);
                    if (view != null) {
                        view.showTotalCount(searchAnswers.getCount());
                        view.showAnswers(answers);
                    }
                } else {
                    int start = answers.size();
                    answers.addAll(fetchedAnswers);
                    view.onItemsAdded(start, fetchedAnswers.size());
                }

                // Replaced only when the response carries an answer list. A response without one
                // keeps the previous paging parameters.
                nextParams = searchAnswers.getNextParams();
            }
        }
    };

    public List<Answer> getAnswers() {
        return answers;
    }
}

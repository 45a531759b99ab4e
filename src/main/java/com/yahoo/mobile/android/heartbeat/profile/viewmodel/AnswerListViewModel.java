/*
 * Loads the signed-in user's answers page by page for PagedListViewModel. fetch asks the Me API
 * for one page using the current cursor. The base observer then passes each non-null AnswerStream
 * to parseNextParams and parseItems, which store the next cursor and append the answers. Each
 * request's subscription goes to the Subscriber holder until clear drops it.
 */
package com.yahoo.mobile.android.heartbeat.profile.viewmodel;

import com.yahoo.mobile.android.heartbeat.navigation.Payload;
import com.yahoo.mobile.android.heartbeat.navigation.Subscriber;
import com.yahoo.mobile.android.heartbeat.network.SwaggerNetworkApi;
import com.yahoo.mobile.android.heartbeat.swagger.model.Answer;
import com.yahoo.mobile.android.heartbeat.swagger.model.AnswerStream;
import com.yahoo.mobile.android.heartbeat.swagger.model.NextParams;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.Observer;

/**
 * View Model to manage the list logic for the Answers tab in the feed
 * NOTE: No data-binding is being used in this class.
 */
public class AnswerListViewModel extends PagedListViewModel<Answer, AnswerStream> implements Payload {

    @Inject
    private SwaggerNetworkApi mSwaggerNetworkApi;
    /**
     * Each list model keeps its own reference to the holder, set once in the constructor and
     * nulled by clear.
     */
    private Subscriber subscriptionHolder;

    @Override
    public NextParams parseNextParams(AnswerStream model) {
        return extractNextParams(model);
    }

    @Override
    public List<Answer> parseItems(AnswerStream model) {
        return extractAnswers(model);
    }

    public AnswerListViewModel(Callback<Answer> callback, Subscriber subscriptionHolder) {
        super(callback);
        this.subscriptionHolder = subscriptionHolder;
    }

    @Override
    public void clear() {
        super.clear();
        subscriptionHolder = null;
    }


    /**
     * The base onNext only calls this with a non-null stream, so the stream is read without a
     * check; a null answer list is returned as is.
     */
    public List<Answer> extractAnswers(AnswerStream answerStream) {
        return answerStream.getAnswers() != null ? answerStream.getAnswers() : null;
    }

    public NextParams extractNextParams(AnswerStream answerStream) {
        return answerStream.getNextParams() != null ? answerStream.getNextParams() : null;
    }

    /**
     * Reads the inherited nextParams, so load calls this only after resetParams on refresh, or
     * once an earlier page supplied a cursor.
     */
    public void fetch(Observer<AnswerStream> observer) {
        Observable<AnswerStream> getUserAnswersCall = mSwaggerNetworkApi.getMeApi()
                .getUserAnswers(nextParams.getStart(), nextParams.getCount(), nextParams.getOffset());

        // The request runs on the network scheduler, but the observer is called on the main
        // thread, so callbacks can update views.
        Subscription getUserAnswersSubscription = getUserAnswersCall
                .subscribeOn(mSwaggerNetworkApi.getScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);

        // After clear the holder is null; the request still runs but its subscription is not
        // registered anywhere.
        if (subscriptionHolder != null) {
            subscriptionHolder.subscribe(getUserAnswersSubscription);
        }
    }
}

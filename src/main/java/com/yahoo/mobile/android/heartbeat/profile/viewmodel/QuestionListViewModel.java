package com.yahoo.mobile.android.heartbeat.profile.viewmodel;

import com.yahoo.mobile.android.heartbeat.navigation.Payload;
import com.yahoo.mobile.android.heartbeat.navigation.Subscriber;
import com.yahoo.mobile.android.heartbeat.network.SwaggerNetworkApi;
import com.yahoo.mobile.android.heartbeat.swagger.model.NextParams;
import com.yahoo.mobile.android.heartbeat.swagger.model.Question;
import com.yahoo.mobile.android.heartbeat.swagger.model.QuestionStream;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.Observer;

/**
 * View Model to manage the list logic for the Questions tab in the feed.
 * NOTE: No data-binding is being used in this class.
 */
public class QuestionListViewModel
        extends PagedListViewModel<Question, QuestionStream> implements Payload {

    @Inject
    private SwaggerNetworkApi mSwaggerNetworkApi;
    private Subscriber subscriptionHolder;

    /**
     * Handle the Java-Swagger specific logic used to parse the arguments needed to get a response
     *
     * @param model Swagger model from which the NextParams model is constructed
     * @return The parameters needed to call the observable to load a stream
     */
    @Override
    public NextParams parseNextParams(QuestionStream model) {
        return extractNextParams(model);
    }

    /**
     * Handle the Java-Swagger specific logic used to extract the items from a response
     *
     * @param model Object instance of the generic swagger model
     * @return A list of generic objects
     */
    @Override
    public List<Question> parseItems(QuestionStream model) {
        return extractQuestions(model);
    }

    /**
     * Constructor
     *
     * @param callback           Callback to handle results
     * @param subscriptionHolder Subscription holder to manage caching the subscribe tied to this
     *                           view model
     */
    public QuestionListViewModel(Callback<Question> callback, Subscriber subscriptionHolder) {
        super(callback);
        this.subscriptionHolder = subscriptionHolder;
    }

    /**
     * Clear all references to prevent leaks
     */
    @Override
    public void clear() {
        super.clear();
        subscriptionHolder = null;
    }

    /**
     * Extracts the Questions from the stream object
     *
     * @return The list of questions, or null if there is no stream
     */
    public List<Question> extractQuestions(QuestionStream questionStream) {
        return questionStream != null ? questionStream.getQuestions() : null;
    }

    /**
     * Extracts the next page params for the next call to API based on the page response from
     * the current call
     *
     * @return The NextParams model
     */
    public NextParams extractNextParams(QuestionStream questionStream) {
        return questionStream != null ? questionStream.getNextParams() : null;
    }

    /**
     * Performs the swagger-oriented logic to load the data from Swagger
     *
     * @param observer The observer tied to the Swagger observable
     */
    public void fetch(Observer<QuestionStream> observer) {
        Observable<QuestionStream> getUserQuestionsCall = mSwaggerNetworkApi.getMeApi()
                .getUserQuestions(nextParams.getStart(), nextParams.getCount(), nextParams.getOffset());

        Subscription getUserQuestionsSubscription = getUserQuestionsCall
                .subscribeOn(mSwaggerNetworkApi.getScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);

        if (subscriptionHolder != null) {
            subscriptionHolder.subscribe(getUserQuestionsSubscription);
        }
    }

}

package com.yahoo.mobile.android.heartbeat.profile.viewmodel;

import com.yahoo.mobile.android.heartbeat.navigation.Payload;
import com.yahoo.mobile.android.heartbeat.navigation.Subscriber;
import com.yahoo.mobile.android.heartbeat.network.SwaggerNetworkApi;
import com.yahoo.mobile.android.heartbeat.swagger.model.Question;
import com.yahoo.mobile.android.heartbeat.swagger.model.QuestionStream;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.Observer;

/**
 * View model for starred questions. Extends basic questions model and only changes how data is loaded.
 */
public class StarredQuestionListViewModel extends QuestionListViewModel implements Payload {

    @Inject
    private SwaggerNetworkApi mSwaggerNetworkApi;
    private Subscriber subscriptionHolder;

    /**
     * Constructor
     *
     * @param callback           Callback
     * @param subscriptionHolder Subscription holder for managing observable subscriptions
     */
    public StarredQuestionListViewModel(Callback<Question> callback, Subscriber subscriptionHolder) {
        super(callback, subscriptionHolder);
        this.subscriptionHolder = subscriptionHolder;
    }

    @Override
    public void clear() {
        super.clear();
        subscriptionHolder = null;
    }

    /**
     * Starred posts logic only differs in how the call is made and is simply overridden by the same
     * logic but changing the underlying call
     *
     * @param observer The observer tied to the Swagger observable
     */
    @Override
    public void fetch(Observer<QuestionStream> observer) {
        Observable<QuestionStream> getUserStarredQuestionsCall = mSwaggerNetworkApi.getMeApi()
                .getUserStarredQuestions(nextParams.getStart(), nextParams.getCount(), nextParams.getOffset());

        Subscription getUserStarredQuestionSubscription = getUserStarredQuestionsCall
                .subscribeOn(mSwaggerNetworkApi.getScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);

        if (subscriptionHolder != null) {
            subscriptionHolder.subscribe(getUserStarredQuestionSubscription);
        }
    }
}

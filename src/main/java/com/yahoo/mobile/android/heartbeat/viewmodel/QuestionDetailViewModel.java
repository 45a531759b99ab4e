/*
 * Loads a question with its first page of answers, optionally asking for one highlighted answer,
 * then pages in more answers and applies emoji reactions locally. loadQuestion replaces the answer
 * list, and loadMoreAnswers appends pages using the nextParams cursor from the previous response,
 * with each page passed through filterNewPosts. Results reach the host through
 * QuestionDetailListener on the main thread. clear drops the listener and Subscriber, so later
 * responses no longer reach the host.
 */
package com.yahoo.mobile.android.heartbeat.viewmodel;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.analytics.AnalyticsTracker;
import com.yahoo.mobile.android.heartbeat.navigation.MediaView;
import com.yahoo.mobile.android.heartbeat.navigation.Payload;
import com.yahoo.mobile.android.heartbeat.navigation.Subscriber;
import com.yahoo.mobile.android.heartbeat.network.SwaggerNetworkApi;
import com.yahoo.mobile.android.heartbeat.swagger.model.Answer;
import com.yahoo.mobile.android.heartbeat.swagger.model.AnswerStream;
import com.yahoo.mobile.android.heartbeat.swagger.model.Question;
import com.yahoo.mobile.android.heartbeat.swagger.model.QuestionWithAnswerStream;
import com.yahoo.mobile.android.heartbeat.swagger.model.Reaction;
import com.yahoo.squidi.DependencyInjector;

import java.util.ArrayList;
import java.util.List;

public class QuestionDetailViewModel extends BaseFeedViewModel implements Payload {

    @javax.inject.Inject
    private SwaggerNetworkApi mSwaggerNetworkApi;

    @javax.inject.Inject
    private MediaView mHbPhotoUploadManager;

    private QuestionDetailListener listener;
    private Subscriber subscriptions;

    private String questionId;
    private Question question;
    /**
     * Null until the first question response arrives. Later pages and addReaction both modify this
     * list in place.
     */
    private List<Answer> answers;
    /**
     * Sent with each question request. setHighlightAnswerId changes it for the next loadQuestion.
     */
    private String highlightAnswerId;
    /**
     * Copied from the question only when a listener is set. It stays zero until then and is sent
     * with reaction analytics.
     */
    private long questionCreatedAt;

    public interface QuestionDetailListener {
        void onQuestionLoaded(Question question, List<Answer> answers);
        void onAnswersLoaded(List<Answer> answers);
        void onAnswerUpdated(int index);
        void onNoMoreAnswers();
        void showError(int error, Throwable e);
    }

    public QuestionDetailViewModel(final String questionId, String highlightAnswerId, QuestionDetailListener listener, Subscriber subscriptions) {
    initialize(questionId, highlightAnswerId, listener, subscriptions);
    }

    /**
     * Only stores the arguments. No request starts until loadQuestion or refresh is called.
     */
    public void initialize(final String questionId, String highlightAnswerId,QuestionDetailListener listener, Subscriber subscriptions) {
        this.highlightAnswerId = highlightAnswerId;
        DependencyInjector.inject(this);
        this.subscriptions = subscriptions;
        this.listener = listener;
        this.questionId = questionId;
    }

    public List<Answer> getAnswers() {
        return answers;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void refresh() {
        loadQuestion();
    }

    public void loadQuestion() {

        // The inherited loading flag drops overlapping loads. It is cleared in onCompleted, in
        // onError and at the end of handleQuestionStream.
        if (loading.get()) {
            return;
        }

        loading.set(true);
        clearSeenIds();

        final rx.Observer<QuestionWithAnswerStream> subscriber = new rx.Observer<QuestionWithAnswerStream>() {
            @Override
            public void onNext(QuestionWithAnswerStream stream) {
                handleQuestionStream(stream);
            }

            @Override
            public void onCompleted() {
                loading.set(false);
            }

            @Override
            public void onError(Throwable e) {
                loading.set(false);
                if (listener != null) {
                    listener.showError(R.string.hb_error_get_question_details, e);
                }
            }

            public void handleQuestionStream(final QuestionWithAnswerStream stream) {
                if (stream != null) {

                    question = stream.getQuestion();

                    List<Answer> posts = stream.getAnswers();
                    // An empty page gives an empty list but keeps the old nextParams, so a later
                    // loadMoreAnswers still uses the previous cursor.
                    if (posts != null && posts.size() > 0) {
                        answers = filterNewPosts(posts);
                        nextParams = stream.getNextParams();
                    } else {
                        answers = new ArrayList<Answer>();
                    }

                    if (listener != null) {
                        listener.onQuestionLoaded(question, answers);

                        if (question != null && question.getCreatedAt() != null) {
                            questionCreatedAt = question.getCreatedAt();
                        }
                    }

                    notifyChange();

                }
                loading.set(false);
            }
        };
        // The fields string asks for the answers and the highlighted answer in the same call.
        final rx.Subscription subscription = mSwaggerNetworkApi.getQuestionApi().getQuestionAndFields(questionId, "answer,highlightAnswer", highlightAnswerId)
                .subscribeOn(mSwaggerNetworkApi.getScheduler())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(subscriber);
        if (subscriptions != null) {
            subscriptions.subscribe(subscription);
        }
    }

    /**
     * Applies the user's emoji to one answer, found by id. If a reaction with the same emoji
     * (ignoring case) exists and the user had not reacted, it is marked and its count goes up by
     * one; if none exists, a new reaction with count 1 is appended. For example, a count of 4
     * becomes 5 on the first tap and stays 5 on a second. The listener gets the index even when
     * nothing changed, and no request is sent.
     */
    public void addReaction(final String emoji, final String emojiName, final String answerId) {

        final Reaction reaction = new Reaction();
        reaction.setEmoji(emoji);
        reaction.setHasUserReacted(true);

        if (answers != null) {
            // i counts every entry, null ones included, so it matches the answer's position in the
            // list.
            int i = 0;
            for (Answer answer : answers) {
                if (answer != null) {
                    if (answer.getId().equals(answerId)) {
                        boolean reacted = false;
                        List<Reaction> reactions = answer.getReactions();
                        for (Reaction r : reactions) {
                            if (r != null) {
                                if (r.getEmoji().equalsIgnoreCase(emoji)) {
                                    if (!r.getHasUserReacted()) {
                                        r.setHasUserReacted(true);
                                        r.setCount(r.getCount() + 1);

                                        AnalyticsTracker.trackReactOnReply(emojiName, answerId, r.getCount(), reactions.size(), questionCreatedAt, answer.getCreatedAt());
                                    }
                                    reacted = true;
                                    break;
                                }
                            }
                        }

                        if (!reacted) {
                            reaction.setCount(1);
                            // reactions.size() is read before the add, so it excludes the new
                            // reaction.
                            AnalyticsTracker.trackReactOnReply(emojiName, answerId, 1, reactions.size(), questionCreatedAt, answer.getCreatedAt());
                            reactions.add(reaction);
                        }

                        if (listener != null) {
                            listener.onAnswerUpdated(i);
                        }
                        break;
                    }
                }
                i++;
            }
        }

    }

    public void clear() {
        subscriptions = null;
        listener = null;
    }

    /**
     * Does nothing when no cursor is set. Otherwise it requests the page described by nextParams.
     */
    public void loadMoreAnswers(int start, int offset) {

        if (nextParams != null) {

            final rx.Observer<AnswerStream> subscriber = new rx.Observer<AnswerStream>() {
                @Override
                public void onNext(AnswerStream stream) {
                    handleAnswerStream(stream);
                }

                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // A failed page reports that there are no more answers before it shows the
                    // error.
                    if (listener != null) {
                        listener.onNoMoreAnswers();
                        listener.showError(R.string.hb_error_get_question_details_more, e);
                    }
                }

                public void handleAnswerStream(AnswerStream stream) {
                    if (stream != null) {
                        List<Answer> posts = stream.getAnswers();
                        if (posts != null && posts.size() > 0) {
                            List<Answer> newPosts = filterNewPosts(posts);
                            // In this class nextParams is only set together with answers, so the
                            // list exists by the time a page arrives.
                            answers.addAll(newPosts);
                            nextParams = stream.getNextParams();

                            if (listener != null) {
                                listener.onAnswersLoaded(newPosts);
                            }
                        } else if (listener != null) {
                            listener.onNoMoreAnswers();
                        }
                    }
                }
            };
            final rx.Subscription subscription = mSwaggerNetworkApi.getQuestionApi().getAnswersForQuestionId(questionId,
                    nextParams.getStart(),
                    nextParams.getCount(),
                    nextParams.getOffset())
                    .subscribeOn(mSwaggerNetworkApi.getScheduler())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
            if (subscriptions != null) {
                subscriptions.subscribe(subscription);
            }
        }
    }

    public void setHighlightAnswerId(String highlightAnswerId) {
        this.highlightAnswerId = highlightAnswerId;
    }
}

/*
 * Holds the title and body of a question being composed and exposes them to data binding. The
 * watcher from createTextWatcher highlights characters past 140 with a background span and toggles
 * the over-limit indicator. The observer from createCategorizeSubscriber, fed text-change events,
 * sends the current title and body to the categorize endpoint and hands the returned category to
 * the CategorySelectedListener. attach, which the constructor calls, injects the network API,
 * stores the context and builds the span, so it must have run before either watcher is used; it
 * can be called again to rebind a new Context. Each new categorize request unsubscribes the
 * previous one.
 */
package com.yahoo.mobile.android.heartbeat.viewmodel;

import android.content.Context;
import android.databinding.BaseObservable;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.view.View;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.navigation.Payload;
import com.yahoo.mobile.android.heartbeat.navigation.Subscriber;
import com.yahoo.mobile.android.heartbeat.network.SwaggerNetworkApi;
import com.yahoo.mobile.android.heartbeat.swagger.model.Category;
import com.yahoo.mobile.android.heartbeat.swagger.model.Entity;
import com.yahoo.mobile.android.heartbeat.swagger.model.NewQuestion;
import com.yahoo.mobile.android.heartbeat.swagger.model.TextEntity;
import com.yahoo.mobile.android.heartbeat.util.ResourceUtils;
import com.yahoo.mobile.client.share.util.StringUtils;
import com.yahoo.squidi.DependencyInjector;

import java.util.Collections;

import javax.inject.Inject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * ViewModel for the question being asked.  Keeps track of everything about the question
 * a user is trying to ask.  Provide a text watcher that keeps track of the question length
 * and provides a color span to indicate a user is over the limit.
 *
 */
public class AskQuestionViewModel extends BaseObservable implements Payload {

    private CharSequence title;
    private CharSequence body;
    /**
     * Backs getOverLimitVisibility; it is true while the watched text is longer than 140
     * characters.
     */
    private boolean overLimit = false;
    private transient BackgroundColorSpan overLimitSpan;
    private transient Context context;
    /**
     * Records whether the span is currently on the text, so removeSpan runs only after a setSpan.
     */
    private boolean spanApplied;
    /**
     * Counts every categorize event received, including the skipped ones, so it keeps growing even
     * while autoCategorize is true.
     */
    private int categorizeCount = 0;
    /**
     * When true, no categorize request is ever sent, whatever the event count.
     */
    private boolean autoCategorize = false;

    @Inject
    private transient SwaggerNetworkApi mSwaggerNetworkApi;

    private transient Subscriber subscriptionHolder;
    private transient CategorySelectedListener categorySelectedListener;
    /**
     * The in-flight categorize request, kept so a newer request can cancel it before starting.
     */
    private transient Subscription categorizeSubscription = null;

    public interface CategorySelectedListener {
        void onCategorySelected(Category category);
    }

    public AskQuestionViewModel(Context context,
                                Subscriber subscriptionHolder,
                                CategorySelectedListener categorySelectedListener) {
        attach(context);
        this.subscriptionHolder = subscriptionHolder;
        this.categorySelectedListener = categorySelectedListener;
    }

    /**
     * Rebuilds the state that is not kept across serialization: the injected API, the context and
     * a new span in the over-limit color. It also resets the over-limit flag to false.
     */
    public void attach(Context context) {
        DependencyInjector.inject(this);
        this.context = context;
        overLimitSpan = new BackgroundColorSpan(ResourceUtils.getColor(R.color.hb_lightish_red_20));
        overLimit = false;
    }

    public void setAutoCategorize(boolean value) {
        autoCategorize = value;
    }

    public CharSequence getTitle() {
        return title;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
        notifyPropertyChanged(65);
    }

    /**
     * Only afterTextChanged does work; the other two callbacks are empty.
     */
    public TextWatcher createTextWatcher() {
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // For 150 characters the span covers indexes 140 to 150. Setting the same span
                // object again moves its range instead of adding a second span.
                // Inclusive-exclusive means text typed at index 140 falls inside the highlight.
                if (s != null && s.length() > 140) {
                    s.setSpan(overLimitSpan, 140, s.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    overLimit = true;
                    spanApplied = true;
                    notifyPropertyChanged(23);
                } else {
                    // Notifies only on the transition back under the limit, so repeated edits
                    // below 140 characters send no notification. This is checked separately from
                    // the span removal because the two flags are cleared independently.
                    if (overLimit) {
                        overLimit = false;
                        notifyPropertyChanged(23);
                    }
                    if (spanApplied && s != null) {
                        spanApplied = false;
                        s.removeSpan(overLimitSpan);
                    }
                }
            }
        };

        return watcher;
    }

    public CharSequence getBody() {
        return body;
    }

    public void setBody(CharSequence body) {
        this.body = body;
        notifyPropertyChanged(63);
    }

    public int getOverLimitVisibility() {
        return overLimit ? View.VISIBLE : View.GONE;
    }

    public rx.Observer<com.jakewharton.rxbinding.widget.TextViewAfterTextChangeEvent> createCategorizeSubscriber() {
        return new rx.Observer<com.jakewharton.rxbinding.widget.TextViewAfterTextChangeEvent>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(com.jakewharton.rxbinding.widget.TextViewAfterTextChangeEvent result) {
                onResult(result);
            }

            // Events 0 and 1 are skipped, so the third event, with the count at 2, is the first
            // that can send a request. The count is incremented after the check whether or not a
            // request was made.
            public void onResult(com.jakewharton.rxbinding.widget.TextViewAfterTextChangeEvent result) {
                // The first two emissions are skipped
                boolean shouldCategorize = categorizeCount >= 2 && !autoCategorize;
                if (shouldCategorize && result != null && result.editable() != null) {
                    categorizeQuestion();
                }
                categorizeCount++;
            }
        };
    }

    /**
     * Builds a NewQuestion from the current title and a single text body entity, using empty
     * strings in place of null fields. It sends nothing when both title and body are empty.
     */
    private void categorizeQuestion() {
        String t = "";
        if (title != null) {
            t = title.toString();
        }

        String b = "";
        if (body != null) {
            b = body.toString();
        }

        if (!TextUtils.isEmpty(t) || !TextUtils.isEmpty(b)) {
            NewQuestion question = new NewQuestion();
            question.setTitle(t);
            Entity bodyEntry = new Entity();
            TextEntity textEntity = new TextEntity();
            textEntity.setContent(StringUtils.isEmpty(b) ? "" : b);
            bodyEntry.setText(textEntity);
            question.setBody(Collections.singletonList(bodyEntry));

            // Cancels the earlier request, so a result for older text cannot reach the listener
            // after newer text was submitted.
            if (categorizeSubscription != null) {
                categorizeSubscription.unsubscribe();
            }

            categorizeSubscription = mSwaggerNetworkApi.getQuestionApi().categorizeQuestion(question)
                    .subscribeOn(mSwaggerNetworkApi.getScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(categorizeSubscriber);

            // Registers the new subscription with the holder when one was supplied.
            if (subscriptionHolder != null) {
                subscriptionHolder.subscribe(categorizeSubscription);
            }
        }
    }

    /**
     * Errors are ignored, so a failed categorize call leaves the current category unchanged. Each
     * emitted category goes to the listener if one is set.
     */
    private final transient rx.Observer<Category> categorizeSubscriber = new rx.Observer<Category>() {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
        }

        @Override
        public void onNext(Category category) {
            notifySelected(category);
        }

        public void notifySelected(Category category) {
            if (categorySelectedListener != null) {
                categorySelectedListener.onCategorySelected(category);
            }
        }
    };
}

/*
 * Builds the bindable state of a question card: a header with categories and no avatar, the body
 * text, link previews and images, the answer count, a star model and a nested model for the first
 * answer. bind fills all of these from the question, creating each child model the first time and
 * updating it in place afterwards. setQuestion reruns bind before notifying every binding. The
 * account listener and options handler are held here and passed on to the star model and the
 * header. Click handlers hand the question, and optionally its first answer id, to
 * QuestionNavigator.
 */
package com.yahoo.mobile.android.heartbeat.viewmodel.post;

import android.content.Context;
import android.databinding.BaseObservable;
import android.text.TextUtils;
import android.view.View;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.actions.PostOptionsHandler;
import com.yahoo.mobile.android.heartbeat.binding.QuestionNavigator;
import com.yahoo.mobile.android.heartbeat.navigation.AccountListener;
import com.yahoo.mobile.android.heartbeat.navigation.ActivityLauncher;
import com.yahoo.mobile.android.heartbeat.interfaces.BindableViewModel;
import com.yahoo.mobile.android.heartbeat.model.ObjectType;
import com.yahoo.mobile.android.heartbeat.model2.Screen;
import com.yahoo.mobile.android.heartbeat.util.PostUtils;
import com.yahoo.mobile.android.heartbeat.util.QuestionTitleUtils;
import com.yahoo.mobile.android.heartbeat.viewmodel.PostViewModel;
import com.yahoo.mobile.android.heartbeat.viewmodel.QuestionStarViewModel;
import com.yahoo.mobile.android.heartbeat.viewmodel.content.ImageListViewModel;
import com.yahoo.mobile.android.heartbeat.viewmodel.content.LinkPreviewListViewModel;
import com.yahoo.mobile.android.heartbeat.swagger.model.Answer;
import com.yahoo.mobile.android.heartbeat.swagger.model.Entity;
import com.yahoo.mobile.android.heartbeat.swagger.model.ImageEntity;
import com.yahoo.mobile.android.heartbeat.swagger.model.LinkPreviewEntity;
import com.yahoo.mobile.android.heartbeat.swagger.model.Post;
import com.yahoo.mobile.android.heartbeat.swagger.model.Question;

import java.util.ArrayList;
import java.util.List;

/**
* View model for a question.
*/
public class QuestionViewModel extends BaseObservable implements BindableViewModel {

    private AccountListener eventListener;
    protected PostViewModel header;
    protected Question question;
    protected Context context;
    protected AnswerViewModel answerViewModel;
    protected QuestionStarViewModel actions;
    protected PostOptionsHandler actionHandler;
    protected LinkPreviewListViewModel linkPreviewList;
    protected ImageListViewModel imageList;
    private boolean showAnswers = true;
    private boolean loading = false;

    public QuestionViewModel(Question question, Context context, PostOptionsHandler actionHandler) {
        // Stored before bind because the header is built with this handler the first time.
        this.actionHandler = actionHandler;
        bind(question, context);
    }

    public void setEventListener(AccountListener eventListener) {
        this.eventListener = eventListener;
        if (actions != null) {
            // The star model does not exist yet if the question was null. bind passes the listener
            // on again whenever it runs.
            actions.setStarListener(eventListener);
        }
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        notifyPropertyChanged(42);
    }

    public boolean isLoading() {
        return loading;
    }

    protected void bind(Question question, Context context) {
        this.question = question;
        this.context = context;

        if( this.question != null ) {
            if (header == null) {
                header = new PostViewModel(context, this.question.getCreator(), ObjectType.QUESTION, this.question, actionHandler);
            } else {
                header.refresh(this.question.getCreator(), ObjectType.QUESTION, this.question);
            }
            header.setCategories(question.getL1Category(), question.getL2Category());
            header.setShowSubtitle(false);
            header.setShowHeader(true);
            header.setShowAvatar(false);

            // The answer model is touched only when a first answer exists. If a later question has
            // none, the old model stays and getAnswersVisibility hides it.
            if( hasAnswers() ) {
                if( answerViewModel == null ) {
                    answerViewModel = new AnswerViewModel(getFirstAnswer(), context);
                }
                else {
                    answerViewModel.setAnswer(getFirstAnswer());
                }
            }

            // Fresh lists are built on each bind, so the previous question's links and images
            // never carry over.
            List<LinkPreviewEntity> linkPreviews = new ArrayList<>();
            List<ImageEntity> images = new ArrayList<>();
            if( question.getBody() != null && question.getBody().size() > 0 ) {
                for(Entity entity : question.getBody() ) {
                    // A link takes precedence within an entity. An entity with a link and two
                    // images adds only the link, while one with three images and no link adds all
                    // three.
                    if( entity.getLink() != null ) {
                        linkPreviews.add(entity.getLink());
                    }
                    else {
                        if( entity.getImages() != null && entity.getImages().size() > 0 ) {
                            images.addAll(entity.getImages());
                        }
                    }
                }
            }

            if( linkPreviewList == null ) {
                linkPreviewList = new LinkPreviewListViewModel(linkPreviews);
            }
            else {
                linkPreviewList.setLinkPreviews(linkPreviews);
            }

            if( imageList == null ) {
                imageList = new ImageListViewModel(images, context);
            }
            else {
                imageList.setImages(images);
            }

            // Built once with the current listener; later binds reuse it and reapply both the
            // listener and the question.
            if( actions == null ) {
                actions = new QuestionStarViewModel(this.question);
                actions.setStarListener(eventListener);
            }
            else {
                actions.setStarListener(eventListener);
                actions.setQuestion(this.question);
            }
        }
    }

    public void setQuestion(Question question) {
        bind(question, context);
        notifyChange();
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setActionHandler( PostOptionsHandler actionHandler ) {
        // An existing header is not given the new handler here.
        this.actionHandler = actionHandler;
    }

    public CharSequence getTitle() {
        return QuestionTitleUtils.getTitleText(question);
    }

    public CharSequence getBodyText() {
        // Text comes from getFirstText over the whole body. A null question yields null, which
        // getBodyTextVisibility treats as empty.
        return question != null ? PostUtils.getFirstText(question.getBody()) : null;
    }

    public int getBodyTextVisibility() {
        return !TextUtils.isEmpty(getBodyText())? View.VISIBLE : View.GONE;
    }

    public String getAnswerCountText() {
        int count = question != null? question.getAnswerCount() : 0;
        // Needs a context. The same count chooses the plural form and fills the format argument,
        // and it is 0 when there is no question.
        return context.getResources().getQuantityString(R.plurals.hb_answer_count_text, count, count);
    }

    public int getAnswerCount() {
        return question != null? question.getAnswerCount() : 0;
    }


    public PostViewModel getHeader() {
        return header;
    }

    public Answer getFirstAnswer() {
        return hasAnswers()? question.getAnswers().get(0) : null;
    }

    public boolean hasAnswers() {
        // Checks the loaded answer list, which can differ from getAnswerCount. A non-empty list
        // with a null first element counts as having no answers.
        return question != null && question.getAnswers() != null
                && question.getAnswers().size() > 0 && question.getAnswers().get(0) != null;
    }

    public boolean hasAnswerCount() {
        return question != null && question.getAnswerCount() > 0;
    }

    public int getAnswersVisibility() {
        // Answers show only when a first answer exists and setShowAnswers has not turned them off.
        return (hasAnswers() && showAnswers)? View.VISIBLE : View.GONE;
    }

    public void openQuestion(View view, ActivityLauncher starter) {
        QuestionNavigator.openAnswerQuestion(view, question, starter);
        notifyChange();
    }

    public void openAnswer(View view, ActivityLauncher starter, Screen sourceScreen) {
        // With no first answer, the detail screen is opened with a null answer id.
        String answerId = getFirstAnswer() != null? getFirstAnswer().getId() : null;
        QuestionNavigator.openQuestionDetailWithAnswer(context, question, answerId, starter, sourceScreen);
    }

    public AnswerViewModel getAnswerViewModel() {
        return answerViewModel;
    }

    public Post getQuestion() {
        return question;
    }

    public String getQuestionId() {
        // Needs a non-null question.
        return question.getId();
    }

    public QuestionStarViewModel getActions() {
        return actions;
    }

    public PostOptionsHandler getActionHandler() {
        return actionHandler;
    }

    public Context getContext() {
        return context;
    }


    public void setShowAnswers(boolean showAnswers) {
        this.showAnswers = showAnswers;
        notifyChange();
    }
}

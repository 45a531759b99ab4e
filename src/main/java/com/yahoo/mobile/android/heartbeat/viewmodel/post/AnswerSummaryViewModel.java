/*
 * Holds the bindable state of one answer in a list: the author header, thank count and animation,
 * last-comment preview, comment count and reactions. The constructor and setAnswer both refresh
 * the header, store the answer and then copy its reaction list through update, which notifies
 * observers. Click handlers build intents for the comments and reactions screens and hand them to
 * the stored launcher. Thank and reaction events are reported to the account listener. Many
 * getters fall back to an empty string, zero or null when no answer is held.
 */
package com.yahoo.mobile.android.heartbeat.viewmodel.post;

import android.content.Context;
import android.content.Intent;
import android.databinding.BaseObservable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextSwitcher;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.actions.AnswerThanker;
import com.yahoo.mobile.android.heartbeat.activity.CommentStreamActivity;
import com.yahoo.mobile.android.heartbeat.activity.ReactionsActivity;
import com.yahoo.mobile.android.heartbeat.analytics.AnalyticsTracker;
import com.yahoo.mobile.android.heartbeat.actions.PostOptionsHandler;
import com.yahoo.mobile.android.heartbeat.navigation.AccountListener;
import com.yahoo.mobile.android.heartbeat.navigation.ActivityLauncher;
import com.yahoo.mobile.android.heartbeat.interfaces.BindableViewModel;
import com.yahoo.mobile.android.heartbeat.model.ActivityType;
import com.yahoo.mobile.android.heartbeat.model.ObjectType;
import com.yahoo.mobile.android.heartbeat.util.PostUtils;
import com.yahoo.mobile.android.heartbeat.util.ResourceUtils;
import com.yahoo.mobile.android.heartbeat.util.SnackbarUtils;
import com.yahoo.mobile.android.heartbeat.util.TimeUtils;
import com.yahoo.mobile.android.heartbeat.viewmodel.PostViewModel;
import com.yahoo.mobile.android.heartbeat.viewmodel.ReactionViewModel;
import com.yahoo.mobile.android.heartbeat.swagger.model.Answer;
import com.yahoo.mobile.android.heartbeat.swagger.model.Comment;
import com.yahoo.mobile.android.heartbeat.swagger.model.Reaction;

import java.util.List;

/**
 * View model for an answer with its thanks, comments and reactions.
 */
public class AnswerSummaryViewModel extends BaseObservable implements BindableViewModel, ReactionViewModel.ReactionListener {


    private PostViewModel header;
    protected Answer answer;
    protected Context context;
    private AnswerThanker thankAnimator;
    private int position;
    protected ActivityLauncher starter;
    /**
     * Passed to the thank animator on each toggle and returned by getTimestamp.
     */
    long timestamp;
    private AccountListener eventListener;
    private PostOptionsHandler actionHandler;
    /**
     * Same list object as the answer's reactions, not a copy, so a removal in onReactionCleared
     * also changes the answer's list.
     */
    protected List<Reaction> reactions;
    private boolean expanded = false;

    public AnswerSummaryViewModel(Context context, Answer answer, ActivityLauncher starter,
                                  PostOptionsHandler actionHandler, int position, long timestamp) {

        // The answer must be non-null here, since its creator is read before any check.
        if (header == null) {
            header = new PostViewModel(context, answer.getCreator(), ObjectType.ANSWER, answer, actionHandler);
        } else {
            header.refresh(answer.getCreator(), ObjectType.ANSWER, answer);
        }
        this.answer = answer;

        this.context = context;
        this.starter = starter;
        this.position = position;
        this.timestamp = timestamp;
        this.actionHandler = actionHandler;
        this.thankAnimator = new AnswerThanker();
        // update runs last, so setReactions notifies only after every field is set.
        update(context, answer);
    }

    public void setEventListener(AccountListener eventListener) {
        this.eventListener = eventListener;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        // Notifies this one bound property rather than every binding.
        notifyPropertyChanged(42);
    }

    public boolean isExpanded(){
        return expanded;
    }

    public void update(Context context, Answer answer) {
        // Reactions are read straight from the answer. A null list is stored as it is, and
        // hasReactions then reports false.
        reactions = answer.getReactions();
        setReactions(reactions);
    }

    public String getLastCommentHandle() {
        if (answer != null) {
            Comment comment = answer.getLastComment();

            if (comment != null && comment.getCreator() != null) {
                return comment.getCreator().getHandle();
            }
        }

        // Returning an empty string rather than null lets the binding show nothing when there is
        // no comment or author.
        return "";
    }

    public PostViewModel getHeader() {
        return header;
    }


    public CharSequence getLastCommentBody() {

        if (answer != null) {
            Comment comment = answer.getLastComment();
            if (comment != null) {
                return PostUtils.getFirstText(comment.getBody());
            }
        }

        return "";
    }

    public String getLastCommentImageUrl() {
        String result = null;
        if (answer != null) {
            Comment comment = answer.getLastComment();
            if (comment != null && comment.getCreator() != null && comment.getCreator().getProfileImg() != null) {
                result = comment.getCreator().getProfileImg().getSrc();
            }
        }

        // Unlike the text getters, this returns null when any link of the comment, creator and
        // image chain is missing.
        return result;
    }


    public String getThankCountText() {
        return answer != null ? Integer.toString(answer.getThankCount()) : "0";
    }

    public int getThankCount() {
        return answer != null? answer.getThankCount() : 0;
    }

    public boolean hasUserThanked() {
        return answer != null ? answer.getHasUserThanked() : false;
    }

    public Drawable getThankBorder() {
        // A red border marks an answer the user has already thanked; otherwise the border is grey.
        return ResourceUtils.getDrawable(hasUserThanked() ?
                R.drawable.hb_red_border_bg : R.drawable.hb_grey_border_bg);
    }

    public int getThankColor() {
        return ResourceUtils.getColor(R.color.hb_lightish_red);
    }

    public void animateThank(View view, TextSwitcher thankSwitcher) {
        if (view != null && answer != null && thankAnimator != null) {
            // The animator gets the thanked state from before the toggle. All bindings are
            // refreshed only when its animation ends.
            thankAnimator.toggleThank(view, hasUserThanked(), answer, position, timestamp, thankSwitcher,
                    new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            notifyChange();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
            // The account listener hears of the thank as soon as toggleThank returns, without
            // waiting for onAnimationEnd.
            eventListener.onAccountChanged(ActivityType.THANKED_ANSWER);
        }

    }

    public String getCommentCountText() {
        // A null count shows "0" here, and getCommentCount and hasComments treat a null count as
        // zero.
        return answer != null && answer.getCommentCount() != null? Integer.toString(answer.getCommentCount()) : "0";
    }

    public int getCommentCount() {
        return answer != null && answer.getCommentCount() != null ? answer.getCommentCount() : 0;
    }

    public boolean hasComments() {
        // A positive count alone is not enough: a count of 3 with no last comment still returns
        // false, so the preview row needs an actual comment.
        return answer != null && answer.getCommentCount() != null && answer.getCommentCount() > 0 && answer.getLastComment() != null;
    }

    public CharSequence getBodyText() {
        return (answer != null && answer.getBody() != null)? PostUtils.getFirstText(answer.getBody()) : "";
    }

    public String getCreatedAtText() {
        // Needs a non-null answer; a null creation time is passed to TimeUtils as it is.
        Long createdAt = answer.getCreatedAt();
        return TimeUtils.formatTimeAgo(context, createdAt);
    }

    public String getRelativeCreatedAt() {
        return TimeUtils.formatRelativeTime(answer.getCreatedAt());
    }

    public long getCreatedAtMillis() {
        // A missing creation time becomes 0 instead of failing on unboxing.
        return answer.getCreatedAt() != null? answer.getCreatedAt() : 0;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getId() {
        return answer.getId();
    }

    public void openComments(View view, boolean openKeyboard) {

        if (answer != null) {
            Intent intent = new Intent(context, CommentStreamActivity.class);
            intent.putExtra("answer", answer);
            intent.putExtra("pos", position);
            // The extras carry the whole answer, this row's position and whether to open the
            // keyboard.
            intent.putExtra("openKeyboard", openKeyboard);

            // The analytics event is recorded even when no launcher is set and nothing opens.
            AnalyticsTracker.trackShowComments(position, answer.getId(), getCommentCount());

            if( starter != null ) {
                starter.launchActivity(intent, 101);
            }

        } else {
            // Without an answer there is nothing to pass, so a snackbar error is shown instead.
            SnackbarUtils.showSnackbar(view, R.string.hb_error_opencomments);
        }
    }

    public void openReactions(View view) {
        // Needs a non-null answer; only its id is sent to the reactions screen.
        String id = answer.getId();

        Intent i = new Intent(context, ReactionsActivity.class);
        i.putExtra("answerId", id);
        if( starter != null ) {
            starter.launchActivity(i, 111);
        }
    }

    public void setAnswer(Answer answer) {
        // The new answer must be non-null. The header is refreshed before the field changes, then
        // reactions are copied again and every binding is notified.
        header.refresh(answer.getCreator(), ObjectType.ANSWER, answer);
        this.answer = answer;
        update(context, answer);
        notifyChange();
    }

    public List<Reaction> getReactions() {
        return reactions;
    }

    public void setReactions(List<Reaction> reactions) {
        this.reactions = reactions;
        notifyChange();
    }

    public boolean hasReactions() {
        return reactions != null && reactions.size() > 0;
    }

    @Override
    public void onReactionCleared(Reaction reaction) {
        if( reactions != null ) {
            // Removes the first equal reaction from the shared list. Every binding is refreshed
            // afterwards, even when the list is null.
            reactions.remove(reaction);
        }
        notifyChange();
    }

    @Override
    public void onReactionToggled() {
        // Only reports the change; the reaction list itself is not reloaded here.
        if( eventListener != null ) {
            eventListener.onAccountChanged(ActivityType.ADDED_REACTION);
        }
    }
}

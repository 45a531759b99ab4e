/*
 * Holds one answer's comment list and keeps it in step with the server through three kinds of
 * request: a first load of the answer with its comments, "after" pages anchored on the newest
 * comment, and "before" pages anchored on the oldest. Results are delivered on the main thread and
 * merged into the comments list. firstComment, lastComment and commentCount are updated as paging
 * cursors, and each change is reported through the CommentStreamView callbacks. initialize must
 * run before any request, and most loads are handed to the Subscriber host so it can cancel them.
 * Posting sends a comment with GIFs to a background service; a text-only comment goes straight to
 * the comment API and then triggers a forced refresh of newer comments.
 */
package com.yahoo.mobile.android.heartbeat.viewmodel;

import android.content.Context;
import android.content.Intent;
import android.databinding.BaseObservable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.activity.DetailQuestionActivity;
import com.yahoo.mobile.android.heartbeat.analytics.AnalyticsTracker;
import com.yahoo.mobile.android.heartbeat.model.attachment.MediaAttachment;
import com.yahoo.mobile.android.heartbeat.navigation.ActivityLauncher;
import com.yahoo.mobile.android.heartbeat.navigation.Payload;
import com.yahoo.mobile.android.heartbeat.navigation.Subscriber;
import com.yahoo.mobile.android.heartbeat.network.SwaggerNetworkApi;
import com.yahoo.mobile.android.heartbeat.service.CommentPostService;
import com.yahoo.mobile.android.heartbeat.swagger.model.Answer;
import com.yahoo.mobile.android.heartbeat.swagger.model.AnswerWithCommentStream;
import com.yahoo.mobile.android.heartbeat.swagger.model.Comment;
import com.yahoo.mobile.android.heartbeat.swagger.model.CommentStream;
import com.yahoo.mobile.android.heartbeat.swagger.model.Entity;
import com.yahoo.mobile.android.heartbeat.swagger.model.NewComment;
import com.yahoo.mobile.android.heartbeat.swagger.model.TextEntity;
import com.yahoo.mobile.android.heartbeat.util.PostUtils;
import com.yahoo.mobile.android.heartbeat.util.NetworkUtils;
import com.yahoo.squidi.DependencyInjector;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * View model for the comment stream of an answer.
 */
public class CommentStreamViewModel extends BaseObservable implements Payload {
    /**
     * Transient fields are skipped by Java serialization, so a deserialized instance needs
     * initialize to restore the context, host, view, network API and loading flag.
     */
    private transient Context context;
    private Answer answer;
    private transient Subscriber subscriptionHost;

    /**
     * Ordered newest first: newer pages are inserted at index 0, and older pages are appended at
     * the end.
     */
    private ArrayList<Comment> comments;
    /**
     * Oldest loaded comment; its id and creation time are the cursor for loadOlderComments.
     */
    private Comment lastComment;
    /**
     * Its id and creation time anchor loadNewerComments; while it is null, loadNewerComments falls
     * back to a full load.
     */
    private Comment firstComment; // first comment in the list, the newest one
    /**
     * Set from comments.size() after each load; a full load is only allowed while it is 0.
     */
    private int commentCount = 0;
    /**
     * True while a first or newer load is in flight; older-page loads neither set it nor check it.
     */
    private transient AtomicBoolean loading;

    @Inject
    private transient SwaggerNetworkApi mSwaggerNetworkApi; // used to fetch answer, comments, post comment etc
    /**
     * Kept so that a forced refresh after posting can cancel a newer-comments request that is
     * still pending.
     */
    private transient Subscription commentsSubscription;

    private transient CommentStreamView view;
    /**
     * Forwarded to the posting service and to analytics.
     */
    private int position; // position of the answer

    public CommentStreamViewModel(Context context, Subscriber sub, Answer answer, CommentStreamView view, int position) {
        initialize(context, sub, answer, view, position);
    }

    /**
     * Throws NullPointerException for a null context, host, answer or view before any field is
     * assigned; position is not checked. Injection runs first so that mSwaggerNetworkApi is set
     * before any request, and a fresh AtomicBoolean resets loading to false.
     */
    public void initialize(Context context, Subscriber sub, Answer answer, CommentStreamView view, int position) {

        if (context == null || sub == null || answer == null || view == null) {
            throw new NullPointerException("Cannot initialize CommentStreamViewModel with null data");
        }

        DependencyInjector.inject(this);
        this.view = view;
        this.context = context;
        this.subscriptionHost = sub;
        this.answer = answer;
        this.loading = new AtomicBoolean();
        this.position = position;
    }

    /**
     * Requests the answer together with its comments to populate the comment list
     */
    public void loadAnswerComments() {
        // Fetches only while nothing is loaded, so calls after a non-empty load do nothing. The
        // request asks for the answer with its "comment" field, runs on the API scheduler and
        // delivers on the main thread.
        if (commentCount == 0 && answer != null) {
            loading.set(true);
            Subscription subscription = mSwaggerNetworkApi.getAnswerApi()
                    .getAnswerAndFields(answer.getId(), "comment")
                    .subscribeOn(mSwaggerNetworkApi.getScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Clearing the flag lets a later loadNewerComments retry.
                            loading.set(false);
                            view.showError(R.string.hb_comment_stream_load_error, e);
                        }

                        @Override
                        public void onNext(Object answerWithCommentStream) {
                            handleAnswer((AnswerWithCommentStream) answerWithCommentStream);
                        }

                        // Replaces both the answer and the whole list from the response. The
                        // cursors are set only when at least one comment arrived; with an empty
                        // list commentCount stays 0, so the next load is a full load again.
                        public void handleAnswer(AnswerWithCommentStream answerWithCommentStream) {
                            loading.set(false);
                            if (answerWithCommentStream != null && answerWithCommentStream.getComments() != null) {
                                answer = answerWithCommentStream.getAnswer();
                                notifyPropertyChanged(5);
                                comments = (ArrayList<Comment>) answerWithCommentStream.getComments();
                                view.showComments(comments);

                                if (comments != null) {
                                    commentCount = comments.size();
                                    if (commentCount > 0) {
                                        lastComment = comments.get(commentCount - 1);
                                        firstComment = comments.get(0);
                                        if (view != null) {
                                            view.onStreamLoaded();
                                        }
                                    }
                                } else {
                                    commentCount = 0;
                                }
                            }
                        }
                    });

            // Handing the subscription to the host lets the host unsubscribe it; this class keeps
            // no reference to it.
            subscriptionHost.subscribe(subscription);
        }
    }

    /**
     * Loads new comments into the stream
     */
    public void loadNewerComments(final boolean isNewComment) {

        // only attempt to load comments if we are not already doing this
        // unless one of them was new
        if (!loading.get() || isNewComment) {

            // Without a newest comment there is no cursor, so a full load is tried instead;
            // loadAnswerComments itself does nothing once commentCount is non-zero.
            if (firstComment == null || TextUtils.isEmpty(firstComment.getId())) {
                loadAnswerComments();
                return;
            } else {
                //user posted new comment
                if (isNewComment && commentsSubscription != null) {
                    // A refresh forced by a post cancels the previous newer-comments request, so
                    // only the request made after the post delivers results.
                    commentsSubscription.unsubscribe();
                }
                loading.set(true);
                // Requests up to 10 comments newer than firstComment, identified by its id and
                // creation time.
                commentsSubscription = mSwaggerNetworkApi.getAnswerApi()
                        .getCommentsForAnswerId(answer.getId(), 10, "after",
                                firstComment.getId(),
                                firstComment.getCreatedAt())
                        .subscribeOn(mSwaggerNetworkApi.getScheduler())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                loading.set(false);
                                view.showError(R.string.hb_comment_stream_load_error, e);
                            }

                            @Override
                            public void onNext(Object commentStream) {
                                handleComments((CommentStream) commentStream);
                            }

                            // The page goes to the front of the list, and firstComment moves to
                            // the new head, so the next refresh continues from there.
                            public void handleComments(CommentStream commentStream) {
                                loading.set(false);
                                if (commentStream != null) {
                                    List<Comment> comments = commentStream.getComments();
                                    if (comments != null) {
                                        prependComments(comments, isNewComment);
                                        commentCount = CommentStreamViewModel.this.comments.size();
                                        if (commentCount > 0) {
                                            firstComment = CommentStreamViewModel.this.comments.get(0);
                                        }
                                    }
                                }
                            }
                        });

                // Registered with the host like the first load, while the field copy stays
                // available for cancellation after a post.
                subscriptionHost.subscribe(commentsSubscription);
            }
        }
    }

    /**
     * Load comments older than the last comment in the list
     */
    public void loadOlderComments() {
        // Without an oldest comment nothing has been loaded, so there is nothing to page back
        // from.
        if (lastComment == null || TextUtils.isEmpty(lastComment.getId())) {
            return;
        }

        // Requests up to 10 comments older than lastComment. The loading flag is not involved
        // here, so repeated calls each send their own request.
        Subscription subscription = mSwaggerNetworkApi.getAnswerApi()
                .getCommentsForAnswerId(answer.getId(), 10, "before", lastComment.getId(), lastComment.getCreatedAt())
                .subscribeOn(mSwaggerNetworkApi.getScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showError(R.string.hb_comment_stream_load_error, e);
                    }

                    @Override
                    public void onNext(Object commentStream) {
                        handleComments((CommentStream) commentStream);
                    }

                    // The page is appended, and lastComment moves to the new tail; for example, 10
                    // loaded plus a page of 10 gives commentCount 20 and lastComment at index 19.
                    public void handleComments(CommentStream commentStream) {
                        if (commentStream != null) {
                            List<Comment> comments = commentStream.getComments();
                            if (comments != null) {
                                appendComments(comments);
                                commentCount = CommentStreamViewModel.this.comments.size();
                                lastComment = CommentStreamViewModel.this.comments.get(CommentStreamViewModel.this.comments.size() - 1);
                            }
                        }
                    }
                });

        subscriptionHost.subscribe(subscription);
    }

    public void postComment(final String commentStr, List<Uri> gifList) {
        // A comment needs text or at least one GIF; otherwise only a toast is shown and nothing is
        // sent.
        if (TextUtils.isEmpty(commentStr) && (gifList == null || gifList.isEmpty())) {
            Toast.makeText(context, R.string.hb_error_empty_comment, Toast.LENGTH_SHORT).show();
            return;
        }

        // Without a network connection the view gets an error built from the same string resource,
        // and nothing is sent.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            view.showError(R.string.hb_error_no_network, new Exception(context.getResources().getString(R.string.hb_error_no_network)));
            return;
        }

        view.showSendingState();
        // Captured before posting, so analytics and the service receive the count as it was before
        // this comment.
        final int count = getCommentCount();

        // Add media to the comment body
        if (gifList != null && gifList.size() > 0) {
            final List<Entity> body = new ArrayList<>();
            if (!TextUtils.isEmpty(commentStr)) {
                TextEntity textEntity = new TextEntity().content(commentStr);
                body.add(new Entity().text(textEntity));
            }
            body.add(new MediaAttachment(gifList));
            view.onPostDispatched();

            // post the comment
            final Intent intent = new Intent(context, CommentPostService.class);
            // The extra needs a Serializable value; the body is an ArrayList, which is
            // Serializable.
            intent.putExtra("BODY_ENTITY", (Serializable) body);
            intent.putExtra("DISABLE_SMP_FILTERING", "DISABLE_SMP_FILTERING");
            intent.putExtra("answerId", answer.getId());
            intent.putExtra("questionId", answer.getQuestionId());
            intent.putExtra("pos", position);
            intent.putExtra("commentText", commentStr);
            intent.putExtra("comment_count", count);
            context.startService(intent);
        } else {
            // The text-only path builds a NewComment with a single text entity tied to this answer
            // and its question, and posts it directly.
            view.showCommentPending();
            final NewComment comment = new NewComment();
            TextEntity textEntity = new TextEntity().content(commentStr);
            comment.addBodyItem(new Entity().text(textEntity));

            comment.setAnswerId(answer.getId());
            comment.setQuestionId(answer.getQuestionId());

            Observer<Comment> observer = new Observer<Comment>() {
                public void onCompleted() {
                }

                public void onError(Throwable e) {
                    BroadwayLog.errorWithThrowable("CommentStreamViewModel", "Error posting comment: ", e);
                    view.hideSendingState();
                    view.showError(R.string.hb_post_submission_failed, e);
                }

                public void onNext(Comment commentItem) {
                    handleComment(commentItem);
                }

                // On success the stream is refreshed with isNewComment set to true, so the new
                // comment is fetched even while another load runs. Analytics then records it with
                // the count taken before posting.
                public void handleComment(Comment commentItem) {
                    view.hideSendingState();
                    loadNewerComments(true);
                    view.onPostDispatched();
                    AnalyticsTracker.trackNewComment(position, commentItem.getAnswerId(), count, commentStr, commentItem.getQuestionId(), commentItem.getId());
                }
            };

            // This request is not passed to subscriptionHost, so the host cannot cancel it.
            mSwaggerNetworkApi.getCommentApi()
                    .createComment("0", comment)
                    .subscribeOn(mSwaggerNetworkApi.getScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        }
    }

    /**
     * Inserts the page at index 0 and reports the range starting at 0 to the view. When no list
     * exists yet, the page is shown as the whole list instead.
     */
    private void prependComments(List<Comment> newComments, final boolean isNewComment) {
        if (newComments != null) {
            if (comments != null) {
                int index = 0;
                int newCommentsCount = newComments.size();
                comments.addAll(index, newComments);
                view.notifyItemsPrepended(newComments, 0, newCommentsCount, isNewComment);
            } else {
                view.showComments(newComments);
            }
        }
    }

    /**
     * The range starts at the old size; for example, 10 existing comments and 3 new ones give
     * index 10 and count 3.
     */
    private void appendComments(List<Comment> newComments) {
        if (newComments != null) {
            if (comments != null) {
                int index = comments.size();
                int newCommentsCount = newComments.size();
                comments.addAll(newComments);
                view.notifyItemsInserted(newComments, index, newCommentsCount);
            } else {
                view.showComments(newComments);
            }
        }
    }

    public List<Comment> getComments() {
        return comments;
    }


    /**
     * Uses only the first body entity; returns null when the answer has no body or its first entry
     * is null.
     */
    public CharSequence getBodyText() {
        if (answer != null && answer.getBody() != null && answer.getBody().size() > 0 && answer.getBody().get(0) != null) {
            return PostUtils.getDisplayText(answer.getBody().get(0).getText());
        }

        return null;
    }

    /**
     * Opens the question detail screen for this answer
     */
    public void openQuestion(View view) {
        if (view != null && answer != null) {
            Intent intent = DetailQuestionActivity.createIntent(view.getContext(), answer);
            if (intent != null && this.view != null) {
                // CLEAR_TOP with SINGLE_TOP brings an existing detail screen in the back stack to
                // the front instead of stacking a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                this.view.launchActivity(intent, 115);
            }
        }
    }

    /**
     * Counts the loaded comments, not the total on the server.
     */
    public int getCommentCount() {
        return this.commentCount;
    }

    /**
     * Callbacks to the view showing the comment stream
     */
    public interface CommentStreamView extends ActivityLauncher {

        void showError(int resourceStrId, Throwable error);

        /**
         * index and count describe the range appended at the end of the list.
         */
        void notifyItemsInserted(List<Comment> items, int index, int count);

        /**
         * This class always passes index 0; isNewComment is true when the refresh follows the
         * user's own post.
         */
        void notifyItemsPrepended(List<Comment> items, int index, int count, boolean isNewComment);

        void onStreamLoaded();

        /**
         * Receives the whole list on the first load, or a single page when no list has been loaded
         * yet.
         */
        void showComments(List<Comment> comments);

        void onPostDispatched();

        void showSendingState();

        void hideSendingState();

        void showCommentPending();

    }

}

/*
 * Builds and drives the options dialog for a question, answer or comment. showOptionsDialog picks
 * which binder fields to attach to a PostOptionsDialogFragment, based on object type, whether the
 * viewer may edit the post, the stored moderator flag and the screen source. Delete, block and
 * hide go through performPostAction, which picks confirmation strings, and then showConfirmDialog,
 * which on Yes sends the matching request and, on success, asks the Validator to remove the post.
 * Shadow delete, demote and ban send their request at once. Edit and flag launch activities
 * through the ActivityLauncher, and share opens the share sheet.
 */
package com.yahoo.mobile.android.heartbeat.actions;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.yahoo.android.sharing.BasicShareContent;
import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.activity.AnswerQuestionActivity;
import com.yahoo.mobile.android.heartbeat.activity.AskQuestionActivity;
import com.yahoo.mobile.android.heartbeat.activity.HeartbeatBaseActivity;
import com.yahoo.mobile.android.heartbeat.activity.ModerationActivity;
import com.yahoo.mobile.android.heartbeat.analytics.AnalyticsTracker;
import com.yahoo.mobile.android.heartbeat.fragments.BasePostCreationFragment;
import com.yahoo.mobile.android.heartbeat.fragments.dialogs.PostOptionsDialogFragment;
import com.yahoo.mobile.android.heartbeat.model.ModerationAction;
import com.yahoo.mobile.android.heartbeat.model.ObjectType;
import com.yahoo.mobile.android.heartbeat.model2.Screen;
import com.yahoo.mobile.android.heartbeat.navigation.ActivityLauncher;
import com.yahoo.mobile.android.heartbeat.navigation.GenericPostBinder;
import com.yahoo.mobile.android.heartbeat.navigation.ImagePostBinder;
import com.yahoo.mobile.android.heartbeat.navigation.LinkPostBinder;
import com.yahoo.mobile.android.heartbeat.navigation.PollPostBinder;
import com.yahoo.mobile.android.heartbeat.navigation.PostView;
import com.yahoo.mobile.android.heartbeat.navigation.QuizPostBinder;
import com.yahoo.mobile.android.heartbeat.navigation.SharePostBinder;
import com.yahoo.mobile.android.heartbeat.navigation.TextPostBinder;
import com.yahoo.mobile.android.heartbeat.navigation.Validator;
import com.yahoo.mobile.android.heartbeat.navigation.VideoPostBinder;
import com.yahoo.mobile.android.heartbeat.network.SwaggerNetworkApi;
import com.yahoo.mobile.android.heartbeat.util.ContextUtils;
import com.yahoo.mobile.android.heartbeat.util.NetworkUtils;
import com.yahoo.mobile.android.heartbeat.util.ShareDialogHelper;
import com.yahoo.mobile.android.heartbeat.util.SharedPrefStore;
import com.yahoo.mobile.android.heartbeat.util.SnackbarUtils;
import com.yahoo.mobile.android.heartbeat.swagger.model.Answer;
import com.yahoo.mobile.android.heartbeat.swagger.model.Category;
import com.yahoo.mobile.android.heartbeat.swagger.model.Comment;
import com.yahoo.mobile.android.heartbeat.swagger.model.Post;
import com.yahoo.mobile.android.heartbeat.swagger.model.Question;
import com.yahoo.squidi.DependencyInjector;

import javax.inject.Inject;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Helper for handling post Options
 */
public class PostOptionsHandler {

    /**
     * Injected by DependencyInjector.inject in the constructor; the binders below read it only
     * when a listener fires, so it is populated before any network call is made.
     */
    @Inject
    SwaggerNetworkApi mSwaggerNetworkApi;

    /**
     * Injected with the network API; read for the moderator flag when building the dialog and for
     * the user's name and handle when composing share text.
     */
    @Inject
    SharedPrefStore mSharedPrefStore;

    /**
     * May be null; every activity launch in this class checks it and skips the launch when it is
     * absent.
     */
    private ActivityLauncher activityLauncher;
    /**
     * May be null; when null, a successful delete, block or hide neither removes the post nor
     * shows the success snackbar.
     */
    private Validator validator;
    /**
     * Compared with Screen.DISCOVER to decide whether the hide option is offered.
     */
    private Screen screenSource;

    /**
     * Constructor
     * @param activityLauncher activity launcher for intents
     * @param validator    Notified after a post action has succeeded
     * @param screenSource Screen source of the context where the post option being presented
     */
    public PostOptionsHandler(ActivityLauncher activityLauncher,
                              Validator validator,
                              Screen screenSource) {
        // Injection runs first so the @Inject fields are set before the handler is used; the
        // binder fields already exist from their field initializers but touch the injected fields
        // only when invoked.
        DependencyInjector.inject(this);
        this.activityLauncher = activityLauncher;
        this.validator = validator;
        this.screenSource = screenSource;
    }

    /**
     * Returns false on every path, whether or not a dialog is shown. Nothing happens when
     * objectType is null, and the dialog appears only if an AppCompatActivity can be found from
     * the anchor's context, because it needs that activity's support fragment manager.
     */
    public boolean showOptionsDialog(View anchor,
                                     final ObjectType objectType, final String postId, boolean isEditable, Post post) {
        Context context = anchor.getContext();

        if (objectType != null) {
            // Picks the edit binder for the type; comments and any other type get null, which
            // later means no edit listener is attached.
            final GenericPostBinder postAction;
            switch (objectType) {
                case COMMENT:
                    postAction = null;
                    break;
                case QUESTION:
                    postAction = questionEditAction;
                    break;
                case ANSWER:
                    postAction = answerEditAction;
                    break;
                default:
                    postAction = null;
                    break;
            }

            PostOptionsDialogFragment optionsFragment = PostOptionsDialogFragment.newInstance();
            // The fragment keeps type, id, anchor and post so it can pass them back to whichever
            // listener the user taps.
            optionsFragment.setContent(objectType, postId, anchor, post);

            // An editable post gets only delete and edit, with moderation off. Any other post gets
            // flag, block, hide unless on the discover screen, and the moderator tools when the
            // stored preference marks the user as a moderator. For example, a moderator viewing
            // someone else's answer outside discover gets delete, shadow delete, ban, demote,
            // edit, flag, block, hide and share.
            if (isEditable) {
                configureOptionsDialog(isEditable, false, postAction, optionsFragment);
            } else {
                if (mSharedPrefStore.isModerator()) {
                    configureOptionsDialog(isEditable, true, postAction, optionsFragment);
                }
                optionsFragment.setFlagListener(moderationAction);
                optionsFragment.setBlockListener(blockOption);
                // Hide is left out on the discover screen, while flag and block are offered on
                // every screen for posts the user cannot edit.
                if (screenSource != Screen.DISCOVER) {
                    optionsFragment.setHideListener(hideOption);
                }
            }

            // Sharing is offered only for answers and questions, the two types the share binder
            // builds text for.
            if (ObjectType.ANSWER.equals(objectType) ||
                    ObjectType.QUESTION.equals(objectType)) {
                optionsFragment.setShareListener(sharePostAction);
            }

            AppCompatActivity activity = ContextUtils.findAppCompatActivity(context);
            if (activity != null) {
                optionsFragment.show(activity.getSupportFragmentManager(), "optionsDialogFragment");
            }
        }
        return false;
    }

    /**
     * Always sets the delete listener and, when a binder exists, the edit listener. The flag
     * passed to both is false for an editable post and canModerate otherwise. Given the two calls
     * above, that is false for the author and true for a moderator. Shadow delete, ban and demote
     * are added only when canModerate is true.
     */
    private void configureOptionsDialog(boolean isEditable, boolean canModerate, GenericPostBinder postAction, PostOptionsDialogFragment optionsFragment) {
        optionsFragment.setModeratorDeleteListener(deleteOption, isEditable ? false : canModerate);
        if (canModerate) {
            optionsFragment.setShadowDeleteListener(shadowDeleteAction);
            optionsFragment.setBanUserListener(banUserAction);
            optionsFragment.setDemoteListener(demoteAction);
        }
        if (postAction != null) {
            optionsFragment.setEditListener(postAction, isEditable ? false : canModerate);
        }
    }

    /**
     * Bundles the four string resource ids used by the confirmation dialog and its result
     * snackbars; an id left at 0 means performPostAction chose no string for that action and type.
     */
    private class PostConfirmParams {
        int errorMessageRes;
        int successMessageRes;
        int messageRes;
        int titleRes;

        public PostConfirmParams(int errorMessageRes, int successMessageRes, int messageRes, int titleRes) {
            this.errorMessageRes = errorMessageRes;
            this.successMessageRes = successMessageRes;
            this.messageRes = messageRes;
            this.titleRes = titleRes;
        }
    }

    // Delete post
    private VideoPostBinder deleteOption = new VideoPostBinder() {
        @Override
        public void bind(Context context, final ModerationAction action, final ObjectType objectType, final String postId, final View view, final Post post) {
            // Delete, block and hide all take this path; the ModerationAction supplied by the
            // dialog, not the binder, decides which strings and request are used.
            performPostAction(action, objectType, context, postId, view, post);
        }
    };

    // Shadow delete post
    private QuizPostBinder shadowDeleteAction = new QuizPostBinder() {
        @Override
        public void bind(Context context, ModerationAction action, ObjectType objectType, String postId, View view, Post post) {
            // Dispatches on the runtime class of the post, not on objectType; a null post or any
            // other class sends no request. The outcome goes to SwaggerNetworkApi.voidSubscriber
            // rather than to this binder.
            if (post instanceof Question) {
                mSwaggerNetworkApi.getQuestionApi().shadowDeleteQuestionByQuestionId(postId)
                        .subscribeOn(mSwaggerNetworkApi.getScheduler())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(SwaggerNetworkApi.voidSubscriber);
            } else if (post instanceof Answer) {
                mSwaggerNetworkApi.getAnswerApi().shadowDeleteAnswerByAnswerId(postId)
                        .subscribeOn(mSwaggerNetworkApi.getScheduler())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(SwaggerNetworkApi.voidSubscriber);
            } else if (post instanceof Comment) {
                mSwaggerNetworkApi.getCommentApi().shadowDeleteCommentByCommentId(postId)
                        .subscribeOn(mSwaggerNetworkApi.getScheduler())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(SwaggerNetworkApi.voidSubscriber);
            }
            // Shown right after the request is started, for any post, without waiting for a
            // response.
            SnackbarUtils.showSnackbar(view, R.string.hb_shadow_delete_success);
        }
    };

    // Ban user
    private ImagePostBinder banUserAction = new ImagePostBinder() {
        @Override
        public void bind(Context context, ModerationAction action, ObjectType objectType, String postId, View view, Post post) {
            // Bans the post's creator by user id; with no post or no creator, nothing is sent and
            // no snackbar appears.
            if (post != null && post.getCreator() != null) {
                // The subscription is handed to the hosting activity, so context must be a
                // HeartbeatBaseActivity or the cast throws.
                final Subscription subscription = mSwaggerNetworkApi.getUserApi().banUser(post.getCreator().getId())
                        .subscribeOn(mSwaggerNetworkApi.getScheduler())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(SwaggerNetworkApi.voidSubscriber);
                ((HeartbeatBaseActivity)context).subscribe(subscription);
                // As with the other moderator actions, the success message appears as soon as the
                // request is subscribed.
                SnackbarUtils.showSnackbar(view, R.string.hb_ban_user_success);
            }
        }
    };

    // Demote post
    private LinkPostBinder demoteAction = new LinkPostBinder() {
        @Override
        public void bind(Context context, ModerationAction action, ObjectType objectType, String postId, View view, Post post) {
            // Same dispatch as shadow delete: the post's class picks the question, answer or
            // comment demote endpoint, each called with postId.
            if (post instanceof Question) {
                mSwaggerNetworkApi.getQuestionApi().demoteQuestionByQuestionId(postId)
                        .subscribeOn(mSwaggerNetworkApi.getScheduler())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(SwaggerNetworkApi.voidSubscriber);
            } else if (post instanceof Answer) {
                mSwaggerNetworkApi.getAnswerApi().demoteAnswerByAnswerId(postId)
                        .subscribeOn(mSwaggerNetworkApi.getScheduler())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(SwaggerNetworkApi.voidSubscriber);
            } else if (post instanceof Comment) {
                mSwaggerNetworkApi.getCommentApi().demoteCommentByCommentId(postId)
                        .subscribeOn(mSwaggerNetworkApi.getScheduler())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(SwaggerNetworkApi.voidSubscriber);
            }
            SnackbarUtils.showSnackbar(view, R.string.hb_demote_post_successful);
        }
    };

    // Edit question action
    private GenericPostBinder questionEditAction = new GenericPostBinder() {
        @Override
        public void bind(Context context, ModerationAction action, ObjectType objectType, String postId, Post post) {
            // Only Question instances are edited; the question and its id are sent to the
            // ask-question screen, opened in edit mode.
            if (post instanceof Question) {
                Question question = (Question) post;
                // Send an intent to open ask question activity
                Intent intent = new Intent(context, AskQuestionActivity.class);
                intent.putExtra("questionId", postId);
                intent.putExtra("question", post);
                intent.putExtra("postMode", BasePostCreationFragment.PostMode.EDIT_POST.toString());

                // Sends the most specific category. That is the L2 category with its parent set to
                // the L1 id when both exist, the L2 alone when there is no L1, or else the L1,
                // which may itself be null.
                Category category;
                if (question.getL2Category() != null) {
                    category = question.getL2Category();
                    if (question.getL1Category() != null) {
                        category.setParent(question.getL1Category().getId());
                    }
                } else {
                    category = question.getL1Category();
                }

                intent.putExtra("category", category);
                // Tracked before the launch and even when no launcher is set, so it counts edit
                // taps rather than saved edits.
                AnalyticsTracker.trackEditAction(objectType, postId);

                if (activityLauncher != null) {
                    // Request code 107 keeps this launch distinct from the answer edit (108) and
                    // the flag screen (105) in this class.
                    activityLauncher.launchActivity(intent, 107);
                }
            }
        }
    };

    // Edit answer action
    private GenericPostBinder answerEditAction = new GenericPostBinder() {
        @Override
        public void bind(Context context, ModerationAction action, ObjectType objectType, String postId,  Post post) {
            // Only Answer instances are handled. The edit intent is always built with
            // Screen.DISCOVER, whatever this handler's screenSource, and the launch is skipped if
            // the intent or the launcher is null.
            if (post instanceof Answer) {
                // Send an intent to open edit answer activity
                Intent editIntent = AnswerQuestionActivity.createIntent(context, (Answer) post, Screen.DISCOVER);
                AnalyticsTracker.trackEditAction(objectType, postId);

                if (editIntent != null && activityLauncher != null) {
                    activityLauncher.launchActivity(editIntent, 108);
                }
            }
        }
    };

    // Share post action
    private SharePostBinder sharePostAction = new SharePostBinder() {
        @Override
        public void bind(Context context, ModerationAction action, ObjectType objectType, String postId, View view, Post post) {
            // With a null context, nothing is shared or tracked.
            if (context != null) {
                BasicShareContent shareContent = new BasicShareContent();
                String shareHeading = context.getString(R.string.hb_share_post_title);

                // Stays null for any post that is neither a Question nor an Answer; the listener
                // is attached only for those two object types.
                String shareText = null;
                if (post instanceof Question) {
                    // A question link uses the post id, while an answer link uses both the parent
                    // question id and the answer id. Either link goes into a message with the
                    // current user's name and handle from preferences.
                    String shareUrl = context.getString(R.string.hb_share_question_url, post.getId());
                    shareText = context.getString(R.string.hb_share_question_message, mSharedPrefStore.getName(), mSharedPrefStore.getHandle(), shareUrl);
                } else if (post instanceof Answer) {
                    String shareUrl = context.getString(R.string.hb_share_answer_url, ((Answer) post).getQuestionId(), post.getId());
                    shareText = context.getString(R.string.hb_share_answer_message, mSharedPrefStore.getName(), mSharedPrefStore.getHandle(), shareUrl);
                }

                shareContent.setText(shareText);
                shareContent.setUrl(shareHeading);
                shareContent.setImageUri(shareHeading);

                // Both analytics events fire before the share dialog opens, whether or not the
                // user goes on to share.
                AnalyticsTracker.trackShareDialog(objectType, postId);
                AnalyticsTracker.trackSharePost(objectType, postId, shareText);

                ShareDialogHelper.showShareDialog(context, shareContent);
            }
        }
    };

    /**
     * Flag listener: it sends no request itself. It records the flag, then opens the moderation
     * screen with the post id and type under request code 105 when a launcher is present.
     */
    private PostView moderationAction = new PostView() {
        @Override
        public void showPost(Context context, ModerationAction action, ObjectType objectType, String postId, View view, Post post) {
            // Send analytics
            AnalyticsTracker.trackFlagItem(postId, "action", objectType.toString() + " " + action.toString());

            Intent intent = new Intent(context, ModerationActivity.class);
            intent.putExtra("postId", postId);
            intent.putExtra("postType", objectType);

            if (activityLauncher != null) {
                activityLauncher.launchActivity(intent, 105);
            }
        }
    };

    // Block user
    private TextPostBinder blockOption = new TextPostBinder() {
        @Override
        public void bind(Context context, final ModerationAction action, final ObjectType objectType, final String postId, final View view, final Post post) {
            performPostAction(action, objectType, context, postId, view, post);
        }
    };

    // Hide Post
    private PollPostBinder hideOption = new PollPostBinder() {
        @Override
        public void bind(Context context, final ModerationAction action, final ObjectType objectType, final String postId, final View view, final Post post) {
            performPostAction(action, objectType, context, postId, view, post);
        }
    };

    /**
     * Only chooses strings; nothing is sent until the user confirms. DELETE uses one success
     * string for every type plus per-type error, message and title strings. BLOCK_USER uses one
     * set for all types, and HIDE_POST a full per-type set. Any other action, or a type outside
     * the three handled, leaves the affected ids at 0.
     */
    private void performPostAction(final ModerationAction action, final ObjectType objectType, final Context context, final String postId, final View view, final Post post) {
        int successMessageRes = 0;
        int errorMessageRes = 0;
        int messageRes = 0;
        int titleRes = 0;

        switch (action) {
            case DELETE:
                successMessageRes = R.string.hb_delete_success;
                switch (objectType) {
                    case COMMENT:
                        errorMessageRes = R.string.hb_error_delete_comment;
                        messageRes = R.string.hb_delete_comment_message;
                        titleRes = R.string.hb_delete_comment;
                        break;
                    case QUESTION:
                        errorMessageRes = R.string.hb_error_delete_question;
                        messageRes = R.string.hb_delete_question_message;
                        titleRes = R.string.hb_delete_question;
                        break;
                    case ANSWER:
                        errorMessageRes = R.string.hb_error_delete_answer;
                        messageRes = R.string.hb_delete_answer_message;
                        titleRes = R.string.hb_delete_answer;
                        break;
                }
                break;
            case BLOCK_USER:
                successMessageRes = R.string.hb_block_user_success;
                errorMessageRes = R.string.hb_error_block_user;
                messageRes = R.string.hb_block_user_message;
                titleRes = R.string.hb_block_user;
                break;
            case HIDE_POST:
                switch (objectType) {
                    case COMMENT:
                        successMessageRes = R.string.hb_hide_comment_success;
                        errorMessageRes = R.string.hb_error_hide_comment;
                        messageRes = R.string.hb_hide_comment_message;
                        titleRes = R.string.hb_hide_comment;
                        break;
                    case QUESTION:
                        successMessageRes = R.string.hb_hide_question_success;
                        errorMessageRes = R.string.hb_error_hide_question;
                        messageRes = R.string.hb_hide_question_message;
                        titleRes = R.string.hb_hide_question;
                        break;
                    case ANSWER:
                        successMessageRes = R.string.hb_hide_answer_success;
                        errorMessageRes = R.string.hb_error_hide_answer;
                        messageRes = R.string.hb_hide_answer_message;
                        titleRes = R.string.hb_hide_answer;
                        break;
                }
                break;
            default:
                // Nothing to do here
                break;
        }
        PostConfirmParams params = new PostConfirmParams(errorMessageRes, successMessageRes, messageRes, titleRes);
        showConfirmDialog(params, action, objectType, context, postId, view, post);
    }

    /**
     * Runs when a confirmed request completes. The DELETE case reads post.getIsByUser, so a delete
     * needs a non-null post, and it passes true when the post is not the user's own.
     */
    private void trackPostAction(ModerationAction action, ObjectType objectType, String postId, Post post) {
        switch (action) {
            case DELETE:
                AnalyticsTracker.trackDelete(objectType, postId, !post.getIsByUser());
                break;
            case BLOCK_USER:
                AnalyticsTracker.trackBlockContent(objectType, postId);
                break;
            case HIDE_POST:
                AnalyticsTracker.trackHideContent(objectType, postId);
                break;
            case FLAG:
                AnalyticsTracker.trackFlagContent(objectType, postId);
                break;
            default:
                break;
        }
    }

    /**
     * On Yes, the start event is tracked and the request is built. If one exists, it runs on the
     * API scheduler with results on the main thread, and its subscription goes to the activity, so
     * context must be a HeartbeatBaseActivity. Without a request, the error string shows at once.
     * No only closes the dialog.
     */
    private void showConfirmDialog(final PostConfirmParams params, final ModerationAction action, final ObjectType objectType, final Context context, final String postId, final View view, final Post post) {
        new AlertDialog.Builder(context)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(params.titleRes)
                .setMessage(params.messageRes)
                .setPositiveButton(R.string.hb_dialog_yes, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Send analytics
                        trackPostActionStart(action, objectType, postId);
                        Observable<Void> request = createPostActionRequest(action, objectType, postId);

                        if (request != null) {
                            final Subscription subscription = request
                                    .subscribeOn(mSwaggerNetworkApi.getScheduler())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Observer<Void>() {
                                        @Override
                                        public void onCompleted() {
                                            // Completion analytics fire only when the request
                                            // finishes without error; an error skips them and
                                            // shows the error string instead.
                                            trackPostAction(action, objectType, postId, post);
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            NetworkUtils.showErrorSnackbar(view, params.errorMessageRes, e);
                                        }

                                        @Override
                                        public void onNext(Void item) {
                                            handleSuccess(item);
                                        }

                                        // Runs for each item the request emits; removing the post
                                        // and showing the success snackbar both also need a
                                        // validator.
                                        public void handleSuccess(Void item) {
                                            if (validator != null) {
                                                validator.removePost(postId, objectType, action);
                                                SnackbarUtils.showSnackbar(view, params.successMessageRes);
                                            }
                                        }

                                    });
                            ((HeartbeatBaseActivity)context).subscribe(subscription);
                        } else {
                            SnackbarUtils.showSnackbar(view, params.errorMessageRes);
                        }
                        // The dialog closes as soon as the request is started, not when it
                        // finishes.
                        dialog.dismiss();
                    }
                }).setNegativeButton(R.string.hb_dialog_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Maps action and type to one endpoint. HIDE_POST uses each type's block-by-id endpoint, while
     * BLOCK_USER uses the block-user endpoints keyed by the post id. Any other action or type
     * returns null, which showConfirmDialog reports with the error string.
     */
    private Observable<Void> createPostActionRequest(ModerationAction action, ObjectType objectType, String postId) {
        switch (action) {
            case DELETE:
                switch (objectType) {
                    case QUESTION:
                        return mSwaggerNetworkApi.getQuestionApi().deleteQuestionByQuestionId(postId);
                    case ANSWER:
                        return mSwaggerNetworkApi.getAnswerApi().deleteAnswerByAnswerId(postId);
                    case COMMENT:
                        return mSwaggerNetworkApi.getCommentApi().deleteCommentByCommentId(postId);
                }
                break;
            case BLOCK_USER:
                switch (objectType) {
                    case QUESTION:
                        return mSwaggerNetworkApi.getQuestionApi().blockUserByQuestionId(postId);
                    case ANSWER:
                        return mSwaggerNetworkApi.getAnswerApi().blockUserByAnswerId(postId);
                    case COMMENT:
                        return mSwaggerNetworkApi.getCommentApi().blockUserByCommentId(postId);
                }
                break;
            case HIDE_POST:
                switch (objectType) {
                    case QUESTION:
                        return mSwaggerNetworkApi.getQuestionApi().blockQuestionByQuestionId(postId);
                    case ANSWER:
                        return mSwaggerNetworkApi.getAnswerApi().blockAnswerByAnswerId(postId);
                    case COMMENT:
                        return mSwaggerNetworkApi.getCommentApi().blockCommentByCommentId(postId);
                }
                break;
            default:
                // Nothing to do here
        }
        return null;
    }

    /**
     * Fires when the user confirms, before the request is sent; the matching completion events are
     * in trackPostAction. FLAG has no start event here because flagging goes through the
     * moderation screen instead.
     */
    private void trackPostActionStart(ModerationAction action, ObjectType objectType, String postId) {
        switch (action) {
            case DELETE:
                AnalyticsTracker.trackDeleteItem(postId, "action", objectType.toString());
                break;
            case BLOCK_USER:
                AnalyticsTracker.trackBlockUser(postId, "action", objectType.toString());
                break;
            case HIDE_POST:
                AnalyticsTracker.trackHideItem(postId, "action", objectType.toString());
                break;
            default:
                break;
        }
    }
}

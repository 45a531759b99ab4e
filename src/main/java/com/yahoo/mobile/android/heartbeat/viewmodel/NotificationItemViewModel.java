/*
 * Backs one row of the notifications list with data binding. It reads a Notification to produce
 * the avatar URL, a styled headline, a preview snippet and a relative timestamp. On tap it routes
 * to a screen chosen by notification type, then marks the notification read both on the server and
 * locally. Styling uses six static spans built once from the application context when the class
 * loads. Click routing, preview and headline each branch on the same type enum, so a type with no
 * case gets no navigation, a null preview and a null headline.
 */
package com.yahoo.mobile.android.heartbeat.viewmodel;

import android.content.Context;
import android.content.Intent;
import android.databinding.BaseObservable;
import android.graphics.Typeface;
import android.support.v4.content.res.ResourcesCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;

import com.yahoo.mobile.android.heartbeat.HeartBeatApplication;
import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.activity.CommentStreamActivity;
import com.yahoo.mobile.android.heartbeat.activity.HuddleProfileActivity;
import com.yahoo.mobile.android.heartbeat.binding.QuestionNavigator;
import com.yahoo.mobile.android.heartbeat.model2.Screen;
import com.yahoo.mobile.android.heartbeat.navigation.ActivityLauncher;
import com.yahoo.mobile.android.heartbeat.navigation.Payload;
import com.yahoo.mobile.android.heartbeat.navigation.Subscriber;
import com.yahoo.mobile.android.heartbeat.network.SwaggerNetworkApi;
import com.yahoo.mobile.android.heartbeat.swagger.model.Notification;
import com.yahoo.mobile.android.heartbeat.util.PostUtils;
import com.yahoo.mobile.android.heartbeat.util.QuestionTitleUtils;
import com.yahoo.mobile.android.heartbeat.util.TimeUtils;
import com.yahoo.squidi.DependencyInjector;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;

/**
 * The notification UI view model
 */
public class NotificationItemViewModel extends BaseObservable implements Payload
{
    /**
     * These spans are shared by every instance and attached to each row's text. Setting one span
     * object twice on the same text moves it rather than adding a second range, so separate bold
     * and colour spans are kept for the name range and the thanks range.
     */
    private static StyleSpan boldNameSpan;
    private static StyleSpan boldThanksSpan;
    private static StyleSpan normalSpan;
    private static ForegroundColorSpan nameColorSpan;
    private static ForegroundColorSpan thanksColorSpan;
    private static ForegroundColorSpan messageColorSpan;

    /**
     * Runs once at class load and dereferences the application context, so HeartBeatApplication
     * must have its context available before this class is first used; the name and thanks colour
     * spans use the same colour but stay distinct objects.
     */
    static
    {
        Context context = HeartBeatApplication.getAppContext();
        boldNameSpan = new StyleSpan(Typeface.BOLD);
        boldThanksSpan = new StyleSpan(Typeface.BOLD);
        normalSpan = new StyleSpan(Typeface.NORMAL);
        nameColorSpan = new ForegroundColorSpan(ResourcesCompat.getColor(context.getResources(), R.color
                .hb_greyish_brown, null));
        thanksColorSpan = new ForegroundColorSpan(ResourcesCompat.getColor(context.getResources(), R.color
                .hb_greyish_brown, null));
        messageColorSpan = new ForegroundColorSpan(ResourcesCompat.getColor(context.getResources(), R.color
                .hb_greyish_brown_50, null));
    }

    public interface NotificationReadListener
    {
        void onRead();
    }

    /**
     * Filled by DependencyInjector.inject, which the constructor calls first, so markAsRead always
     * finds the network API in place.
     */
    @Inject
    private SwaggerNetworkApi mSwaggerNetworkApi;

    // Navigation listeners
    private ActivityLauncher listener;
    private NotificationReadListener readListener;

    // Model
    private Notification notification;
    /**
     * Optional sink for the network subscriptions this row starts; when null, subscriptions are
     * simply not registered anywhere.
     */
    private Subscriber subscriptions;
    private Context context;

    public NotificationItemViewModel(Notification notification,
                                     ActivityLauncher listener,
                                     NotificationReadListener readListener,
                                     Context context,
                                     Subscriber subscriber)
    {
        DependencyInjector.inject(this);
        this.notification = notification;
        subscriptions = subscriber;
        this.listener = listener;
        this.readListener = readListener;
        this.context = context;
    }

    public void setReadListener(NotificationReadListener readListener)
    {
        this.readListener = readListener;
    }

    public void setListener(ActivityLauncher listener)
    {
        this.listener = listener;
    }

    public void setNotification(Notification notification)
    {
        this.notification = notification;
        // notifyChange refreshes every bound property, since any getter's result may differ for
        // the new notification.
        notifyChange();
    }

    public String getProfileImageUrl()
    {
        // Null when the notification, its sender or the sender's profile image is missing;
        // otherwise the image source string.
        return notification != null
                && notification.getByUser() != null
                && notification.getByUser().getProfileImg() != null
                ? notification.getByUser().getProfileImg().getSrc()
                : null;
    }

    /**
     * On click
     *
     * @param v View
     */
    public void onClick(View v)
    {
        // Nothing happens, including marking read, unless there is a notification with a type and
        // the tapped view has a context; once past this check, markAsRead runs after the switch
        // whether or not the type matched a case.
        if (notification != null && v.getContext() != null && notification.getType() != null)
        {
            switch (notification.getType())
            {
                case NEWANSWERFORSTARREDQUESTION:
                case NEWANSWER:
                case ANSWERREACTION:
                case ANSWERTHANKS:
                case ANSWERTHANKSBYASKER:
                {
                    // Navigate to answer thread
                    String returnId = null;
                    // The answer id is optional; with no answer, null is passed as the answer id
                    // together with the question.
                    if (notification.getAnswer() != null)
                    {
                        returnId = notification.getAnswer().getId();
                    }
                    QuestionNavigator.openQuestionDetailWithAnswer(context,
                            notification.getQuestion(), returnId, listener, Screen.NOTIFICATIONS);
                    break;
                }

                case NEWCOMMENTFORANSWER:
                case NEWCOMMENTFORQUESTION:
                case COMMENTLIKE:
                {
                    // Uses the stored context rather than the view's, attaches the notification's
                    // answer as the "answer" extra for all three comment types, and skips the
                    // launch (request code 101) when no launcher is set.
                    Intent intent = new Intent(context, CommentStreamActivity.class);
                    intent.putExtra("answer", notification.getAnswer());
                    if (listener != null)
                    {
                        listener.launchActivity(intent, 101);
                    }
                    break;
                }

                case QUESTIONSTAR:
                case NEWQUESTION:
                case QUESTIONMATCH:
                {
                    // Navigate to the correct question details page
                    QuestionNavigator.openQuestionDetail(context,
                            notification.getQuestion(), listener, Screen.NOTIFICATIONS);
                    break;
                }

                // This case builds the intent from the tapped view's context and calls the
                // launcher without a null check, so follower notifications require a listener to
                // be set.
                case NEWFOLLOWER:
                {
                    // Open the profile page
                    Intent intent = HuddleProfileActivity
                            .createIntent(v.getContext(), notification.getByUser());
                    listener.launchActivity(intent, 113);
                    break;
                }
            }

            // Mark as read
            markAsRead();
        }
    }

    private void markAsRead()
    {
        // The read request is sent on the API's scheduler with results delivered on the main
        // thread; the observer's callbacks take no action, so the server's answer does not change
        // this row.
        rx.Subscription subscription = mSwaggerNetworkApi.getNotificationApi()
                .notificationRead(notification.getId())
                .subscribeOn(mSwaggerNetworkApi.getScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Observer<Void>()
                {
                    @Override
                    public void onCompleted()
                    {
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                    }

                    @Override
                    public void onNext(Void aVoid)
                    {
                        onNotificationRead(aVoid);
                    }

                    public void onNotificationRead(Void aVoid)
                    {
                    }
                });

        // The subscription is registered only when a Subscriber was supplied.
        if (subscriptions != null)
        {
            subscriptions.subscribe(subscription);
        }

        // The local flag flips to read as soon as the request is started, without waiting for the
        // server.
        setRead(true);
    }

    /**
     * Get the preview text for notification item
     * @return Preview card summary text
     */
    public CharSequence getPreviewText()
    {
        CharSequence previewText = null;
        // Question-centred types show the question title, answer-centred types show the first text
        // of the answer body, and COMMENTLIKE shows the comment body. NEWFOLLOWER and any unlisted
        // type return null, as does a missing question, answer or comment.
        if (notification != null && notification.getType() != null)
        {
            switch (notification.getType())
            {
                case NEWANSWERFORSTARREDQUESTION:
                case NEWANSWER:
                case QUESTIONSTAR:
                case NEWQUESTION:
                case QUESTIONMATCH:
                case NEWCOMMENTFORQUESTION:
                    previewText = getQuestionText();
                    break;

                case ANSWERREACTION:
                case ANSWERTHANKS:
                case ANSWERTHANKSBYASKER:
                case NEWCOMMENTFORANSWER:
                    previewText = getAnswerPreview();
                    break;

                case COMMENTLIKE:
                    previewText = getCommentPreview();
                    break;
            }
        }

        return previewText;
    }

    private CharSequence getCommentPreview()
    {
        CharSequence text = null;
        // Null when there is no notification or no comment; the same first-text extraction is
        // applied to answer bodies in getAnswerPreview.
        if (notification != null && notification.getComment() != null)
        {
            text = PostUtils.getFirstText(notification.getComment().getBody());
        }

        return text;
    }

    private CharSequence getQuestionText()
    {
        CharSequence text = null;
        if (notification != null && notification.getQuestion() != null)
        {
            text = QuestionTitleUtils.getTitleText(notification.getQuestion());
        }

        return text;
    }

    private CharSequence getAnswerPreview()
    {
        CharSequence preview = null;
        if (notification != null && notification.getAnswer() != null)
        {
            preview = PostUtils.getFirstText(notification.getAnswer().getBody());
        }

        return preview;
    }

    /**
     * Get formatted message string
     *
     * @return Formatted string
     */
    public SpannableStringBuilder buildStyledText()
    {
        String fullMessage;
        String subject = null;
        String suffix = "";
        SpannableStringBuilder notificationMessage = null;
        boolean isThanks = false;
        if (notification != null && context != null && notification.getType() != null)
        {
            // The subject defaults to the hb_notifications_someone string and is replaced by the
            // sender's handle, or failing that by the sender's name; empty strings count as
            // missing.
            subject = context.getString(R.string.hb_notifications_someone);
            if (notification.getByUser() != null
                    && !TextUtils.isEmpty(notification.getByUser().getHandle()))
            {
                subject = notification.getByUser().getHandle();
            }
            else if (notification.getByUser() != null
                    && !TextUtils.isEmpty(notification.getByUser().getName()))
            {
                subject = notification.getByUser().getName();
            }


            // Each type picks a format string with the subject as its first argument; the spans
            // below assume every formatted message begins with the subject followed directly by
            // the suffix.
            switch (notification.getType())
            {
                case NEWANSWERFORSTARREDQUESTION:
                {
                    fullMessage = context.getString(R.string.hb_notification_new_answer_followed_question, subject);
                    break;
                }
                case NEWANSWER:
                {
                    fullMessage = context.getString(R.string.hb_notification_new_answer, subject);
                    break;
                }

                case ANSWERREACTION:
                {
                    fullMessage = context.getString(R.string.hb_notification_answer_reaction, subject);
                    break;
                }

                case ANSWERTHANKS:
                {
                    fullMessage = context.getString(R.string.hb_notification_said_thanks, subject);
                    isThanks = true;
                    break;
                }

                case ANSWERTHANKSBYASKER:
                {
                    // Here suffix is filled so that the highlighted range covers the subject plus
                    // the short-form string; the format string must place that string right after
                    // the subject.
                    suffix = context.getString(R.string.hb_notifications_original_poster_short_form);
                    fullMessage = context.getString(R.string.hb_notification_original_poster_said_thanks, subject, suffix);
                    isThanks = true;
                    break;
                }

                case QUESTIONSTAR:
                {
                    fullMessage = context.getString(R.string.hb_notification_question_star, subject);
                    break;
                }

                case NEWQUESTION:
                {
                    fullMessage = context.getString(R.string.hb_notification_new_question, subject);
                    break;
                }

                case QUESTIONMATCH:
                {
                    // Picks the plural or the singular possessive suffix depending on whether the
                    // subject ends with the hb_notifications_s_ending string; the chosen suffix is
                    // both formatted into the message and counted in the highlighted length.
                    if (subject.endsWith(context.getString(R.string.hb_notifications_s_ending)))
                    {
                        suffix = context.getString(R.string.hb_notifications_plural_possessive_suffix);
                    }
                    else
                    {
                        suffix = context.getString(R.string.hb_notifications_possessive_suffix);
                    }

                    fullMessage = context.getString(R.string.hb_notification_match_question, subject, suffix);
                    break;
                }

                case NEWFOLLOWER:
                {
                    fullMessage = context.getString(R.string.hb_notification_new_follower, subject);
                    break;
                }

                case NEWCOMMENTFORANSWER:
                {
                    fullMessage = context.getString(R.string.hb_notification_new_comment_answer, subject);
                    break;
                }

                case NEWCOMMENTFORQUESTION:
                {
                    fullMessage = context.getString(R.string.hb_notification_new_comment_question, subject);
                    break;
                }

                case COMMENTLIKE:
                {
                    fullMessage = context.getString(R.string.hb_notification_liked_your_comment, subject);
                    break;
                }

                default:
                {
                    // Types without a case return null, the same result as when the notification,
                    // context or type is missing.
                    return null;
                }
            }

            // Start building from subject to end
            notificationMessage = new SpannableStringBuilder();

            // Build spannable string
            SpannableString spannable = new SpannableString(fullMessage);

            // Bold subject and highlight it
            int subjectEndIndex = subject.length() + suffix.length();
            // Worked example: a 5-character subject with an empty suffix gives subjectEndIndex 5.
            // Characters 0 to 4 get the name colour and bold, and the rest gets the message colour
            // and normal style. The message must be at least subjectEndIndex long, or setSpan
            // throws IndexOutOfBoundsException.
            spannable.setSpan(nameColorSpan, 0, subjectEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(boldNameSpan, 0, subjectEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Add color to the rest of the string
            spannable.setSpan(messageColorSpan, subjectEndIndex, fullMessage.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(normalSpan, subjectEndIndex, fullMessage.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Only the two thanks types get this extra highlight, and only on the first occurrence
            // of the thanks string found by indexOf; if the formatted message lacks it, nothing
            // extra is styled.
            if (isThanks)
            {
                String thanks = context.getString(R.string.hb_notifications_thanks);
                if (fullMessage.contains(thanks))
                {
                    int startIndex = fullMessage.indexOf(thanks);
                    int endIndex = startIndex + thanks.length();
                    spannable.setSpan(thanksColorSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannable.setSpan(boldThanksSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            notificationMessage.append(spannable);
        }

        return notificationMessage;
    }

    public String getTimestamp()
    {
        String timeStamp = null;
        if (notification != null && context != null && notification.getType() != null)
        {
            // Null unless the notification, context and type are all present; turning the creation
            // time into relative text is left to TimeUtils.formatTimeAgo.
            timeStamp = TimeUtils.formatTimeAgo(context, notification.getCreatedAt());
        }

        return timeStamp;
    }

    /**
     * Check if notification is read
     *
     * @return Whether notification has been read or not
     */
    public boolean isRead()
    {
        return notification != null && notification.getRead();
    }

    /**
     * Set notification as is read
     *
     * @param read Whether this notification is read or not
     */
    public void setRead(boolean read)
    {
        // With no notification, no flag is stored, but bindings are still notified.
        if (notification != null)
        {
            notification.setRead(read);
        }
        // Notify bindings of the read state
        notifyPropertyChanged(72);
    }

    /**
     * @return Whether notification has been viewed
     */
    public boolean isViewed()
    {
        // Viewed is a separate flag from read; a null notification counts as neither.
        return notification != null && notification.getViewed();
    }
}

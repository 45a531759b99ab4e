/*
 * Starts the question, answer and comment post services from intents as the app would, then reads
 * what reaches the StubServer backend and the notifications those services show. Each service is
 * built and started by hand, so any service intent fired by a notification button must be fed back
 * into the same ServiceController with a new start id. The helpers poll for up to 10 seconds while
 * draining the main looper, because posting runs in the background. Titles carry a random tag so
 * matching ignores posts left by other tests on the same server.
 */
package com.yahoo.mobile.android.heartbeat.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.yahoo.mobile.android.heartbeat.TestHeartBeatApplication;
import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.activity.DetailQuestionActivity;
import com.yahoo.mobile.android.heartbeat.fragments.BasePostCreationFragment;
import com.yahoo.mobile.android.heartbeat.swagger.model.Category;
import com.yahoo.mobile.android.heartbeat.swagger.model.Entity;
import com.yahoo.mobile.android.heartbeat.swagger.model.TextEntity;

import java.util.ArrayList;
import java.util.UUID;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendService;
import stubserver.StubServer;

/** Posting a question, an answer and a comment through their services, and the notification buttons. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestHeartBeatApplication.class)
public class PostServicesTest {

    /**
     * Every test reads posted content back from this backend and uses failNext on it to force one
     * failed request.
     */
    private final BackendService server = StubServer.start().service(BackendService.class);
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);
    /**
     * The first 8 characters of a random UUID; they are appended to titles, so a post from another
     * test cannot satisfy awaitPost.
     */
    private final String tag = UUID.randomUUID().toString().substring(0, 8);

    /**
     * Builds a body of one text entity, returned as an ArrayList for the intent extras.
     */
    private static ArrayList<Entity> text(String content) {
        ArrayList<Entity> body = new ArrayList<>();
        body.add(new Entity().text(new TextEntity().content(content)));
        return body;
    }

    /**
     * Returns the first post on the server that matches, or throws "not posted" after 10 s. The
     * scan holds the server's monitor so the post map is not read while the server is adding to
     * it.
     */
    private BackendService.Post awaitPost(Predicate<BackendService.Post> match) {
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            synchronized (server) {
                for (BackendService.Post post : server.posts.values()) {
                    if (match.test(post)) {
                        return post;
                    }
                }
            }
        }
        throw new AssertionError("not posted");
    }

    /**
     * Finds a notification by its title text. String.valueOf turns a missing title into "null", so
     * such notifications never match instead of throwing.
     */
    private Notification awaitNotification(int titleId) {
        String title = app.getString(titleId);
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Notification notification : shadowOf(notifications).getAllNotifications()) {
                if (title.equals(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
                    return notification;
                }
            }
        }
        throw new AssertionError("no notification " + title);
    }

    /**
     * Success notifications are looked up under the post id's hashCode as their notification id,
     * so this helper and the null checks below depend on that id scheme.
     */
    private Notification awaitNotification(String postId) {
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Notification notification = shadowOf(notifications).getNotification(postId.hashCode());
            if (notification != null) {
                return notification;
            }
        }
        throw new AssertionError("no notification for " + postId);
    }

    /**
     * Fires the PendingIntent of the button at this index, then drains the looper so a receiver or
     * service start it causes has happened before the caller checks.
     */
    private void press(Notification notification, int action) throws Exception {
        notification.actions[action].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The category, id 11 at level 2 with parent 1, is where the posted L2 and L1 ids asserted
     * below come from. The start id is 1 because this is the service's first command.
     */
    private BackendService.Post postQuestion(String title) throws Exception {
        Intent intent = new Intent(app, QuestionPostService.class)
                .putExtra("TITLE", title)
                .putExtra("BODY_ENTITY", text("Battery life matters most."))
                .putExtra("DISABLE_SMP_FILTERING", "0")
                .putExtra("category", new Category().id(11).level(2).parent(1))
                .putExtra("postMode", BasePostCreationFragment.PostMode.NEW_POST)
                .putExtra("isManualCategory", true);
        Robolectric.buildService(QuestionPostService.class, intent).create().startCommand(0, 1);
        return awaitPost(p -> title.equals(p.title));
    }

    @Test
    public void questionIsPostedAndYesOpensIt() throws Exception {
        BackendService.Post question = postQuestion("Which phone " + tag + "?");
        // The server stores the category's own id as L2 (11) and its parent as L1 (1).
        assertEquals(Integer.valueOf(11), question.l2);
        assertEquals(Integer.valueOf(1), question.l1);
        Notification posted = awaitNotification(question.id);
        assertEquals(app.getString(R.string.hb_notif_post_success_title), posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // Button 0 on the success notification must both remove the notification and open the
        // question.
        press(posted, 0);
        assertNull(shadowOf(notifications).getNotification(question.id.hashCode()));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(DetailQuestionActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void failedAnswerCanBeCancelledAndANewOneIsPosted() throws Exception {
        BackendService.Post question = postQuestion("Best laptop " + tag + "?");
        Intent intent = new Intent(app, AnswerPostService.class)
                .putExtra("BODY_ENTITY", text("The light one."))
                .putExtra("DISABLE_SMP_FILTERING", "0")
                .putExtra("questionId", question.id)
                .putExtra("postMode", BasePostCreationFragment.PostMode.NEW_POST)
                .putExtra("answerText", "The light one.");
        // Only the next backend request fails, with status 500, so the answer post fails and a
        // later retry or new post can succeed.
        server.failNext(500, "{}");
        ServiceController<AnswerPostService> service =
                Robolectric.buildService(AnswerPostService.class, intent).create().startCommand(0, 1);
        Notification failed = awaitNotification(R.string.hb_notif_post_upload_failed);
        // The cancel button only starts a service intent; Robolectric does not run it, so the next
        // line hands it to the same service with start id 2.
        press(failed, 0);
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        assertEquals(app.getString(R.string.hb_post_cancelled), ShadowToast.getTextOfLatestToast());

        // The original intent is sent again as start id 3. The count check below proves the
        // cancelled attempt never reached the server and only this one did.
        service.withIntent(intent).startCommand(0, 3);
        BackendService.Post answer = awaitPost(p -> question.id.equals(p.questionId) && p.kind.equals("answer"));
        awaitNotification(answer.id);
        assertEquals(1, server.posts.values().stream().filter(p -> question.id.equals(p.questionId)).count());
        assertTrue(answer.body.toString().contains("The light one."));
    }

    @Test
    public void failedCommentIsRetriedAndNoDismissesItsNotice() throws Exception {
        BackendService.Post question = postQuestion("Cheapest tablet " + tag + "?");
        Intent answerIntent = new Intent(app, AnswerPostService.class)
                .putExtra("BODY_ENTITY", text("Wait for a sale."))
                .putExtra("questionId", question.id)
                .putExtra("postMode", BasePostCreationFragment.PostMode.NEW_POST);
        Robolectric.buildService(AnswerPostService.class, answerIntent).create().startCommand(0, 1);
        BackendService.Post answer = awaitPost(p -> question.id.equals(p.questionId));

        Intent intent = new Intent(app, CommentPostService.class)
                .putExtra("BODY_ENTITY", text("Which sale?"))
                .putExtra("questionId", question.id)
                .putExtra("answerId", answer.id)
                .putExtra("commentText", "Which sale?");
        // This failure hits the comment request, since the answer above was already posted.
        server.failNext(500, "{}");
        ServiceController<CommentPostService> service =
                Robolectric.buildService(CommentPostService.class, intent).create().startCommand(0, 1);
        Notification failed = awaitNotification(R.string.hb_notif_post_upload_failed);
        press(failed, 1);
        // The retry intent comes from the button; delivering it as start id 2 makes the service
        // post the comment again.
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        BackendService.Post comment = awaitPost(p -> answer.id.equals(p.answerId));

        press(awaitNotification(comment.id), 1);
        assertNull(shadowOf(notifications).getNotification(comment.id.hashCode()));
    }
}

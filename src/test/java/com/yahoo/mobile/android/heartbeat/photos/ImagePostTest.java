/*
 * Covers posting with an image from the ask and answer screens, including upload failures and
 * cancelling. askWithImage signs a user in, feeds a picked file to the ask fragment as a gallery
 * result, and taps done. It then runs the QuestionPostService it started by hand, since
 * Robolectric does not run started services itself. The tests wait on the backend's posts and on
 * the notification manager, then check the stored body, the image URLs and bytes, and the
 * notifications shown. The photo upload service is driven through failNextUploads and the
 * notifications' action intents.
 */
package com.yahoo.mobile.android.heartbeat.photos;

import static com.yahoo.mobile.android.photos.sdk.upload.UploadManagerTest.image;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.activity.Screens;
import com.yahoo.mobile.android.heartbeat.TestHeartBeatApplication;
import com.yahoo.mobile.android.heartbeat.activity.AnswerQuestionActivity;
import com.yahoo.mobile.android.heartbeat.activity.AskQuestionActivity;
import com.yahoo.mobile.android.heartbeat.binding2.AskQuestionFragmentBinding;
import com.yahoo.mobile.android.heartbeat.fragments.AskQuestionFragment;
import com.yahoo.mobile.android.heartbeat.network.SwaggerNetworkApi;
import com.yahoo.mobile.android.heartbeat.service.AnswerPostService;
import com.yahoo.mobile.android.heartbeat.service.QuestionPostService;
import com.yahoo.mobile.android.heartbeat.start.SignedInStart;
import com.yahoo.mobile.android.heartbeat.swagger.model.Entity;
import com.yahoo.mobile.android.heartbeat.swagger.model.ImageEntity;
import com.yahoo.mobile.android.heartbeat.swagger.model.Question;
import com.yahoo.mobile.client.share.account.ShadowSSLCertificateSocketFactory;
import com.yahoo.squidi.DependencyInjector;

import java.io.File;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendService;
import stubserver.PhotoUploadService;
import stubserver.StubServer;

/** A question with a picked image: the image goes up through the photos SDK and the question carries it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestHeartBeatApplication.class, shadows = ShadowSSLCertificateSocketFactory.class)
public class ImagePostTest {

    /**
     * Each test instance gets the server and its two services: posts and users on one, uploaded
     * media on the other.
     */
    private final StubServer stub = StubServer.start();
    private final BackendService backend = stub.service(BackendService.class);
    private final PhotoUploadService photos = stub.service(PhotoUploadService.class);
    private final Application app = RuntimeEnvironment.getApplication();

    /** Signs a new user in, picks a made image on the ask screen, taps done; returns the started post service. */
    private ServiceController<QuestionPostService> askWithImage(String user, String title, File picked) throws Exception {
        AppCompatActivity main = SignedInStart.mainScreen(user);
        AppCompatActivity ask = Robolectric.buildActivity(AskQuestionActivity.class,
                new Intent(main, AskQuestionActivity.class)).setup().get();
        AskQuestionFragment fragment = (AskQuestionFragment) ask.getSupportFragmentManager()
                .findFragmentByTag("questionFragmentTag");
        AskQuestionFragmentBinding binding = DataBindingUtil.getBinding(fragment.getView());
        // The gallery's answer to the picker (request 1).
        fragment.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The preview row appears only after the picked file is read, so typing and tapping done
        // before it would post without the image.
        SignedInStart.await(() -> binding.imagePreviews.getChildCount() > 0);
        binding.answerEditText.setText(title);
        Screens.tapAction(ask, R.id.action_done);
        Intent started;
        // Pops started services until the question post service. Any other services started on the
        // way are skipped.
        do {
            started = shadowOf(app).getNextStartedService();
        } while (!started.getComponent().getClassName().equals(QuestionPostService.class.getName()));
        // Tapping done hands the post to the service and finishes the ask screen at once.
        assertTrue(ask.isFinishing());
        // Creates the service and delivers the intent with startId 1. The controller is returned
        // so later intents can reach the same instance.
        return Robolectric.buildService(QuestionPostService.class, started).create().startCommand(0, 1);
    }

    /** The stored question with this title, or null. */
    private BackendService.Post posted(String title) {
        // Reads the posts map while holding the backend's monitor, and returns the first post
        // whose title matches.
        synchronized (backend) {
            return backend.posts.values().stream().filter(p -> title.equals(p.title)).findFirst().orElse(null);
        }
    }

    @Test
    public void questionCarriesTheUploadedImage() throws Exception {
        String user = "imager" + System.nanoTime() % 100000;
        // A generated 120×90 PNG; the width is checked against the server's original image below.
        File picked = image("figs.png", 120, 90);
        String title = "Are these figs ripe " + user + "?";
        askWithImage(user, title, picked);
        SignedInStart.await(() -> posted(title) != null);

        BackendService.Post posted = posted(title);
        // The question read back through the app's API holds the server's image of the picked file.
        Question question = DependencyInjector.get(SwaggerNetworkApi.class, new Annotation[0]).getQuestionApi()
                .getQuestionAndFields(posted.id, null, null).toBlocking().first().getQuestion();
        ImageEntity image = null;
        // Keeps the first image of the last body entity that has images. It stays null, and the
        // checks below fail, if no entity has one.
        for (Entity entity : question.getBody()) {
            if (entity.getImages() != null) {
                image = entity.getImages().get(0);
            }
        }
        assertEquals(ImageEntity.ImageFromEnum.USER_UPLOADED_IMAGE, image.getImageFrom());
        assertEquals(Integer.valueOf(120), image.getOriginal().getWidth());
        // Large and original share one source URL, while the thumbnail's URL holds the "_q."
        // marker.
        assertEquals(image.getLarge().getSrc(), image.getOriginal().getSrc());
        assertTrue(image.getThumbnail().getSrc().contains("_q."));
        // The bytes served at the large URL equal the picked file, so the image was stored
        // unchanged.
        try (InputStream in = new URL(image.getLarge().getSrc()).openStream()) {
            assertArrayEquals(Files.readAllBytes(picked.toPath()), in.readAllBytes());
        }
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // The success notification is posted under the hash code of the new post's id.
        SignedInStart.await(() -> shadowOf(notifications).getNotification(posted.id.hashCode()) != null);
        Notification done = shadowOf(notifications).getNotification(posted.id.hashCode());
        assertEquals(app.getString(R.string.hb_notif_post_success_title), done.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void answerCarriesThePhotoPickedWithItsPhotoButton() throws Exception {
        String user = "snapper" + System.nanoTime() % 100000;
        // Granted so that the gallery choice can read the picked file.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        String title = "What bird is this " + user + "?";
        // Creates the question on the server directly; only its id and title are needed to open
        // the answer screen.
        String questionId = Screens.question("", title, null);
        AppCompatActivity main = SignedInStart.mainScreen(user);
        Question question = new Question().title(title);
        question.setId(questionId);
        AppCompatActivity answer = Robolectric.buildActivity(AnswerQuestionActivity.class,
                AnswerQuestionActivity.createIntent(main, question, null)).setup().get();

        // Photo asks camera or gallery; the gallery answers with the picked file.
        answer.findViewById(R.id.gallery_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult gallery = shadowOf(answer).getNextStartedActivityForResult();
        shadowOf(answer).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(image("robin.png", 90, 90))));
        // The photo shows as a row under the answer's text.
        SignedInStart.await(() -> ((RecyclerView) answer.findViewById(R.id.compose_recyclerview)).getChildCount() == 2);
        Screens.tapAction(answer, R.id.action_done);
        // Runs the answer post service from the next started intent with startId 1.
        Robolectric.buildService(AnswerPostService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        SignedInStart.await(() -> {
            synchronized (backend) {
                return backend.posts.values().stream().anyMatch(p -> questionId.equals(p.questionId)
                        && p.body.toString().contains(PhotoUploadService.HOST));
            }
        });
    }

    @Test
    public void failedUploadIsRetriedThenReportedAndTheRetryButtonPostsIt() throws Exception {
        String user = "retrier" + System.nanoTime() % 100000;
        String title = "Why is my bread flat " + user + "?";
        // The next three uploads to the photo service fail; each failure uses up one count.
        photos.failNextUploads = 3;
        ServiceController<QuestionPostService> service = askWithImage(user, title, image("bread.png", 80, 60));

        // The SDK retried each outage; on the third the app gives up and the service shows its failure.
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        String failedTitle = app.getString(R.string.hb_notif_photo_upload_failed);
        SignedInStart.await(() -> shadowOf(notifications).getAllNotifications().stream().anyMatch(
                n -> failedTitle.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))));
        // Zero means all three failures were used, one per attempt, before the app gave up.
        assertEquals(0, photos.failNextUploads);
        assertNull(posted(title));

        Notification failed = shadowOf(notifications).getAllNotifications().stream().filter(
                n -> failedTitle.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))).findFirst().get();
        // actions[1] is the failed notification's retry button; sending it starts the post service
        // again.
        failed.actions[1].actionIntent.send();
        // Pauses with a condition that never holds, to let the retry intent be queued before it is
        // read.
        SignedInStart.await(() -> false, 1);
        // Delivers the retry intent to the same service instance as startId 2.
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        SignedInStart.await(() -> posted(title) != null);
        assertTrue(posted(title).body.toString().contains(PhotoUploadService.HOST));
    }

    @Test
    public void cancelWhileUploadingPostsNothing() throws Exception {
        String user = "canceller" + System.nanoTime() % 100000;
        String title = "Is this mould " + user + "?";
        ServiceController<QuestionPostService> service = askWithImage(user, title, image("mould.png", 100, 100));

        // The uploading notification's only button.
        shadowOf(service.get()).getLastForegroundNotification().actions[0].actionIntent.send();
        // Runs the main looper so the cancel button's intent is queued as a started service.
        shadowOf(Looper.getMainLooper()).idle();
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        assertEquals(app.getString(R.string.hb_post_cancelled), ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(service.get()).isForegroundStopped());

        // Whether the upload then fails (its local copy is gone) or ends, nothing follows.
        SignedInStart.await(() -> false, 3);
        assertNull(posted(title));
        assertTrue(shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
    }
}

/*
 * Creates a 200×200 PNG, signs a new user in, and picks that file as the profile picture through
 * the gallery choice. It waits until the photo service holds the upload and the app's upload
 * manager has none pending. Then it submits create-profile and reads the new user from the
 * backend. The user's profile image must be a photo-service media URL serving the same bytes as
 * the file.
 */
package com.yahoo.mobile.android.heartbeat.photos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.yahoo.mobile.android.heartbeat.TestHeartBeatApplication;
import com.yahoo.mobile.android.heartbeat.binding2.CreateProfileFragmentBinding;
import com.yahoo.mobile.android.heartbeat.navigation.MediaView;
import com.yahoo.mobile.android.heartbeat.start.SignedInStart;
import com.yahoo.mobile.client.share.account.ShadowSSLCertificateSocketFactory;
import com.yahoo.squidi.DependencyInjector;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.net.URL;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubserver.BackendService;
import stubserver.PhotoUploadService;
import stubserver.StubServer;

/** The profile picture of create-profile: picked, "cropped", uploaded, and sent with the new profile. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestHeartBeatApplication.class, shadows = ShadowSSLCertificateSocketFactory.class)
public class ProfileImageTest {

    @Test
    public void createProfileSendsTheUploadedProfileImage() throws Exception {
        StubServer stub = StubServer.start();
        BackendService backend = stub.service(BackendService.class);
        PhotoUploadService photos = stub.service(PhotoUploadService.class);
        Application app = RuntimeEnvironment.getApplication();
        // Granted so that the picked file can be read from the gallery result.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        String user = "portrait" + System.nanoTime() % 100000;
        File picked = new File(app.getFilesDir(), "me.png");
        BufferedImage face = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        face.getGraphics().fillOval(40, 40, 120, 120);
        // A white filled oval on black, written as PNG into the app's files directory.
        ImageIO.write(face, "png", picked);

        AppCompatActivity intro = SignedInStart.launch();
        SignedInStart.signIn(intro, user);
        // The screen shown after sign-in is create-profile; its binding is read from the shown
        // fragment's view.
        CreateProfileFragmentBinding binding = DataBindingUtil.getBinding(SignedInStart.shown(intro).getView());
        // The picture button asks camera or gallery; the gallery answers with the picked file.
        binding.backButton.performClick();
        ListView sources = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        sources.performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult gallery = shadowOf(intro).getNextStartedActivityForResult();
        shadowOf(intro).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The injected MediaView is cast to PhotoUploadManager to reach its pendingUploads.
        PhotoUploadManager uploads = (PhotoUploadManager) DependencyInjector.get(MediaView.class, new Annotation[0]);
        // Both conditions are needed: media present on the server and nothing pending in the app.
        SignedInStart.await(() -> !photos.media.isEmpty() && uploads.pendingUploads.isEmpty());
        // Runs the main looper so the finished upload reaches the screen before the profile is
        // sent.
        shadowOf(Looper.getMainLooper()).idle();

        SignedInStart.createProfile(intro, "Ada " + user, user, user + "@mail.example");
        SignedInStart.await(intro::isFinishing);
        BackendService.User created;
        synchronized (backend) {
            // get() fails the test if no user has the handle.
            created = backend.users.values().stream().filter(u -> user.equals(u.handle)).findFirst().get();
        }
        // The URL is also the failure message, so a wrong value shows in the report.
        assertTrue(created.profileImg, created.profileImg.startsWith("https://" + PhotoUploadService.HOST + "/v1/media/"));
        try (InputStream in = new URL(created.profileImg).openStream()) {
            assertArrayEquals(Files.readAllBytes(picked.toPath()), in.readAllBytes());
        }
    }
}

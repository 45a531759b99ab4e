/*
 * Drives the feedback form activity against a stub feedback server and checks what it sends. The
 * first test signs in, taps send with only an email filled in and waits for the empty-comment
 * message. It then picks a screenshot through a faked gallery result, chooses a topic, writes a
 * comment and sends. The server must then hold one report with those fields, a non-empty
 * screenshot file and custom fields carrying the user's id, and the form must finish with
 * RESULT_OK. The second test sends without a topic and expects no tags field. Each test clears the
 * server's reports first, so the counts are per test.
 */
package com.yahoo.mobile.android.heartbeat.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.TestHeartBeatApplication;
import com.yahoo.mobile.android.heartbeat.activity.HuddleFeedbackActivity;
import com.yahoo.mobile.android.heartbeat.activity.Screens;
import com.yahoo.mobile.android.heartbeat.start.SignedInStart;
import com.yahoo.mobile.client.share.account.ShadowSSLCertificateSocketFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import stubserver.FeedbackService;
import stubserver.StubServer;

/** The app's own feedback form, opened from the drawer's "send feedback" item. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestHeartBeatApplication.class, shadows = ShadowSSLCertificateSocketFactory.class)
public class HuddleFeedbackFragmentTest {

    @Test
    public void anEmptyCommentIsRefusedAndACommentWithScreenshotReachesTheServer() throws Exception {
        FeedbackService server = StubServer.start().service(FeedbackService.class);
        server.reports().clear();
        // A user name made distinct per run from the nanosecond clock modulo 100000; the custom
        // fields are later checked for it.
        String user = "fb" + System.nanoTime() % 100000;
        SignedInStart.mainScreen(user);

        Activity form = Robolectric.buildActivity(HuddleFeedbackActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.email_et)).setText("ada@mail.example");
        form.findViewById(R.id.send_button).performClick();
        String refused = form.getString(R.string.hb_feedback_empty_message);
        // Waits until the refusal text appears anywhere in the form's window view tree, rather
        // than checking only once.
        SignedInStart.await(() -> Screens.hasText(form.getWindow().getDecorView(), refused));

        // a screenshot picked from the gallery
        form.findViewById(R.id.screenshot_button).performClick();
        // The screenshot button starts an activity for result; its intent is taken from the shadow
        // so that the result goes back to that same request.
        ShadowActivity.IntentForResult picker = shadowOf(form).getNextStartedActivityForResult();
        File png = File.createTempFile("shot", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A 40 by 30 bitmap written as PNG at quality 100 gives a real, non-empty image file
            // to attach.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Returning RESULT_OK with the file's Uri as data is how the form learns which image was
        // picked; the preview then becomes visible.
        shadowOf(form).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        SignedInStart.await(() -> form.findViewById(R.id.image_preview).getVisibility() == View.VISIBLE);
        ((Spinner) form.findViewById(R.id.tag_list)).setSelection(2);
        ((EditText) form.findViewById(R.id.feedback_et)).setText("The feed is slow");
        form.findViewById(R.id.send_button).performClick();

        // Waits both for a report to arrive and for the form to be finishing, since neither has to
        // have happened when the click returns.
        SignedInStart.await(() -> !server.reports().isEmpty() && form.isFinishing());
        assertEquals(1, server.reports().size());
        FeedbackService.Report report = server.reports().get(0);
        assertEquals("The feed is slow", report.fields.get("description"));
        assertEquals("ada@mail.example", report.fields.get("email"));
        // Spinner position 2 is expected to come through as this tag label in the report.
        assertEquals("Slowness or instability", report.fields.get("tags"));
        assertTrue(report.files.get("screenshot.png").length > 0);
        String custom = new String(report.files.get("customfields.json"), StandardCharsets.UTF_8);
        // The custom fields file is UTF-8 JSON whose yId must equal the signed-in user name; on
        // failure, the message shows the whole file.
        assertTrue(custom, custom.contains("\"yId\":\"" + user + "\""));
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
    }

    @Test
    public void aCommentWithoutATopicIsSentWithoutTags() throws Exception {
        FeedbackService server = StubServer.start().service(FeedbackService.class);
        server.reports().clear();
        Activity form = Robolectric.buildActivity(HuddleFeedbackActivity.class).setup().get();
        // Idling the main looper lets the form finish its pending start-up work before the fields
        // are filled in.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) form.findViewById(R.id.email_et)).setText("ada@mail.example");
        ((EditText) form.findViewById(R.id.feedback_et)).setText("The feed is slow");
        form.findViewById(R.id.send_button).performClick();

        SignedInStart.await(() -> !server.reports().isEmpty());
        // With the spinner left untouched, the report has no tags field at all, not an empty one.
        assertNull(server.reports().get(0).fields.get("tags"));
    }
}

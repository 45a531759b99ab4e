/*
 * Drives the feedback form against FeedbackService started by StubServer. setUp clears stored
 * reports and registers FeedbackLifecycleCallbacks with a product key and options, and tests then
 * open UserFeedbackActivity over a plain screen, fill its fields and press send. Reports are
 * awaited on the server and their fields and files checked; a refused report is checked through
 * the toast it shows, and a shake through the activity it starts.
 */
package com.yahoo.mobile.client.android.libs.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import stubserver.FeedbackService;
import stubserver.StubServer;

/**
 * The screenshot waits below idle the main looper 200 ms; sends are awaited by polling the server.
 */
@RunWith(RobolectricTestRunner.class)
public class UserFeedbackActivityTest {

    private FeedbackService server;

    @Before
    public void setUp() {
        server = StubServer.start().service(FeedbackService.class);
        // Reports are cleared so each test's count starts at zero.
        server.reports().clear();
        // As HeartBeatApplication.initFeedback registers it.
        Map<String, Object> options = new HashMap<>();
        options.put("EnableScreenshot", true);
        options.put("ProductSpecificTags", Arrays.asList("other"));
        options.put("IncludeLogs", false);
        options.put("ShowFloatingActionButton", false);
        Application app = RuntimeEnvironment.getApplication();
        // The key passed here is what the report's product field must carry.
        app.registerActivityLifecycleCallbacks(new FeedbackLifecycleCallbacks(app, "product-key", options));
    }

    @Test
    public void commentAndScreenshotReachTheFeedbackServer() throws Exception {
        ActivityController<UserFeedbackActivity> form = openForm();
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS); // screenshot capture
        ((EditText) form.get().findViewById(FeedbackResources.Ids.comments)).setText("The feed is slow");
        form.get().findViewById(FeedbackResources.Ids.feedback_send_button).performClick();

        awaitReport();
        FeedbackService.Report report = server.reports().get(0);
        // The product key registered in setUp comes back as the product field.
        assertEquals("product-key", report.fields.get("product"));
        assertEquals("The feed is slow", report.fields.get("description"));
        // With no address chosen, the email field is "Anonymous".
        assertEquals("Anonymous", report.fields.get("email"));
        // The screenshot is sent as a file named screenshot.png and must not be empty.
        assertTrue(report.files.get("screenshot.png").length > 0);
        // A sent report closes the form.
        assertTrue(form.get().isFinishing());
    }

    @Test
    public void aTypedEmailAddressIsSentWithTheReport() throws Exception {
        ActivityController<UserFeedbackActivity> form = openForm();
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS); // screenshot capture
        Spinner by = (Spinner) form.get().findViewById(FeedbackResources.Ids.by_id);
        by.setSelection(by.getCount() - 1); // "Other email address"
        // Lets the selection's handling run before the email field is filled.
        ShadowLooper.idleMainLooper();
        // typed and sent while the email field keeps the focus
        ((EditText) form.get().findViewById(FeedbackResources.Ids.etEmailId)).setText("ada@mail.example");
        ((EditText) form.get().findViewById(FeedbackResources.Ids.comments)).setText("The feed is slow");
        form.get().findViewById(FeedbackResources.Ids.feedback_send_button).performClick();

        awaitReport();
        // The typed address replaces "Anonymous".
        assertEquals("ada@mail.example", server.reports().get(0).fields.get("email"));
    }

    @Test
    public void aRefusedReportShowsTheErrorMessage() throws Exception {
        ActivityController<UserFeedbackActivity> form = openForm();
        // no comment: the feedback server refuses the report
        form.get().findViewById(FeedbackResources.Ids.feedback_send_button).performClick();

        // The expected text is read from the form's own string resource.
        String error = RuntimeEnvironment.getApplication().getString(FeedbackResources.Strings.feedback_error);
        long deadline = System.currentTimeMillis() + 10000;
        // Polls for up to ten seconds, idling the main looper each 50 ms so the toast can be
        // shown.
        while (!error.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(error, org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // Nothing reached the server's stored reports.
        assertTrue(server.reports().isEmpty());
    }

    @Test
    public void aShakeOpensTheFeedbackForm() {
        Application app = RuntimeEnvironment.getApplication();
        android.hardware.SensorManager sensors = (android.hardware.SensorManager) app.getSystemService(android.content.Context.SENSOR_SERVICE);
        org.robolectric.shadows.ShadowSensorManager shadowSensors = org.robolectric.Shadows.shadowOf(sensors);
        android.hardware.Sensor accelerometer = org.robolectric.shadows.ShadowSensor.newInstance(android.hardware.Sensor.TYPE_ACCELEROMETER);
        // An accelerometer must exist for shake events to be delivered.
        shadowSensors.addSensor(accelerometer);
        // A screen of the app is set up before the events are sent.
        Robolectric.buildActivity(FragmentActivity.class).setup();

        // A reading near gravity alone (9.8 on the z axis) counts as no shake, so nothing is
        // started.
        shadowSensors.sendSensorEventToListeners(org.robolectric.shadows.SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[] {0f, 0f, 9.8f}).build());
        assertEquals(null, org.robolectric.Shadows.shadowOf(app).getNextStartedActivity());

        // A jolt of 30 on the x axis counts as a shake and starts the feedback form.
        shadowSensors.sendSensorEventToListeners(org.robolectric.shadows.SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[] {30f, 0f, 0f}).build());
        Intent started = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(UserFeedbackActivity.class.getName(), started.getComponent().getClassName());
    }

    /** Opens the feedback form over a screen of the app. */
    private static ActivityController<UserFeedbackActivity> openForm() {
        // A plain screen of the app is set up first, so the form opens over it.
        Robolectric.buildActivity(FragmentActivity.class).setup();
        return Robolectric.buildActivity(UserFeedbackActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserFeedbackActivity.class)).setup();
    }

    /** Waits up to ten seconds for the feedback server to receive one report. */
    private void awaitReport() throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        // Polls every 50 ms without idling the main looper.
        while (server.reports().isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        // Exactly one report, so a doubled send fails the test as well as a missing one.
        assertEquals(1, server.reports().size());
    }
}

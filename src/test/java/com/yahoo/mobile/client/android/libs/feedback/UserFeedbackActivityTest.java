package com.yahoo.mobile.client.android.libs.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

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

@RunWith(RobolectricTestRunner.class)
public class UserFeedbackActivityTest {

    private FeedbackService server;

    @Before
    public void setUp() {
        server = StubServer.start().service(FeedbackService.class);
        server.reports().clear();
        // As HeartBeatApplication.initFeedback registers it.
        Map<String, Object> options = new HashMap<>();
        options.put("EnableScreenshot", true);
        options.put("ProductSpecificTags", Arrays.asList("other"));
        options.put("IncludeLogs", false);
        options.put("ShowFloatingActionButton", false);
        Application app = RuntimeEnvironment.getApplication();
        app.registerActivityLifecycleCallbacks(new FeedbackLifecycleCallbacks(app, "product-key", options));
    }

    @Test
    public void commentAndScreenshotReachTheFeedbackServer() throws Exception {
        Robolectric.buildActivity(FragmentActivity.class).setup();
        ActivityController<UserFeedbackActivity> form = Robolectric.buildActivity(UserFeedbackActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserFeedbackActivity.class)).setup();
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS); // screenshot capture
        ((EditText) form.get().findViewById(FeedbackResources.Ids.comments)).setText("The feed is slow");
        form.get().findViewById(FeedbackResources.Ids.feedback_send_button).performClick();

        long deadline = System.currentTimeMillis() + 10000;
        while (server.reports().isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        assertEquals(1, server.reports().size());
        FeedbackService.Report report = server.reports().get(0);
        assertEquals("product-key", report.fields.get("product"));
        assertEquals("The feed is slow", report.fields.get("description"));
        assertEquals("Anonymous", report.fields.get("email"));
        assertTrue(report.files.get("screenshot.png").length > 0);
        assertTrue(form.get().isFinishing());
    }
}

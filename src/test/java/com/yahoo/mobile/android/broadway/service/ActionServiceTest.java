/*
 * Checks how ActionService.handleClick and IntentLauncher.launchUri turn URIs into started
 * activities. The shadow package manager decides which intents resolve, and the shadow activity
 * shows what was started.
 */
package com.yahoo.mobile.android.broadway.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActionServiceTest {
    /** Links are opened from a view in an activity, as the app does. */
    private final Activity app = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Registers a browser activity for ACTION_VIEW of exactly this URI, so only that URI resolves.
     */
    private void addBrowserFor(Uri uri) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "browser";
        info.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, uri), info);
    }

    @Test
    public void navSchemeIsKeptFromTheFallbackWhileOtherLinksOpen() {
        ActionService actions = new ActionService();
        // URIs of the custom scheme nav are not opened even though a browser resolves them:
        // handleClick returns false and starts nothing.
        actions.setCustomScheme("nav");
        Uri nav = Uri.parse("nav://question/1");
        addBrowserFor(nav);

        assertFalse(actions.handleClick(app, null, null, null, null, nav));
        assertNull(shadowOf(app).getNextStartedActivity());

        Uri web = Uri.parse("https://example.com/a");
        addBrowserFor(web);
        // An https link that resolves is opened with ACTION_VIEW, and handleClick returns true.
        assertTrue(actions.handleClick(app, null, null, null, null, web));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(web, started.getData());
    }

    @Test
    public void callActionDialsTheNumber() {
        assertTrue(new ActionService().handleClick(app, null, null, null, null,
                Uri.parse("action://app/call?q=5551234")));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, started.getAction());
        assertEquals(Uri.parse("tel:5551234"), started.getData());
    }

    @Test
    public void launchUriStartsNothingWhenNoActivityResolves() {
        Uri uri = Uri.parse("https://example.com/b");
        // With no resolver for the URI, launchUri returns false and starts nothing; after one is
        // registered, it returns true and starts the view.
        assertFalse(IntentLauncher.launchUri(app, uri));
        assertNull(shadowOf(app).getNextStartedActivity());

        addBrowserFor(uri);
        assertTrue(IntentLauncher.launchUri(app, uri));
        assertEquals(uri, shadowOf(app).getNextStartedActivity().getData());
    }
}

/*
 * Checks that the settings screen's switches write to the stores the app injects, and that the
 * clear-cache row reports success. After a unique user signs in, the test fetches the feature-flag
 * and shared-pref stores from DependencyInjector and sets newComposer off. It then opens
 * SettingsActivity and taps the debug-logs switch, the first feature-flag row and the
 * clear-image-cache row, checking a store or a toast after each.
 */
package com.yahoo.mobile.android.heartbeat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.Switch;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.TestHeartBeatApplication;
import com.yahoo.mobile.android.heartbeat.start.SignedInStart;
import com.yahoo.mobile.android.heartbeat.util.SharedPrefStore;
import com.yahoo.mobile.android.heartbeat.util.UserFeatureFlagSharedPrefStore;
import com.yahoo.mobile.client.share.account.ShadowSSLCertificateSocketFactory;
import com.yahoo.squidi.DependencyInjector;

import java.lang.annotation.Annotation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The settings screen of a signed-in user. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestHeartBeatApplication.class, shadows = ShadowSSLCertificateSocketFactory.class)
public class SettingsActivityTest {

    @Test
    public void switchesStoreTheirPrefsAndTheImageCacheClears() throws Exception {
        StubServer.start();
        // A handle with up to six digits, e.g. set52013, so sign-in makes a new user.
        SignedInStart.mainScreen("set" + System.nanoTime() % 1000000);
        UserFeatureFlagSharedPrefStore flags = DependencyInjector.get(UserFeatureFlagSharedPrefStore.class, new Annotation[0]);
        SharedPrefStore prefs = DependencyInjector.get(SharedPrefStore.class, new Annotation[0]);
        // Starting from false means the click on the first flag row must turn newComposer to true;
        // the test takes that row to be newComposer's.
        flags.setFlag("newComposer", false);

        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        ((Switch) settings.findViewById(R.id.switch_debug_logs)).performClick();
        assertTrue(prefs.isDebugLogs());
        Switch sync = settings.findViewById(R.id.switch_sync);
        assertTrue(sync.isChecked());
        ViewGroup flagRows = settings.findViewById(R.id.feature_flags_container);
        ((Switch) flagRows.getChildAt(0).findViewById(R.id.fetureFlagSwitch)).performClick();
        assertEquals(true, flags.getAllFlags().get("newComposer"));
        // Sync was checked on open; the test expects it to be off once the flag row has been
        // clicked.
        assertFalse(sync.isChecked());

        settings.findViewById(R.id.screens_clear_image_cache).performClick();
        assertEquals("Image Cache purged!", ShadowToast.getTextOfLatestToast());
    }
}

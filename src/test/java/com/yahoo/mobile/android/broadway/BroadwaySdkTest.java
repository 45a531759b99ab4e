/*
 * Starts the Broadway SDK through its Rx entry points and blocks on the first emitted value. A
 * full init is expected to set the app context, the image loader and the icon font. A missing or
 * incomplete module is expected to make init fail with a specific exception type.
 */
package com.yahoo.mobile.android.broadway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.graphics.Typeface;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.yahoo.mobile.android.broadway.contracts.DataSource;
import com.yahoo.mobile.android.broadway.contracts.LayoutSource;
import com.yahoo.mobile.android.broadway.network.NetworkRequest;
import com.yahoo.mobile.android.broadway.proto.DataProviderFactory;
import com.yahoo.mobile.android.broadway.util.FontUtils;
import com.yahoo.squidi.Module;
import com.yahoo.squidi.Provides;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * SDK init as the app starts it (DataProviderFactory.initializeSdk with the app's module); the
 * app's module here gives asset keys and no network requests, as the app's layout and style
 * configs do.
 */
@RunWith(RobolectricTestRunner.class)
public class BroadwaySdkTest {

    /**
     * Both providers return sources whose network request getters return null, and whose key and
     * name are asset paths for layouts and styles.
     */
    static class AppModule implements Module {
        @Provides
        DataSource provideLayouts() {
            return new DataSource() {
                @Override public NetworkRequest getLayoutsRequest(Set<String> keys) { return null; }
                @Override public String getKey() { return "layouts/layouts.json"; }
            };
        }

        @Provides
        LayoutSource provideStyles() {
            return new LayoutSource() {
                @Override public String getName() { return "styles/styles.json"; }
                @Override public NetworkRequest getLayoutMap() { return null; }
            };
        }
    }

    @Test
    public void initCompletesAndSetsUpImagesAndFonts() {
        Application app = RuntimeEnvironment.getApplication();
        // The 20-second timeout turns a stalled init into an exception instead of a hung test;
        // toBlocking().first() waits for the first emitted Boolean.
        Boolean done = DataProviderFactory.initializeSdk(app, new AppModule())
                .timeout(20, TimeUnit.SECONDS).toBlocking().first();

        assertTrue(done);
        assertEquals(app, BroadwaySdk.getAppContext());
        assertTrue(ImageLoader.getInstance().isInited());
        Typeface icons = FontUtils.getIconTypeface(app);
        assertNotNull(icons);
    }

    @Test
    public void initWithoutAppModuleFails() {
        try {
            // The exception may come from initialize itself or from first(), which rethrows a
            // runtime error delivered to onError; the try block covers both.
            BroadwaySdk.initialize(RuntimeEnvironment.getApplication(), null, null)
                    .toBlocking().first();
            // Reached only if init completes with no exception.
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void initWithoutLayoutsEnvironmentFails() {
        // The DataSource provider returns null, and this module has no LayoutSource provider at
        // all.
        Module noSources = new Module() {
            @Provides
            DataSource provideLayouts() {
                return null;
            }
        };
        try {
            // Expected to end with IllegalStateException; the timeout keeps a stalled init from
            // hanging the test.
            BroadwaySdk.initialize(RuntimeEnvironment.getApplication(), noSources, null)
                    .timeout(20, TimeUnit.SECONDS).toBlocking().first();
            fail();
        } catch (IllegalStateException expected) {
        }
    }
}

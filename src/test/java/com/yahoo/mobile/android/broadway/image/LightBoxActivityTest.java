/*
 * Launches LightBoxActivity with two images and checks its pager, its saved position and its close
 * button. The dependency module and the image load manager are set up before the activity is
 * built. The image list and the starting position travel in the launch intent.
 */
package com.yahoo.mobile.android.broadway.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.yahoo.mobile.android.broadway.AppResources;
import com.yahoo.mobile.android.broadway.di2.BroadwayModule;
import com.yahoo.mobile.android.broadway.model.ImageInfo;
import com.yahoo.squidi.DependencyInjector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LightBoxActivityTest {

    /**
     * Builds an ImageInfo from a property map with a thumbnail src, a full-size fullSrc and a
     * title, all pointing at local file URIs.
     */
    private static ImageInfo image(String name) {
        Map<String, Object> props = new HashMap<>();
        props.put("src", "file:///sdcard/" + name + "_thumb.png");
        props.put("fullSrc", "file:///sdcard/" + name + ".png");
        props.put("title", name);
        return new ImageInfo(props);
    }

    @Test
    public void opensWithTwoImagesAndPagesBetweenThem() {
        Application app = RuntimeEnvironment.getApplication();
        // Both the module registration and the image load manager are set up before buildActivity
        // below.
        DependencyInjector.register(new BroadwayModule(app));
        ImageLoadManager.initialize(app);
        ArrayList<ImageInfo> images = new ArrayList<>();
        images.add(image("first"));
        images.add(image("second"));
        Intent intent = new Intent(app, LightBoxActivity.class)
                .putExtra(LightBoxActivity.imageListKey, images)
                .putExtra(LightBoxActivity.selectedPositionKey, 0);

        ActivityController<LightBoxActivity> controller =
                Robolectric.buildActivity(LightBoxActivity.class, intent).setup();
        ViewPager pager = controller.get().findViewById(AppResources.ViewIds.lightbox_viewpager);

        // The activity is not finishing after setup with a two-image list and position 0.
        assertFalse(controller.get().isFinishing());
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        Bundle saved = new Bundle();
        // After paging to item 1, the saved state holds that page under the same key used for the
        // starting position in the intent.
        controller.saveInstanceState(saved);
        assertEquals(1, saved.getInt(LightBoxActivity.selectedPositionKey));

        // Tapping the close container finishes the activity.
        controller.get().findViewById(AppResources.ViewIds.lightbox_close_imageview_container).performClick();
        assertTrue(controller.get().isFinishing());
    }
}

/*
 * Boots the app the way a user would and shows where it ends up: a server is started, a fresh user
 * is signed in to the main screen, and that screen is dumped. The dump walks the window's view
 * tree and prints every visible non-empty text in depth-first order, then draws the whole window
 * into a bitmap and saves it as a PNG. show is also called by SignedInStart when the way in times
 * out, so it must work on any activity.
 */
package com.yahoo.mobile.android.heartbeat.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yahoo.mobile.android.heartbeat.TestHeartBeatApplication;
import com.yahoo.mobile.client.share.account.ShadowSSLCertificateSocketFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * The start command (README "## Start"): boots the app in Robolectric against the stand-in server,
 * from the manifest's launcher intent, prints the texts the screen shows and writes a screenshot
 * to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestHeartBeatApplication.class, shadows = ShadowSSLCertificateSocketFactory.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The server must be running before the app's first network call, which sign-in makes.
        StubServer.start();
        // A five-digit nanoTime suffix gives each run its own user name, for example a clock
        // ending 123456789 yields starter56789.
        show(SignedInStart.mainScreen("starter" + System.nanoTime() % 100000));
    }

    public static void show(Activity screen) throws Exception {
        View root = screen.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("== " + screen.getClass().getSimpleName());
        for (String text : texts) {
            System.out.println(text);
        }
        // Width and height are at least 1, because Bitmap.createBitmap rejects zero sizes and the
        // window may not have been laid out yet.
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The start.png system property can override the output path; otherwise the file goes
        // under target.
        File png = new File(System.getProperty("start.png", "target/start-screen.png"));
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    /**
     * Pre-order walk: a view that is not VISIBLE is skipped together with its whole subtree, so
     * texts inside hidden or gone containers are never printed.
     */
    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}

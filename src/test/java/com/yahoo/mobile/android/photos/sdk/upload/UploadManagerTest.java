/*
 * Runs UploadManager end to end against PhotoUploadService started by StubServer. Each test starts
 * a manager for its own owner, queues PNG files through upload, and waits in await while the
 * manager's callbacks fill results, keyed by file URI, and states. It then checks the server's
 * stored bytes and hashes, its session hashes, and the manager's own database. The server's
 * dropNextChunks and failNextUploads counters inject dropped chunks and failed uploads; setUp
 * clears them before each test.
 */
package com.yahoo.mobile.android.photos.sdk.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;

import com.yahoo.mobile.android.photos.core.auth.CookieCredentials;
import com.yahoo.mobile.android.photos.core.auth.Credentials;
import com.yahoo.mobile.android.photos.core.util.CacheKey;
import com.yahoo.mobile.android.photos.http.ResponseHandler;
import com.yahoo.mobile.android.photos.model.ServerAsset;
import com.yahoo.mobile.android.photos.platform.PhotosModule;
import com.yahoo.mobile.android.photos.sdk.callbacks.UploadCallbacks;
import com.yahoo.mobile.android.photos.sdk.inject.SdkInstaller;

import java.awt.image.BufferedImage;
import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.PhotoUploadService;
import stubserver.StubServer;

/** The upload queue against the stand-in photo server, the way the app runs it. */
@RunWith(RobolectricTestRunner.class)
public class UploadManagerTest {

    /**
     * The server keeps stored media by id, the hashes of opened sessions, and the fault counters
     * the tests set.
     */
    private final PhotoUploadService server = StubServer.start().service(PhotoUploadService.class);
    private final Application context = RuntimeEnvironment.getApplication();
    /**
     * Thread-safe collections, since await reads them on the test thread while the manager's
     * callbacks write them.
     */
    private final Map<String, ServerAsset> results = new ConcurrentHashMap<>();
    private final List<String> states = new CopyOnWriteArrayList<>();

    private final UploadCallbacks callbacks = new UploadCallbacks() {
        @Override
        public void onProgress(UploadItem item, double progress) {
        }

        @Override
        public void onResult(UploadItem item, ServerAsset asset) {
            // Keyed by the asset's URI string, which storedFor rebuilds from the file to find the
            // result.
            results.put(item.getAsset().uri.toString(), asset);
        }

        @Override
        public void onStateChanged(UploadItem item, CacheKey oldState, boolean proceed) {
            // Each entry is the old state's name and the proceed flag, such as "Asset will be
            // retried true".
            states.add(oldState.getName() + " " + proceed);
        }

        @Override
        public void onItemsChanged(List<UploadItem> items) {
        }

        @Override
        public void onConnectivityChanged(boolean connected, boolean cellular) {
        }

        @Override
        public void onRequest(String query, Credentials credential, Completion callback) {
        }
    };

    @Before
    public void setUp() {
        // The SDK module must be installed before any UploadManager is built.
        SdkInstaller.install(context, new PhotosModule(context));
        // Fault counters are cleared so faults one test leaves unused do not hit the next.
        server.dropNextChunks = 0;
        server.failNextUploads = 0;
    }

    @Test
    public void uploadsTwoImagesThroughTheQueue() throws Exception {
        File small = image("small.png", 64, 48);
        // 1100 × 1000 pixels × 3 bytes is 3,300,000 bytes, above 3 MiB (3,145,728), and random
        // pixels barely compress.
        File large = image("large.png", 1100, 1000); // more than one 3 MiB chunk
        UploadManager manager = start("owner-two");

        upload(manager, small);
        upload(manager, large);
        // Both uploads must have delivered a result before anything is compared.
        await(() -> results.size() == 2);

        for (File file : new File[] {small, large}) {
            PhotoUploadService.Media stored = storedFor(file);
            // The server must hold the file byte for byte.
            assertArrayEquals(Files.readAllBytes(file.toPath()), stored.data);
        }
        // The queue rows are finished and carry the file hashes.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(
                context.getDatabasePath("owner-two-upload.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // The manager keeps its queue in the database named after the owner with "-upload.db".
        Cursor cursor = db.rawQuery("select lastStatus, isPending, checksum from uploadQueue", null);
        assertEquals(2, cursor.getCount());
        while (cursor.moveToNext()) {
            assertEquals("Upload Complete", cursor.getString(0));
            assertEquals(0, cursor.getInt(1));
            // Each row's checksum must match the SHA-256 of some stored media.
            assertTrue(server.media.values().stream().anyMatch(m -> m.sha256.equals(cursor.getString(2))));
        }
        cursor.close();
        db.close();
    }

    @Test
    public void interruptedUploadResumesInItsSession() throws Exception {
        File large = image("resumed.png", 1100, 1000);
        UploadManager manager = start("owner-resume");
        // The server will drop the next two chunks, so the large file's upload is cut off twice.
        server.dropNextChunks = 2;

        upload(manager, large);
        await(() -> results.size() == 1);

        PhotoUploadService.Media stored = storedFor(large);
        assertArrayEquals(Files.readAllBytes(large.toPath()), stored.data);
        // Both drops were used up, so the upload really met them.
        assertEquals(0, server.dropNextChunks);
        // Only one session was opened for this hash, so the interrupted upload carried on in that
        // session rather than starting a new one.
        assertEquals(1, server.sessionHashes.stream().filter(stored.sha256::equals).count());
    }

    @Test
    public void failedUploadRetriesThenReportsFailure() throws Exception {
        File notAnImage = new File(context.getFilesDir(), "broken.png");
        // Five arbitrary bytes under a .png name, which the server refuses once it receives them.
        Files.write(notAnImage.toPath(), new byte[] {1, 2, 3, 4, 5});
        UploadManager manager = start("owner-fail");
        // The next two upload attempts fail, so the third is the first to reach the server.
        server.failNextUploads = 2;

        upload(manager, notAnImage);
        await(() -> states.contains("Invalid asset false"));

        // Both attempts that met the outage were retried; the third reached the server, which
        // refused the file for good.
        assertEquals(0, server.failNextUploads);
        assertTrue(states.contains("Asset will be retried true"));
        assertEquals("Invalid asset false", states.get(states.size() - 1));
        byte[] sha = MessageDigest.getInstance("SHA-256").digest(Files.readAllBytes(notAnImage.toPath()));
        // Formatting with %064x keeps leading zeros, so the hex string is always 64 digits,
        // matching the session hash the server records.
        assertTrue(server.sessionHashes.contains(String.format("%064x", new BigInteger(1, sha))));
        assertTrue(results.isEmpty());
    }

    @Test
    public void uploadWaitsForTheNetwork() throws Exception {
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // No active network while the upload is queued.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        File file = image("offline.png", 32, 32);
        UploadManager manager = start("owner-offline");
        // The session count before the upload, to show none is opened while offline.
        int sessions = server.sessionHashes.size();

        upload(manager, file);
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        // After a second and a drained main looper, still no new session has reached the server.
        assertEquals(sessions, server.sessionHashes.size());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Restoring the network alone is not enough; the connectivity broadcast is what the
        // manager is expected to react to.
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        await(() -> results.size() == 1);
        assertArrayEquals(Files.readAllBytes(file.toPath()), storedFor(file).data);
    }

    private UploadManager start(String owner) {
        UploadManager manager = new UploadManager(context, owner, new CookieCredentials("y", "t", "ssl"), callbacks, "answers");
        // Auto-upload is off so only the files the test queues are uploaded.
        manager.setAutoUploadEnabled(false);
        manager.start(); // as UploadManagerRegistry.activate does
        return manager;
    }

    private static void upload(UploadManager manager, File file) {
        // The handler ignores the outcome; results arrive through the callbacks instead.
        manager.upload(new UploadAsset(Uri.fromFile(file), "image/png"), new ResponseHandler<UploadItem>() {
            @Override
            public void onSuccess(UploadItem item) {
            }

            @Override
            public void onError(CacheKey key) {
            }
        });
    }

    private PhotoUploadService.Media storedFor(File file) {
        ServerAsset asset = results.get(Uri.fromFile(file).toString());
        // Takes the path segment after /media/ from the original's URL, e.g.
        // ".../media/42/original" gives "42", the key in server.media.
        String id = asset.getOriginal().getUrl().replaceAll(".*/media/([^/]+)/.*", "$1");
        return server.media.get(id);
    }

    /** A PNG of random pixels (the same for the same name) in the app's files. */
    public static File image(String name, int width, int height) throws Exception {
        // Seeding with the name's hash makes the pixels repeat for the same name.
        Random random = new Random(name.hashCode());
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, random.nextInt());
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        ImageIO.write(image, "png", file);
        return file;
    }

    /**
     * Polls for up to 60 seconds, draining the main looper each round so callbacks posted there
     * run, and fails with "timed out" past the deadline.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }
}

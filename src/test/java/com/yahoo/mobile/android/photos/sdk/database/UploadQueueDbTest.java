/*
 * Tests the upload queue store that UploadDatabase provides. The first test queues three photo
 * uploads and checks which rows are returned as due and in which order, with and without a list of
 * triggers to leave out. The second writes a row's checksum, session URI, status and paused flag,
 * reads them back by item id, then removes the row.
 */
package com.yahoo.mobile.android.photos.sdk.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.yahoo.mobile.android.photos.model.Bucket;
import com.yahoo.mobile.android.photos.sdk.upload.UploadAsset;
import com.yahoo.mobile.android.photos.sdk.upload.UploadError;
import com.yahoo.mobile.android.photos.sdk.upload.UploadTask;
import com.yahoo.mobile.android.photos.sdk.upload.UploadTypes;
import com.yahoo.mobile.android.photos.sdk.upload.UploadTypes.MediaType;
import com.yahoo.mobile.android.photos.sdk.upload.UploadTypes.UploadTrigger;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The upload queue's table: which rows are due, in which order, and what a row keeps. */
@RunWith(RobolectricTestRunner.class)
public class UploadQueueDbTest {

    /**
     * The store lives in a database named "queue-test" in the test's application.
     */
    private final UploadQueueDb store = new UploadDatabase(RuntimeEnvironment.getApplication(), "queue-test").getUploadStore();
    private final Bucket bucket = new Bucket("answers");

    /**
     * Queues a JPEG under a file URI, with the priority UploadTypes gives that trigger for a
     * photo, and returns the task the store created.
     */
    private UploadTask add(String name, UploadTrigger trigger) {
        UploadAsset asset = new UploadAsset(Uri.parse("file:///sdcard/" + name), "image/jpeg");
        return store.addUpload(asset, null, bucket, trigger, UploadTypes.getUploadPriority(trigger, MediaType.PHOTO));
    }

    @Test
    public void dueUploadsComeManualFirstAndSkipWaitingAndExcludedOnes() {
        UploadTask auto = add("auto.jpg", UploadTrigger.AUTO);
        UploadTask manual = add("manual.jpg", UploadTrigger.MANUAL);
        UploadTask waiting = add("waiting.jpg", UploadTrigger.MANUAL);
        // A retry time one minute ahead keeps this row from being due while the test runs.
        waiting.setRetryTimeMs(System.currentTimeMillis() + 60000);
        store.updateUpload(waiting);

        // Two rows are expected: the waiting one is left out, and the manual one comes first even
        // though it was added after the automatic one, so the order is not insertion order.
        List<UploadTask> due = store.getUploadsByStatus(3, null);
        assertEquals(2, due.size());
        assertEquals(manual.itemId, due.get(0).itemId);
        assertEquals(auto.itemId, due.get(1).itemId);

        // Passing AUTO in the list drops the automatic row, leaving only the manual one.
        due = store.getUploadsByStatus(3, Collections.singletonList(UploadTrigger.AUTO));
        assertEquals(1, due.size());
        assertEquals(manual.itemId, due.get(0).itemId);
    }

    @Test
    public void rowKeepsHashSessionAndStatus() {
        UploadTask task = add("photo.jpg", UploadTrigger.MANUAL);
        task.setChecksum("abc123");
        task.setSessionUri("https://host/v1/uploads/1");
        task.setStatus(UploadError.ASSET_RETRY);
        task.setPaused(true);
        // updateUpload must report success for the read-back below to mean anything.
        assertTrue(store.updateUpload(task));

        UploadTask read = store.getUpload(task.itemId);
        assertEquals("abc123", read.getChecksum());
        assertEquals("https://host/v1/uploads/1", read.getSessionUri());
        assertEquals(UploadError.ASSET_RETRY, read.getStatus());
        assertTrue(read.isPaused());

        // After removal, a lookup by the same item id returns null.
        assertTrue(store.removeUpload(read));
        assertNull(store.getUpload(task.itemId));
    }
}

/*
 * Runs the background submission of a user post: a started intent carries body entities, and any
 * local images among them are uploaded before the post goes to the backend. onStartCommand either
 * handles a retry or cancel action from a notification button or starts a new submission under a
 * random UUID. submitPost records a PendingSubmission, shows a foreground progress notification
 * and, on an executor, uploads the image URIs through mPhotoUploadManager. It then swaps local
 * media for uploaded ImageEntity objects in replaceLocalImages and passes the result to the
 * subclass's submitToBackend. Success and failure notifications share one builder, and their
 * Cancel, Retry, Yes and No buttons send broadcasts that come back as action intents.
 */
package com.yahoo.mobile.android.heartbeat.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.util.Pair;
import android.widget.Toast;

import com.yahoo.mobile.android.broadway.contracts.ExecutorHolder;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.data.CategoryRepository;
import com.yahoo.mobile.android.heartbeat.model.ObjectType;
import com.yahoo.mobile.android.heartbeat.model.attachment.LinkAttachment;
import com.yahoo.mobile.android.heartbeat.model.attachment.MediaAttachment;
import com.yahoo.mobile.android.heartbeat.navigation.MediaView;
import com.yahoo.mobile.android.heartbeat.network.SwaggerNetworkApi;
import com.yahoo.mobile.android.heartbeat.swagger.model.Entity;
import com.yahoo.mobile.android.heartbeat.swagger.model.ImageEntity;
import com.yahoo.mobile.android.heartbeat.swagger.model.Post;
import com.yahoo.squidi.DependencyInjector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.inject.Inject;

import rx.Observer;

/**
 * Subclasses decide the post type, the notification look, the extras and the backend call; this
 * class owns the upload, cancel and retry bookkeeping that is the same for every post type.
 */
public abstract class SubmitPostService extends Service {

    private static final String TAG = "SubmitPostService";

    /* Supported retry types */
    enum PostRetryType {
        /**
         * Sent in the "postRetryType" extra of the failure notification's buttons; IMAGE_UPLOAD
         * replays the whole submission including uploads, while POST_BACKEND goes straight to
         * submitToBackend with the stored entities.
         */
        IMAGE_UPLOAD, POST_BACKEND
    }

    /**
     * Everything needed to replay a submission; fields are not final because
     * showFailedNotification swaps in the already uploaded entities before a backend retry.
     */
    class PendingSubmission {
        List<Entity> entities;
        String disableSmpFiltering;
        Map<String, Object> extras;

        public PendingSubmission(List<Entity> entities, String disableSmpFiltering, Map<String, Object> extras) {
            this.entities = entities;
            this.disableSmpFiltering = disableSmpFiltering;
            this.extras = extras;
        }
    }

    @Inject
    protected CategoryRepository mCategoryProvider;

    @Inject
    protected SwaggerNetworkApi mSwaggerNetworkApi;

    /**
     * Keyed by the post UUID from submitPost; retry and cancel actions remove the entry, so each
     * stored submission can be replayed or discarded once.
     */
    protected Map<String, PendingSubmission> mPendingSubmissions = new HashMap<>();

    /**
     * Post ids whose image upload was cancelled while running; the upload callbacks remove the id
     * on completion or error, which both stops the post from going to the backend and keeps the
     * list from growing.
     */
    protected List<String> mCancelledPostIds = new ArrayList<>();

    /**
     * One builder is reused for the uploading, failed and success notifications, so each later
     * stage clears the previous stage's actions before adding its own.
     */
    protected NotificationCompat.Builder mNotificationBuilder;

    @Inject
    protected ExecutorHolder mExecutorUtils;

    @Inject
    private MediaView mPhotoUploadManager;

    public SubmitPostService() {
        super();

        DependencyInjector.inject(this);
    }

    /**
     * The service is only ever started with startService-style intents; returning null refuses
     * binding.
     */
    @Override
    public IBinder onBind(Intent intent) {
        // No need to bind
        return null;
    }

    /**
     * Each start intent is either a notification action for an earlier post or a new post
     * described by its extras.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        BroadwayLog.debug(TAG, "Intent delivered: " + intent);

        // Process action for dismissal, retry, etc
        final String uniqueId = intent.getStringExtra("post_unique_id");
        // The unique id and action are only set on intents built from this class's notification
        // buttons; a plain submission intent leaves both null and so falls through handleAction.
        final String action = intent.getStringExtra("action");

        // Actions are checked first so a retry or cancel intent is never treated as a new post.
        boolean actionHandled = handleAction(intent, uniqueId, action);

        if (!actionHandled) {
            // Start processing an actual post
            final ArrayList entities = (ArrayList) intent.getSerializableExtra("BODY_ENTITY");
            // Passed through untouched to submitToBackend and stored with the submission so a
            // retry sends the same value.
            final String disableSmpFiltering = intent.getStringExtra("DISABLE_SMP_FILTERING");
            // An intent without entities, or with an empty list, starts nothing and only logs.
            if (entities != null && entities.size() != 0) {
                submitPost(entities, disableSmpFiltering, extractExtras(intent));
            } else {
                BroadwayLog.debug(TAG, "Please don't use intent service for posting without body entity.");
            }
        }

        // START_NOT_STICKY means a killed service is not restarted with a null intent, so
        // in-flight uploads are simply lost rather than replayed.
        return START_NOT_STICKY;
    }

    /**
     * Returns true for the "action_retry" and "action_cancel" actions, whatever the outcome, and
     * false for anything else so the caller treats the intent as a new post.
     */
    private boolean handleAction(Intent intent, String uniqueId, String action) {
        boolean actionHandled = false;
        if ("action_retry".equals(action)) {
            // Dismiss existing failure notification
            NotificationManagerCompat.from(getApplicationContext()).cancel(uniqueId.hashCode());

            // Retry action
            final PendingSubmission pendingSubmission = mPendingSubmissions.remove(uniqueId);
            // A retry needs both the stored submission and its retry type; if either is missing,
            // for example after the entry was already consumed by an earlier retry or cancel, the
            // user only sees a toast.
            final PostRetryType postRetryType =
                    (PostRetryType) intent.getSerializableExtra("postRetryType");

            if (pendingSubmission != null && postRetryType != null) {
                // An image-upload retry goes through submitPost again, which creates a fresh UUID
                // and a new foreground notification rather than reusing uniqueId.
                if (postRetryType == PostRetryType.IMAGE_UPLOAD) {
                    submitPost(pendingSubmission.entities, pendingSubmission.disableSmpFiltering,
                            pendingSubmission.extras);
                } else if (postRetryType == PostRetryType.POST_BACKEND) {
                    submitToBackend(pendingSubmission.disableSmpFiltering,
                            pendingSubmission.entities, pendingSubmission.extras, uniqueId);
                }

            } else {
                // Reached when the submission was already removed or the intent lacks a retry
                // type.
                Toast.makeText(getApplicationContext(), getText(R.string.hb_retry_failed),
                        Toast.LENGTH_LONG).show();
            }

            actionHandled = true;

        } else if ("action_cancel".equals(action)) {
            // stop image upload notification
            final boolean isImageUploading = intent.getBooleanExtra("imageUploadInProgress", false);
            // Only the cancel button of the uploading notification sets this extra; the failure
            // notification's cancel leaves it false, so no cancel mark is added and the foreground
            // state is not touched for a post that is no longer uploading.
            if (isImageUploading) {
                // Marks the post so the upload callbacks, which may still fire later, skip both
                // the backend call and the failure notification.
                mCancelledPostIds.add(uniqueId);
                // Passing true also removes the ongoing notification that startForeground attached
                // to the service.
                stopForeground(true);
            }

            // drop the pending submission and its local images
            deleteLocalImages(mPendingSubmissions.remove(uniqueId));
            // The toast and the cancel of notification id uniqueId.hashCode() run for every
            // cancel, even when no pending submission was left to delete.
            Toast.makeText(getApplicationContext(), getText(R.string.hb_post_cancelled),
                    Toast.LENGTH_LONG).show();
            // Notification ids are the hash of the post UUID, matching the id used by
            // startForeground and showFailedNotification.
            NotificationManagerCompat.from(getApplicationContext()).cancel(uniqueId.hashCode());

            actionHandled = true;
        }

        return actionHandled;
    }

    /**
     * Accepts the possibly null result of mPendingSubmissions.remove, so a cancel for an unknown
     * id does nothing here.
     */
    private void deleteLocalImages(PendingSubmission pendingSubmission) {
        if (pendingSubmission != null && pendingSubmission.entities != null) {
            final List<Entity> entities = pendingSubmission.entities;

            // delete captured or selected images on cancellation
            for (Entity entity : entities) {
                // Only MediaAttachment entities carry local URIs; other entities are left alone.
                if (entity instanceof MediaAttachment) {
                    List<String> uris = ((MediaAttachment) entity).getUris();
                    if (uris != null && uris.size() > 0) {
                        for (String uri : uris) {
                            BroadwayLog.debug(TAG, "User cancelled post: Deleting image: " + uri);
                            // Each local URI string is parsed and handed to
                            // mPhotoUploadManager.showImage one at a time.
                            mPhotoUploadManager.showImage(Uri.parse(uri));
                        }
                    }
                }
            }
        }
    }

    /**
     * A MediaAttachment counts as one image however many URIs it holds, while any other entity
     * adds the size of its image list; for example a media attachment with three URIs plus an
     * entity with two images gives 1 + 2 = 3.
     */
    protected int countImages(List<Entity> entities) {
        int count = 0;
        if (entities != null) {
            for (Entity entity : entities) {
                if (entity instanceof MediaAttachment) {
                    count++;
                } else if (entity.getImages() != null && entity.getImages().size() > 0) {
                    count = count + entity.getImages().size();
                }
            }
        }
        return count;
    }

    /**
     * Each LinkAttachment counts once, and any other entity counts once if it has a link, so the
     * result is the number of entities that carry a link, not the number of links.
     */
    protected int countLinks(List<Entity> entities) {
        int count = 0;
        if (entities != null) {
            for (Entity entity : entities) {
                if (entity instanceof LinkAttachment) {
                    count++;
                } else if (entity.getLink() != null) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * The new submission is registered and the notification shown on the calling thread, and only
     * the upload and backend call run on the executor.
     */
    private void submitPost(final List<Entity> entities, final String disableSmpFiltering,
                            final Map<String, Object> extras) {
        // The random UUID becomes the key for mPendingSubmissions, the cancel list, notification
        // ids and the notification button request codes.
        final String postId = UUID.randomUUID().toString();
        final PendingSubmission pendingSubmission =
                new PendingSubmission(entities, disableSmpFiltering, extras);
        // Stored before any upload starts so a cancel tapped right away still finds the submission
        // and its local images.
        mPendingSubmissions.put(postId, pendingSubmission);

        // Puts the service in the foreground for the duration of the upload.
        showUploadingNotification(entities, extras, postId);

        // The executor keeps URI collection and the upload subscription off the thread that runs
        // onStartCommand.
        mExecutorUtils.execute(new Runnable() {
            @Override
            public void run() {
                // URIs from every MediaAttachment are flattened into one list so a single
                // loadImages call uploads them all.
                final List<String> uniqueAssets = new ArrayList<>();
                for (Entity entity : entities) {
                    if (entity instanceof MediaAttachment) {
                        uniqueAssets.addAll(((MediaAttachment) entity).getUris());
                    }
                }
                // Without local media the post goes straight to submitToBackend with a null
                // mapping, which also drops any MediaAttachment that had no URIs.
                if (uniqueAssets.size() > 0) {
                    final Map<String, ImageEntity> imageEntityMapping =
                            new HashMap<>(uniqueAssets.size());
                    // The subscription fills imageEntityMapping from onNext results and acts only
                    // once the stream ends in onCompleted or onError.
                    mPhotoUploadManager.loadImages(uniqueAssets).
                            subscribe(new Observer() {

                                @Override
                                public void onNext(Object uploadResult) {
                                    // Results arrive untyped and are cast to a pair of local URI
                                    // and uploaded image.
                                    handleUploadedImage((Pair<String, ImageEntity>) uploadResult);
                                }

                                @Override
                                public void onCompleted() {
                                    BroadwayLog.debug(TAG, "[onCompleted] Successfully uploaded " +
                                            "assets. count: " + uniqueAssets.size());

                                    // Proceed to network if not removed
                                    if (!mCancelledPostIds.remove(postId)) {
                                        // Runs only when the upload finished and the post was not
                                        // cancelled; a cancelled post's id is consumed from the
                                        // list here instead.
                                        final List<Entity> uploadedEntities =
                                                replaceLocalImages(entities, imageEntityMapping);
                                        submitToBackend(disableSmpFiltering, uploadedEntities,
                                                extras, postId);
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    BroadwayLog.errorWithThrowable(TAG, "[onError] image upload " +
                                            "failed. ", e);

                                    // Show failure if not cancelled already
                                    if (!mCancelledPostIds.remove(postId)) {
                                        // Failure uses IMAGE_UPLOAD with the original local
                                        // entities, so a retry uploads every image again.
                                        showFailedNotification(postId, getPostType(),
                                                PostRetryType.IMAGE_UPLOAD, entities);
                                    }
                                }

                                // Pairs with a null URI or null image are skipped, so those URIs
                                // end up missing from the mapping and are later dropped by
                                // replaceLocalImages.
                                public void handleUploadedImage(Pair<String, ImageEntity> uploadResult) {
                                    if (uploadResult != null && uploadResult.first != null
                                            && uploadResult.second != null) {
                                        BroadwayLog.debug(TAG,
                                                "[onNext] Successfully uploaded " +
                                                        "for local asset URI: " + uploadResult.first +
                                                        " valid image entity found: " + (uploadResult.second != null));

                                        // Maps local URI to uploaded image; replaceLocalImages
                                        // looks each URI up by the same string.
                                        imageEntityMapping.put(uploadResult.first, uploadResult.second);
                                    }
                                }
                            });
                } else {
                    // Same conversion as after an upload, with a null mapping because nothing was
                    // uploaded.
                    final List<Entity> uploadedEntities =
                            replaceLocalImages(entities, null);
                    submitToBackend(disableSmpFiltering, uploadedEntities, extras, postId);
                }
            }
        });
    }

    /**
     * Builds a new list in which each local URI of a MediaAttachment becomes its own Entity
     * holding one uploaded ImageEntity, and every other entity is copied through unchanged and in
     * order. For entities [text, media(a, b)] and mapping {a: imgA}, the result is [text,
     * Entity(images=[imgA])]: b has no upload and is dropped. A MediaAttachment whose URIs are
     * null or empty, or any media when the mapping is null or empty, adds nothing.
     */
    public static List<Entity> replaceLocalImages(List<Entity> entities, Map<String, ImageEntity> imageEntityMapping) {
        final List<Entity> replacedEntities = new ArrayList<>(entities.size());
        for (Entity entity : entities) {
            if (entity instanceof MediaAttachment) {
                final List<String> uris = ((MediaAttachment) entity).getUris();

                if (uris != null && uris.size() > 0) {
                    // replace local image MediaAttachment with Entity with ImageEntity upload result
                    if (imageEntityMapping != null && imageEntityMapping.size() > 0) {
                        // One posted entity per URI, so a single attachment with several photos
                        // turns into several entities.
                        for (String uri : uris) {
                            final Entity entityToPost = new Entity();
                            final ImageEntity imageEntity = imageEntityMapping.get(uri);

                            BroadwayLog.debug(TAG, "Creating upload for local asset URI: " + uri +
                                    " valid image entity found: " + (imageEntity != null));

                            // A URI without an uploaded image is skipped rather than posted with
                            // an empty image list.
                            if (imageEntity != null) {
                                entityToPost.setImages(Collections.singletonList(imageEntity));
                                replacedEntities.add(entityToPost);
                            }
                        }
                    }
                }
            } else {
                // Non-media entities keep their original object, not a copy.
                replacedEntities.add(entity);
            }
        }

        return replacedEntities;
    }

    /**
     * prepareNotification must set mNotificationBuilder first, since the builder is used here
     * without a null check.
     */
    protected void showUploadingNotification(List<Entity> entities, Map<String, Object> extras, String postUniqueId) {
        prepareNotification();

        Intent cancelIntent =
                new Intent("com.yahoo.mobile.android.heartbeat.service.NotificationActionBroadCastReceiver.action.CANCEL");
        cancelIntent.putExtra("post_unique_id", postUniqueId);
        cancelIntent.putExtra("post_type", getPostType());
        // This flag is what tells handleAction that a cancel arrived during the upload phase.
        cancelIntent.putExtra("imageUploadInProgress", true);
        cancelIntent.setPackage(getPackageName());

                // The request code is the post id hash so the pending intents of different posts
                // stay apart; FLAG_ONE_SHOT lets the intent fire only once.
                PendingIntent dismissIntent = PendingIntent.getBroadcast(getApplicationContext(),
                        postUniqueId.hashCode(), cancelIntent, PendingIntent.FLAG_ONE_SHOT);

                mNotificationBuilder.addAction(R.drawable.ic_delete_white_48dp,
                        getText(R.string.hb_cancel), dismissIntent);

        Notification notification = mNotificationBuilder.build();
        // Using the id hash as the notification id lets cancel and failure handling reach this
        // same notification by that id.
        startForeground(postUniqueId.hashCode(), notification);

    }

    /**
     * Replaces the uploading notification under the same id with a failure message plus Cancel and
     * Retry buttons that carry the retry type back to handleAction.
     */
    protected void showFailedNotification(String postUniqueId, ObjectType postType, PostRetryType postRetryType,
                                          List<Entity> entities) {
        int errorMessage = R.string.hb_notif_photo_upload_failed;
        // Image upload failure is the default message; a backend failure also remembers what to
        // resend.
        if (postRetryType == PostRetryType.POST_BACKEND) {
            // Remember the entities for a backend retry
            final PendingSubmission s = mPendingSubmissions.get(postUniqueId);
            // Stores the given entities, which for a backend failure can already hold uploaded
            // images, so a POST_BACKEND retry sends them without uploading again.
            if (s != null) {
                s.entities = entities;
            }
            errorMessage = R.string.hb_notif_post_upload_failed;
        }

        if (mNotificationBuilder != null) {
            // Clear existing text
            mNotificationBuilder.mActions.clear();
            // Title and text are replaced on the shared builder; without clearing mActions the old
            // Cancel button from the uploading stage would remain.
            mNotificationBuilder.setContentTitle(getText(errorMessage))
                    .setContentText(getText(R.string.hb_post_submission_failed));

            // Cancel
            Intent cancelIntent =
                    new Intent("com.yahoo.mobile.android.heartbeat.service.NotificationActionBroadCastReceiver.action.CANCEL");
            cancelIntent.putExtra("post_unique_id", postUniqueId);
            cancelIntent.putExtra("post_type", postType);
            cancelIntent.putExtra("postRetryType", postRetryType);
            cancelIntent.setPackage(getPackageName());

            // The cancel intent carries no "imageUploadInProgress" flag, so handleAction treats it
            // as cancelling a post that is no longer uploading.
            PendingIntent dismissIntent = PendingIntent.getBroadcast(getApplicationContext(),
                    postUniqueId.hashCode(), cancelIntent, PendingIntent.FLAG_ONE_SHOT);

            mNotificationBuilder.addAction(R.drawable.ic_delete_white_48dp,
                    getText(R.string.hb_cancel), dismissIntent);

            // Retry
            Intent retryIntent =
                    new Intent("com.yahoo.mobile.android.heartbeat.service.NotificationActionBroadCastReceiver.action.RETRY");
            retryIntent.putExtra("post_unique_id", postUniqueId);
            retryIntent.putExtra("post_type", postType);
            retryIntent.putExtra("postRetryType", postRetryType);
            retryIntent.setPackage(getPackageName());

            // It shares the cancel intent's request code, but the two intents have different
            // actions, so Android keeps them as separate pending intents.
            PendingIntent retryPendingIntent = PendingIntent.getBroadcast(getApplicationContext(),
                    postUniqueId.hashCode(), retryIntent, PendingIntent.FLAG_ONE_SHOT);

            mNotificationBuilder.addAction(R.drawable.ic_autorenew_white_24dp,
                    getText(R.string.hb_retry), retryPendingIntent);

            // The notification manager is used directly because the failed notification is not a
            // foreground notification.
            Notification notification = mNotificationBuilder.build();
            final NotificationManager manager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Remove previous notification if any
            manager.cancel(postUniqueId.hashCode());

            // Deliver
            manager.notify(postUniqueId.hashCode(), notification);
        }

    }

    /**
     * Shows the result of a successful post with Yes and No buttons; the Yes intent comes from the
     * subclass and the No intent carries the post for the deletion request.
     */
    protected void showSuccessNotification(String postUniqueId, Post post, ObjectType postType) {
        if (mNotificationBuilder != null) {
            // Clear existing text
            mNotificationBuilder.mActions.clear();
            mNotificationBuilder.setContentTitle(getText(R.string.hb_notif_post_success_title)).setContentText(
                    getText(R.string.hb_notif_post_success_detail));

            // The success notification and its buttons are keyed by the server post id, not the
            // local UUID.
            final int requestCode = post.getId().hashCode();

            // Yes refers to post action
            final Intent yesIntent = createPostIntent(postUniqueId, post);
            BroadwayLog.debug(TAG, "Notification - created pending intent - YES: " + yesIntent.toString());
            // Yes and No share this request code, which works because their intents have different
            // actions.
            PendingIntent yesPendingIntent = PendingIntent
                    .getBroadcast(getApplicationContext(), requestCode, yesIntent, PendingIntent.FLAG_ONE_SHOT);
            mNotificationBuilder.addAction(R.drawable.ic_done_white_24dp,
                    getText(R.string.hb_yes), yesPendingIntent);

            // No refers to deletion request
            final Intent noIntent =
                    new Intent("com.yahoo.mobile.android.heartbeat.service.NotificationActionBroadCastReceiver.action.NO");
            noIntent.putExtra("post_unique_id", postUniqueId);
            noIntent.putExtra("post", post);
            noIntent.putExtra("post_type", postType);
            noIntent.setPackage(getPackageName());
            BroadwayLog.debug(TAG, "Notification - created pending intent - NO: " + noIntent.toString());

            PendingIntent noPendingIntent = PendingIntent
                    .getBroadcast(getApplicationContext(), requestCode, noIntent, PendingIntent.FLAG_ONE_SHOT);
            mNotificationBuilder.addAction(R.drawable.ic_cancel_white_24dp,
                    getText(R.string.hb_no), noPendingIntent);

            // 1 is the NotificationCompat high priority level.
            mNotificationBuilder.setPriority(1);

            // An empty vibration pattern is only set from API 21 (Lollipop) on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mNotificationBuilder.setVibrate(new long[0]);
            }

            Notification notification = mNotificationBuilder.build();
            // The progress or failure notification under the UUID hash is cancelled, and the
            // success notification is posted under the post id hash, so later cancels by UUID hash
            // do not remove it.
            final NotificationManager manager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Remove previous notification if any
            manager.cancel(postUniqueId.hashCode());

            // Deliver
            manager.notify(requestCode, notification);
        }
    }

    /**
     * Extra values returned here are stored with the submission and passed to submitToBackend and
     * the notifications unchanged.
     */
    protected abstract Map<String, Object> extractExtras(Intent intent);

    /**
     * Must leave mNotificationBuilder set; showUploadingNotification calls it and then uses the
     * builder without checking for null.
     */
    protected abstract void prepareNotification();

    /**
     * Its value goes into the "post_type" extra of the cancel intents and into
     * showFailedNotification after an upload error.
     */
    protected abstract ObjectType getPostType();

    /**
     * Returns the broadcast intent fired by the success notification's Yes button.
     */
    protected abstract Intent createPostIntent(String postUniqueId, Post post);

    /**
     * Receives entities whose local media were already replaced by uploaded images, and the same
     * postUniqueId used for notifications and pending submissions.
     */
    protected abstract void submitToBackend(String disableSmpFiltering, List<Entity> uploadedEntities,
                                            Map<String, Object> extras, String postUniqueId);
}

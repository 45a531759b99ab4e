/*
 * Bound service that uploads a chosen profile image and cover image, then sends the user's profile
 * update with the resulting image sizes. A client binds, starts uploads with setProfileImage and
 * setCoverImage, and calls submitProfile with the user id and NewUser. The update runs only after
 * submitProfile has been called and each requested image has a cached result, whichever of those
 * comes last. A successful update broadcasts an intent named after this class and stops the
 * service.
 */
package com.yahoo.mobile.android.heartbeat.service;

import android.content.Intent;
import android.os.IBinder;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.yahoo.mobile.android.heartbeat.analytics.ErrorReporter;
import com.yahoo.mobile.android.heartbeat.network.SwaggerNetworkApi;
import com.yahoo.mobile.android.heartbeat.util.RxObservers;
import com.yahoo.mobile.android.heartbeat.swagger.model.AssetImageSize;
import com.yahoo.mobile.android.heartbeat.swagger.model.ImageEntity;
import com.yahoo.mobile.android.heartbeat.swagger.model.NewUser;
import com.yahoo.mobile.android.heartbeat.swagger.model.User;
import com.yahoo.mobile.android.common.logging.Logger;

import java.util.List;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Service that manages uploading of profile information
 */
public class ProfileImagesUploadService extends BaseService {

    @Inject
    SwaggerNetworkApi mSwaggerNetworkApi;

    /**
     * Set by submitProfile and used by updateUser as the id of the user to update.
     */
    private String userId;

    private NewUser pendingUser;

    /**
     * This becomes true only in submitProfile, so uploads that finish first cannot trigger an
     * update before the user data exists.
     */
    private boolean ready;

    /**
     * Null means that image was not requested. Once set, each holds the source url and, after the
     * upload, the converted image sizes.
     */
    private ImageUpload profileUpload;
    private ImageUpload coverUpload;

    private class ImageUpload {
        List<AssetImageSize> images;
        String url;

        public ImageUpload(String url) {
            this.url = url;
        }
    }

    public ProfileImagesUploadService() {
        Logger.logInfo("ProfileImagesUploadService", "Constructor [[ProfileImagesUploadService()]]");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return createBinder(intent);
    }

    public ProfileBinder createBinder(Intent intent) {
        super.onBind(intent);
        return new ProfileBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // stopSelf is skipped here when any image was requested, which leaves stopping the service
        // to the successful update.
        if (profileUpload == null && coverUpload == null) {
            stopSelf();
        }
        return super.onUnbind(intent);
    }

    @Override
    public void onUploadFailed(String url, Throwable th) {
        // Failed uploads are not handled here
    }

    @Override
    public void onUploadCompleted(Pair<String, ImageEntity> item) {
        if (item != null && item.first != null && item.second != null) {
            ImageUpload upload = null;
            // Any result whose url does not match the profile url goes to the cover upload. If no
            // cover was requested, upload stays null and only the readiness check runs.
            if (profileUpload != null && item.first.equals(profileUpload.url)) {
                upload = profileUpload;
            } else {
                upload = coverUpload;
            }

            if (upload != null) {
                upload.images = mHbPhotoUploadManager.toAssetImageSizes(item.second);
            }

            // Every completion rechecks readiness, so the last of the uploads or submitProfile is
            // the one that triggers updateUser.
            if (isReadyToUpload()) {
                updateUser();
            }
        }
    }

    private boolean isReadyToUpload() {
        boolean readyToProceed = false;

        // The do/while(false) block lets the ready check exit early with false. For example, a
        // profile that is requested and cached plus a cover that is requested but not cached gives
        // false. An unrequested image, or one with an empty url, counts as done.
        do {
            // The core set of information must be present to attempt to do anything
            if (!ready) {
                break;
            }
            // Only proceed once the requested profile image has finished uploading
            if (profileUpload != null && !TextUtils.isEmpty(profileUpload.url)) {
                readyToProceed = hasCachedImage(profileUpload.url);
            } else {
                // Marked to ignore profile, so mark as ready
                readyToProceed = true;
            }
            // If we are still proceeding, make sure we arent waiting on something
            if (readyToProceed) {
                // Only proceed once the requested cover image has finished uploading
                if (coverUpload != null && !TextUtils.isEmpty(coverUpload.url)) {
                    readyToProceed = readyToProceed && hasCachedImage(coverUpload.url);
                } else {
                    // cover is not present, so we can proceed
                    readyToProceed = true;
                }
            }
        } while (false);

        return readyToProceed;
    }

    private void updateUser() {
        if (pendingUser != null) {
            // Images are copied only for uploads that have results, so an unrequested image leaves
            // that field of the NewUser unchanged.
            if (coverUpload != null && coverUpload.images != null) {
                pendingUser.setCoverImages(coverUpload.images);
            }
            if (profileUpload != null && profileUpload.images != null) {
                pendingUser.setProfileImages(profileUpload.images);
            }

            addSubscription(mSwaggerNetworkApi.getUserApi()
                    .updateUser(userId, pendingUser)
                    .b(mSwaggerNetworkApi.getSubscribeScheduler())
                    .a(AndroidSchedulers.mainThread())
                    .c(mSwaggerNetworkApi.getRequestTransformer())
                    .a(new RxObservers.ErrorAwareSubscriber() {
                        @Override
                        public void onNext(Object o) {
                            onUserUpdated(((User) o));
                        }

                        @Override
                        public void onError(Throwable e) {
                            // The error path only logs and reports; it does not call stopSelf.
                            Logger.logError("ProfileImagesUploadService", "Profile images update failed");
                            ErrorReporter.report("Error uploading images");
                            ErrorReporter.report(e);
                        }

                        public void onUserUpdated(User user) {
                            Logger.logInfo("ProfileImagesUploadService", "Profile images updated successfully");
                            sendUpdateBroadcast();
                            stopSelf();
                        }
                    }));
        }
    }

    /**
     * An image counts as uploaded once mUploadResults holds a non-null entry for its url.
     */
    private boolean hasCachedImage(String url) {
        return mUploadResults.get(url) != null;
    }

    private void sendUpdateBroadcast() {
        // Receivers must listen for the action equal to this class's fully qualified name.
        sendBroadcast(new Intent(ProfileImagesUploadService.class.getName()));
    }

    public class ProfileBinder extends ServiceBinder {
        /**
         * This replaces any earlier profile upload. Only the new url's result is then checked.
         */
        public void setProfileImage(String url) {
            profileUpload = new ImageUpload(url);
            uploadImage(url);
        }

        public void setCoverImage(String url) {
            coverUpload = new ImageUpload(url);
            uploadImage(url);
        }

        /**
         * This may run before or after the uploads finish. If the images are already cached, the
         * update runs at once; otherwise a later onUploadCompleted runs it.
         */
        public void submitProfile(String userId, NewUser user) {
            ProfileImagesUploadService.this.userId = userId;
            ProfileImagesUploadService.this.pendingUser = user;
            ready = true;
            if (isReadyToUpload()) {
                ProfileImagesUploadService.this.updateUser();
            }
        }
    }
}

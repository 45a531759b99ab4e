/*
 * Uploads local images through the photo SDK's UploadManager and reports the resulting server
 * sizes as ImageEntity values. showAccount builds and registers the uploader from the active
 * account's cookies, and rebuilds it when the signed-in account changes. loadImages creates one
 * subject per path, stores it in pendingUploads keyed by the path string, and starts the upload.
 * UploadCallback later removes that entry and feeds it the ServerAsset, or calls failUpload to
 * error it. The per-item results flow into one subject that emits (path, ImageEntity) pairs and
 * completes when their number reaches the input size.
 */
package com.yahoo.mobile.android.heartbeat.photos;

import android.content.Context;
import android.net.Uri;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.yahoo.mobile.android.broadway.contracts.ExecutorHolder;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.heartbeat.accounts.AppAccountManager;
import com.yahoo.mobile.android.heartbeat.analytics.CrashReporter;
import com.yahoo.mobile.android.heartbeat.navigation.MediaView;
import com.yahoo.mobile.android.heartbeat.swagger.model.AssetImageSize;
import com.yahoo.mobile.android.heartbeat.swagger.model.ImageEntity;
import com.yahoo.mobile.android.photos.core.auth.CookieCredentials;
import com.yahoo.mobile.android.photos.core.util.CacheKey;
import com.yahoo.mobile.android.photos.http.ResponseHandler;
import com.yahoo.mobile.android.photos.model.ServerAsset;
import com.yahoo.mobile.android.photos.sdk.callbacks.UploadCallbacks;
import com.yahoo.mobile.android.photos.sdk.upload.TRPUploadStarter;
import com.yahoo.mobile.android.photos.sdk.upload.UploadAsset;
import com.yahoo.mobile.android.photos.sdk.upload.UploadItem;
import com.yahoo.mobile.android.photos.sdk.upload.UploadManager;
import com.yahoo.mobile.android.photos.sdk.upload.UploadManagerRegistry;
import com.yahoo.mobile.client.share.account.IAccount;
import com.yahoo.squidi.DependencyInjector;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

import javax.inject.Inject;

import rx.Observable;
import rx.Observer;

public class PhotoUploadManager implements MediaView {

    /**
     * This matches a word-character name ending in _b, _h or _k before an extension, e.g.
     * "abc_h.jpg". Because callers use find(), it also matches inside a full URL such as
     * ".../xyz_k.png".
     */
    public static final Pattern IMAGE_NAME_PATTERN = Pattern.compile("\\s*\\w+_[bhk]\\.\\w+");
    /* package */ Map<String, Observer<ServerAsset>> pendingUploads = new ConcurrentHashMap<>();
    /* package */ Map<String, Integer> retryCounts = new HashMap<>();
    static final String TAG = "HbPhotoUploadManager";
    private final Context context;
    /**
     * The uploader is null until showAccount succeeds, and it is replaced whenever the active
     * account's yid changes.
     */
    UploadManager tripodUploader;
    @Inject
    AppAccountManager mAppAccountManager;
    @Inject
    private ExecutorHolder mExecutorUtils;
    /**
     * This is registered as the starter listener so that, when the SDK starts, the uploader is
     * checked against the current active account.
     */
    private final TRPUploadStarter.Callback tripodCallback = new TRPUploadStarter.Callback() {
        @Override
        public void onStart() {
            IAccount account = mAppAccountManager.loadActiveAccount();
            if (account != null) {
                showAccount(account);
            }
        }
    };
    /**
     * One callback instance is shared by every UploadManager built here; it reaches back into this
     * manager's pendingUploads and retryCounts.
     */
    private final UploadCallbacks uploadListener = new UploadCallback(this);

    public PhotoUploadManager(Context context) {
        // Injection runs first, so mAppAccountManager and mExecutorUtils are set before any
        // callback can use them.
        DependencyInjector.inject(this);
        this.context = context.getApplicationContext();
    }

    public static boolean isImageNameValid(String imageName){
        return IMAGE_NAME_PATTERN.matcher(imageName).find();
    }

    @Override
    public synchronized void showAccount(IAccount account) {
        if (account == null) {
            BroadwayLog.debug(TAG, "Can't initialize Tripod SDK since user is not signed in..");
            CrashReporter.logHandledException(new Exception("Can't initialize Tripod SDK since user is not signed in.."));
            return;
        }

        // The uploader is rebuilt when the signed-in account's yid no longer equals the
        // uploader's owner id.
        if (tripodUploader == null || isSdkStale(tripodUploader, account)) {
            BroadwayLog.debug(TAG, "Initializing Tripod SDK");
            UploadManagerRegistry registry = UploadManagerRegistry.getInstance();
            registry.setStarterListener(tripodCallback);

            String yCookie = account.getYCookie();
            String tCookie = account.getTCookie();
            String sslCookie = account.getSslCookie();
            // If CookieCredentials or UploadManager throws IllegalArgumentException, it is
            // reported and tripodUploader keeps its previous value, which may be null.
            try {
                CookieCredentials creds = new CookieCredentials(yCookie, tCookie, sslCookie);
                tripodUploader = new UploadManager(context, account.getYid(), creds, uploadListener, "answers");
                registry.register(tripodUploader);
                tripodUploader.setAutoUploadEnabled(false);
                registry.activate("answers");
                BroadwayLog.debug(TAG, "Completed Initializing Tripod SDK");
            } catch (IllegalArgumentException e) {
                CrashReporter.logHandledException(e);
            }
        }
    }

    private boolean isSdkStale(UploadManager tripodSdk, IAccount account) {
        // The uploader is stale when the account's yid differs from its owner id, e.g. yid "a"
        // against owner "b". equals is called on the yid, so the account must return a non-null
        // yid.
        return tripodSdk == null || account == null || !account.getYid().equals(tripodSdk.getOwnerId());
    }

    private void uploadFile(String path, ResponseHandler<UploadItem> handler) {
        // A missing uploader is first built from the active account. If it is still null after
        // that, the upload call below throws NullPointerException.
        if (tripodUploader == null) {
            showAccount(mAppAccountManager.loadActiveAccount());
        }
        UploadAsset asset = new UploadAsset(Uri.parse(path), "image");
        asset.setPending(false);
        asset.setUploaded(false);
        tripodUploader.upload(asset, handler);
    }

    @Override
    public Observable<Pair<String, ImageEntity>> loadImages(List<String> data) {

        // A null list yields an observable that emits one null pair and then completes.
        if (data == null) {
            BroadwayLog.error(TAG, "Cannot upload images received null data");
            return Observable.just((Pair<String, ImageEntity>) null);
        }

        if (this.tripodUploader == null) {
            showAccount(mAppAccountManager.loadActiveAccount());
        }

        // count is the completion target: with three paths, the merged subject completes right
        // after the third pair. An empty list emits no pair, so the subject never completes.
        final int count = data.size();
        // A BehaviorSubject replays only its latest pair, so a subscriber that attaches after some
        // uploads finished sees the most recent pair but not the earlier ones.
        final rx.subjects.BehaviorSubject<Pair<String, ImageEntity>> itemCreatedObservable = rx.subjects.BehaviorSubject.create();
        final AtomicInteger numItems = new AtomicInteger(0);
        for (final String item : data) {

            // Each path gets its own subject, which is subscribed before being stored so that a
            // result pushed by UploadCallback is not missed.
            final rx.subjects.BehaviorSubject<ServerAsset> resultObservable = rx.subjects.BehaviorSubject.create();
            resultObservable.subscribe(new Observer<ServerAsset>() {
                @Override
                public void onCompleted() {
                    //do nothing
                }

                @Override
                public void onError(Throwable e) {
                    // Use the subject directly to propagate the exception upstream.
                    itemCreatedObservable.onError(e);
                }

                @Override
                public void onNext(ServerAsset asset) {
                    handleAsset(asset);
                }

                public void handleAsset(ServerAsset serverAsset) {
                    // A null asset emits nothing and is not counted, so the merged subject cannot
                    // reach count.
                    if (serverAsset == null) {
                        return;
                    }

                    final ImageEntity imageEntity = new ImageEntity();
                    imageEntity.setImageFrom(ImageEntity.ImageFromEnum.USER_UPLOADED_IMAGE);
                    BroadwayLog.debug(TAG, "Received uploaded URLs for image URI: " + item);

                    int size = 0;
                    // Sizes are walked in server order. For example, with sizes x_b.jpg and then
                    // x_q.jpg, x_b becomes both original and large and x_q becomes the thumbnail.
                    // The loop then breaks because both are set.
                    for (ServerAsset.Size s : serverAsset.getSizes()) {
                        if (s == null|| TextUtils.isEmpty(s.getUrl())) {
                            continue;
                        }

                        BroadwayLog
                                .debug(TAG, "Image height: " + s.getHeight() + " width: " + s.getWidth() + " src: " + s.getUrl());

                        if (size == 0) {
                            // The first usable size becomes the original.
                            imageEntity.setOriginal(toAssetImageSize(s));
                            size++;
                        }

                        // "_q." marks the thumbnail; names matching the pattern are the large size.
                        if (s.getUrl().contains("_q.")) {
                            imageEntity.setThumbnail(toAssetImageSize(s)); //thumbnail
                        } else if (isImageNameValid(s.getUrl())){
                            imageEntity.setLarge(toAssetImageSize(s)); //large
                        }

                        // Stopping once both are set means a later matching size never overwrites
                        // large or thumbnail.
                        if ((imageEntity.getThumbnail() != null) && (imageEntity.getLarge() != null)) {
                            break;
                        }
                    }

                    // The pair is counted and emitted even if no size had a URL, in which case the
                    // entity carries only the image-from value.
                    numItems.incrementAndGet();
                    itemCreatedObservable.onNext(new Pair<>(item, imageEntity));
                    BroadwayLog.debug(TAG, "Upload image count: " + numItems.get());
                    if (numItems.get() == count) {
                        itemCreatedObservable.onCompleted();
                    }
                }
            });

            // Duplicate paths share one key, so only the last subject created for a path stays
            // registered.
            pendingUploads.put(item, resultObservable);
            BroadwayLog.debug(TAG, "Added " + item + " map size: " + pendingUploads.size());
            // Null or empty paths are still registered above, but no upload is started for them.
            if (item != null && !TextUtils.isEmpty(item.toString())) {
                uploadFile(item, new ResponseHandler<UploadItem>() {
                    // The per-upload response is only logged; the actual result reaches the
                    // subject through UploadCallback.onResult.
                    @Override
                    public void onSuccess(UploadItem response) {
                        BroadwayLog.debug(TAG, "Upload image onResponse for " + response.getAsset().uri);
                    }

                    @Override
                    public void onError(CacheKey key) {
                        if (key != null) {
                            BroadwayLog.error(TAG, "Upload image onError for " + key.getName());
                        }
                    }
                });
            }
        }

        return itemCreatedObservable;
    }

    /**
     * Copies the height, width and URL from an SDK size into the API model.
     */
    private AssetImageSize toAssetImageSize(ServerAsset.Size size) {
        final AssetImageSize assetImageSize = new AssetImageSize();
        assetImageSize.setHeight(size.getHeight());
        assetImageSize.setWidth(size.getWidth());
        assetImageSize.setSrc(size.getUrl());
        return assetImageSize;
    }

    @Override
    public void showImage(final Uri uri) {
        if (uri != null) {
            mExecutorUtils.execute(new Runnable() {
                @Override
                public void run() {
                    boolean deleted = false;
                    try {
                        File file = new File(uri.getPath());
                        deleted = file.delete();
                        if (deleted) {
                            BroadwayLog.debug(TAG, "Image copy deleted successfully " + uri.getPath());
                        } else {
                            BroadwayLog.error(TAG, "Error deleting Image");
                        }
                    } catch (Exception e) {
                        BroadwayLog.errorWithThrowable(TAG, "Error deleting Image", e);
                    }
                }
            });
        }
    }

    /**
     * The entry is removed first, so a later onResult for the same uri finds no observer. With a
     * null key, the message reads "Photo upload failed:  reason: " followed by the reason. If
     * nothing is pending for uriString, nothing is reported.
     */
    final void failUpload(CacheKey key, String uriString, String reason) {
        Observer<ServerAsset> subscriber = pendingUploads.remove(uriString);
        if (subscriber != null) {
            Exception e = new Exception("Photo upload failed: " +
                    (key != null ?
                            key.getType() + " : " + key.getName() :
                            "") + " reason: " + reason);
            CrashReporter.logHandledException(e);
            subscriber.onError(e);
        }
    }
}

/*
 * Backs a profile form that either creates a new user or edits the current one, chosen by the
 * editMode flag given to initialize. The first initialize fetches the user record and copies its
 * name, email, handle, bio and image URLs into fields the bound view reads. If that fetch fails
 * outside edit mode, blank fields are filled from the active account instead. Choosing a profile
 * or cover image uploads it and keeps the returned size variants. onSubmitClick then sends those
 * variants with the trimmed, validated fields to the create or update endpoint.
 */
package com.yahoo.mobile.android.heartbeat.viewmodel;

import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.text.TextUtils;
import android.view.View;

import com.yahoo.mobile.android.broadway.contracts.ExecutorHolder;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.accounts.AppAccountManager;
import com.yahoo.mobile.android.heartbeat.analytics.AnalyticsTracker;
import com.yahoo.mobile.android.heartbeat.error.ApiException;
import com.yahoo.mobile.android.heartbeat.navigation.MediaView;
import com.yahoo.mobile.android.heartbeat.navigation.Payload;
import com.yahoo.mobile.android.heartbeat.navigation.ProgressView;
import com.yahoo.mobile.android.heartbeat.navigation.SettingsView;
import com.yahoo.mobile.android.heartbeat.navigation.Subscriber;
import com.yahoo.mobile.android.heartbeat.network.NetworkConstants;
import com.yahoo.mobile.android.heartbeat.network.SwaggerNetworkApi;
import com.yahoo.mobile.android.heartbeat.util.KeyboardUtils;
import com.yahoo.mobile.android.heartbeat.util.SharedPrefStore;
import com.yahoo.mobile.android.heartbeat.util.StringUtils;
import com.yahoo.mobile.android.heartbeat.swagger.api.UserApi;
import com.yahoo.mobile.android.heartbeat.swagger.model.AssetImageSize;
import com.yahoo.mobile.android.heartbeat.swagger.model.Error;
import com.yahoo.mobile.android.heartbeat.swagger.model.ImageEntity;
import com.yahoo.mobile.android.heartbeat.swagger.model.NewUser;
import com.yahoo.mobile.android.heartbeat.swagger.model.User;
import com.yahoo.mobile.android.heartbeat.swagger.model.UserWithStats;
import com.yahoo.squidi.DependencyInjector;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

public class CreateProfileViewModel extends BaseObservable implements Payload {

    public enum ImageType {
        PROFILE_IMAGE,
        COVER_IMAGE
    }

    /**
     * True when editing an existing profile. In that case initialize marks the user as loaded at
     * once, fetch errors are reported rather than filled from the account, and submit calls
     * updateUser instead of createUser.
     */
    private boolean editMode;

    private transient Subscriber subscriptions;

    @javax.inject.Inject
    transient AppAccountManager mAppAccountManager;

    @javax.inject.Inject
    transient SwaggerNetworkApi mSwaggerNetworkApi;

    @javax.inject.Inject
    private transient ExecutorHolder mExecutorUtils;

    @javax.inject.Inject
    private transient MediaView mHbPhotoUploadManager;

    @javax.inject.Inject
    private transient SharedPrefStore mSharedPrefStore;

    private transient ProfileViewCallbacks viewCallbacks;

    private transient SettingsView profileListener;

    private transient ProgressView errorMessenger;

    private transient Context context;



    /**
     * Id of the user fetched or updated. It is filled lazily from SharedPrefStore, or from the
     * returned user after a successful create.
     */
    private String userId;

    private String email;
    private String username;
    /**
     * Starts as a single space, and onSubmitClick replaces an empty trimmed bio with a space, so
     * the bio sent is never empty.
     */
    private String bio = " ";
    private String name;
    /**
     * Default image URI shown until a fetched user or an upload supplies one. A failed fetch
     * outside edit mode restores it if the field ended up empty.
     */
    private String profileImage = "drawable://2130838003";

    /**
     * Public observables for the bound view. initialize creates each one only when it is null, so
     * re-initializing keeps the same objects.
     */
    public ObservableBoolean userLoaded;
    public ObservableBoolean emailEmpty;
    public ObservableBoolean imageLoading;
    public ObservableBoolean isEditMode;

    /**
     * Observable field, so setting a new cover URI refreshes the view on its own. It is written by
     * the fetch, by setCoverImage and by a successful upload.
     */
    public ObservableField<String> coverImage = new  ObservableField<>("drawable://2130838224");

    /**
     * Cleared at the end of the first initialize.
     */
    private boolean firstLoad = true;

    /**
     * Large, original and thumbnail variants from the last successful upload of each kind. They
     * stay null until such an upload and are sent as they are on submit.
     */
    private List<AssetImageSize> profileImages;
    private List<AssetImageSize> coverImages;

    /**
     * Handle rule: 3 to 20 characters, beginning and ending with a letter or digit, with letters,
     * digits, dots, underscores or hyphens between them. For example "a.b" matches, while "ab"
     * (too short) and "_abc" (bad first character) do not.
     */
    private static final Pattern USERNAME_PATTERN = Pattern.compile("^[a-zA-Z0-9][a-zA-Z0-9\\._\\-]{1,18}[a-zA-Z0-9]$");

    /**
     * Delegates to initialize so the same setup can be run again on an existing instance.
     */
    public CreateProfileViewModel(final Context context, final Subscriber subscriptions, final SettingsView profileListener,
                                  final ProfileViewCallbacks viewCallbacks, final boolean editMode,
                                  final ProgressView errorMessenger) { initialize(context, subscriptions, profileListener, viewCallbacks, editMode, errorMessenger); }

    public void initialize(final Context context, final Subscriber subscriptions, final SettingsView profileListener,
                                  final ProfileViewCallbacks viewCallbacks, final boolean editMode,
                                  final ProgressView errorMessenger) {
        this.context = context;
        // Injection has to happen before fetchUser below, which uses the injected network API and
        // preference store.
        DependencyInjector.inject(this);
        this.errorMessenger = errorMessenger;
        this.subscriptions = subscriptions;
        this.profileListener = profileListener;
        this.viewCallbacks = viewCallbacks;
        this.editMode = editMode;

        if (userLoaded == null) { userLoaded = new ObservableBoolean(); }
        if (emailEmpty == null) { emailEmpty = new ObservableBoolean(); }

        if (isEditMode == null) { isEditMode = new ObservableBoolean(); }
        // In edit mode the form counts as loaded before the fetch returns.
        if (editMode) { userLoaded.set(true); isEditMode.set(true); }
        
        if (imageLoading == null) { imageLoading = new ObservableBoolean(); }

        // Only the first initialize fetches the user. Later calls just replace the collaborators
        // and flags.
        if (firstLoad) { fetchUser(); }
        firstLoad = false;
    }

    /**
     * Requests the user by userId on the network API's scheduler and handles the result on the
     * main thread. The subscription is handed to subscriptions when one is set.
     */
    public void fetchUser() {

        if (editMode) { viewCallbacks.showProgress(); }

        final UserApi api = mSwaggerNetworkApi.getUserApi();
        // The stored id is used only when none is set, so an id kept from an earlier create is
        // reused.
        if (userId == null) { userId = mSharedPrefStore.getUserId(); }

        final rx.Observer<UserWithStats> subscriber = new rx.Observer<UserWithStats>() {
            @Override
            public void onNext(final UserWithStats user) {
                handleUserStats(user);
            }

            @Override
            public void onCompleted() {

                if (viewCallbacks != null) {viewCallbacks.hideProgress(); }

                // emailEmpty is recomputed once the stream ends, because handleUserStats may have
                // replaced the email.
                if (TextUtils.isEmpty(email)) { emailEmpty.set(true); }
                else { emailEmpty.set(false); }

                if (profileImage != null) {
                    imageLoading.set(false);
                }

                // A single notifyChange also covers profileImage, which handleUserStats writes
                // directly without a per-property notification.
                notifyChange();
            }

            @Override
            public void onError(final Throwable e) {

                if (viewCallbacks != null) {viewCallbacks.hideProgress(); }
                // A failed fetch marks the user as not loaded, even in edit mode where initialize
                // had set the flag to true.
                userLoaded.set(false);

                // Outside edit mode the error is not shown. Instead, empty fields are prefilled
                // from the active account so the create form starts with its name and email.
                if (!editMode) {
                    if (TextUtils.isEmpty(name)) {
                        setName(mAppAccountManager.getDisplayName());
                    }
                    if (TextUtils.isEmpty(email)) {
                        setEmail(mAppAccountManager.loadActiveAccount().getPrimaryEmail());
                    }
                    if (TextUtils.isEmpty(profileImage)) {
                        profileImage = "drawable://2130838003";
                    }
                    if (TextUtils.isEmpty(email)) {
                        emailEmpty.set(true);
                    } else {
                        emailEmpty.set(false);
                    }
                }
                else {
                    errorMessenger.showError(R.string.hb_error_get_user_details, e);
                    BroadwayLog.errorWithThrowable("CreateProfileFragmentViewModel", "[onError] getting user details failed. ", e);
                }
            }

            // Copies the fetched user into the form. The setters notify their own properties,
            // while image URLs change only when the response has a non-empty src, so the defaults
            // otherwise stay.
            public void handleUserStats(final UserWithStats user) {


                if (viewCallbacks != null) {
                    viewCallbacks.hideProgress();
                }

                if (user != null) {
                    userLoaded.set(true);

                    setName(user.getName());
                    setEmail(user.getEmail());
                    setUsername(user.getHandle());

                    if (user.getProfileImg() != null && !TextUtils.isEmpty(user.getProfileImg().getSrc())) {
                        profileImage = user.getProfileImg().getSrc();
                    }

                    if (user.getCoverImage() != null && !TextUtils.isEmpty(user.getCoverImage().getSrc())) {
                        coverImage.set(user.getCoverImage().getSrc());
                    }

                    setBio(user.getBio());

                    // A fetched user means the account exists, so the active account is
                    // republished and the account-created preference is set.
                    refreshAccountState();

                    if (!editMode && profileListener != null) {
                        profileListener.setVibrate(true);
                    }
                }
            }


        };
        final rx.Subscription subscription = api.getUserInfo(userId)
                .subscribeOn(mSwaggerNetworkApi.getScheduler())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(subscriber);
        if (subscriptions != null) {
            subscriptions.subscribe(subscription);
        }
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
        // Notifies only the name's binding id. setEmail, setUsername and setBio do the same with
        // their own ids.
        notifyPropertyChanged(100);
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(final String email) {
        this.email = email;
        notifyPropertyChanged(22);
    }

    /**
     * Null is invalid. Otherwise the whole string must match Android's standard email address
     * pattern.
     */
    private boolean isValidEmail(final CharSequence target) {

        if (target == null) { return false; }
        return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Null is invalid. Otherwise the whole string must match USERNAME_PATTERN, so callers pass the
     * trimmed handle.
     */
    private boolean isValidUsername(final CharSequence target) {

        if (target == null) { return false; }
        return USERNAME_PATTERN.matcher(target).matches();
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(final String username) {
        this.username = username;
        notifyPropertyChanged(24);
    }

    public String getBio() {
        return bio;
    }

    public void setBio(final String bio) {
        this.bio = bio;
        notifyPropertyChanged(10);
    }

    public String getProfileImage() { return profileImage; }

    /**
     * Starts the upload first and then shows the local URI at once. When the upload emits,
     * handleUploadResult may overwrite profileImage with the URI from the returned pair.
     */
    public void setProfileImage(final String profileImageUri) {

        uploadImages(Collections.singletonList(profileImageUri), ImageType.PROFILE_IMAGE);

        profileImage = profileImageUri;
        notifyChange();
    }

    /**
     * Same flow as setProfileImage, applied to the cover image.
     */
    public void setCoverImage(final String coverImageUri) {

        uploadImages(Collections.singletonList(coverImageUri), ImageType.COVER_IMAGE);

        coverImage.set(coverImageUri);
        notifyChange();
    }

    /**
     * Uploads on the IO scheduler and handles results on the main thread. Each emitted pair of a
     * URI and its uploaded ImageEntity updates the image field and size list chosen by imageType.
     * Progress is shown here and hidden on completion or error.
     */
    private void uploadImages(final List<String> imageUris, final ImageType imageType) {

        if (viewCallbacks != null) {
            viewCallbacks.showProgress();
        }

        final rx.Subscription subscription = mHbPhotoUploadManager.loadImages(imageUris)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.Observer<android.support.v4.util.Pair<String, ImageEntity>>() {

                    @Override
                    public void onNext(android.support.v4.util.Pair<String, ImageEntity> result) {
                        handleUploadResult(result);
                    }

                    @Override
                    public void onCompleted() {
                        if (viewCallbacks != null) {
                            viewCallbacks.hideProgress();
                        }

                        // Needed because handleUploadResult writes profileImage without a
                        // notification.
                        notifyChange();
                        BroadwayLog.debug("CreateProfileFragmentViewModel", "[onCompleted] Successfully uploaded assets. count: " + imageUris.size());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After a failure the locally chosen image stays on screen, but the size
                        // list for that type keeps its previous value. Submit therefore sends the
                        // last successful upload.
                        hideLoading();
                        errorMessenger.showError(R.string.hb_error_uploading_image, e);
                        BroadwayLog.errorWithThrowable("CreateProfileFragmentViewModel", "[onError] upload failed. ", e);
                    }

                    public void handleUploadResult(android.support.v4.util.Pair<String, ImageEntity> result) {

                        // A pair missing either part is ignored, which leaves the earlier image
                        // and sizes unchanged.
                        if (result != null && result.first != null && result.second != null) {

                            ImageEntity entity = result.second;
                            if (imageType == ImageType.PROFILE_IMAGE){
                                profileImage = result.first;
                                profileImages = getAssetSizes(entity);
                            }
                            else if (imageType == ImageType.COVER_IMAGE) {
                                coverImage.set(result.first);
                                coverImages = getAssetSizes(entity);
                            }

                            BroadwayLog.debug("CreateProfileFragmentViewModel", "[onNext] Successfully uploaded for local asset URI: " + result.first + " valid image entity found: " + result.second);
                        }
                    }
                });
        if (subscriptions != null) {
            subscriptions.subscribe(subscription);
        }
    }

    /**
     * Returns large, original and thumbnail in that order. A null entity gives an empty list, and
     * null variants are added as null.
     */
    private List<AssetImageSize> getAssetSizes(ImageEntity entity) {
        List<AssetImageSize> list = new ArrayList<>();
        if (entity != null) {
            list.add(entity.getLarge());
            list.add(entity.getOriginal());
            list.add(entity.getThumbnail());
        }

        return list;
    }

    public void onCancelClick(final View v) {
        if (viewCallbacks != null) {
            viewCallbacks.onCancel();
        }

    }

    public void onNextClick(final View v) {
        if (viewCallbacks != null) {
            viewCallbacks.onBack();
        }
    }

    private void hideLoading() {
        if (viewCallbacks != null) {
            viewCallbacks.hideProgress();
        }
    }

    private void showLoading() {
        if (viewCallbacks != null) {
            viewCallbacks.showProgress();
        }
    }

    /**
     * Passes the active account to profileListener through the injected executor, then sets the
     * account-created preference if it is not already set.
     */
    private void refreshAccountState() {
        mExecutorUtils.execute(new Runnable() {
            @Override
            public void run() {
                if (profileListener != null) {
                    profileListener.showAccount(mAppAccountManager.loadActiveAccount());
                }
            }
        });

        if (!mSharedPrefStore.isUserAccountCreated()) { mSharedPrefStore.setUserAccountCreated(true); }
    }

    /**
     * Validates the form, builds a NewUser and calls createUser or updateUser depending on
     * editMode. Checks run in order and each one stops the submit: any empty required field gives
     * one snackbar, then the email format, then the handle format. For example, a name of "  Ann "
     * is sent as "Ann".
     */
    public void onSubmitClick(final View v) {

        KeyboardUtils.hideKeyboard(v, v.getContext());
        final UserApi api = mSwaggerNetworkApi.getUserApi();
        final NewUser user = new NewUser();
        final String username = getUsername();
        final String name = getName();

        //make sure username and name and email are provided
        final String trimmedUsername = StringUtils.trim(username);
        final String trimmedName = StringUtils.trim(name);

        // bio and email are trimmed in the fields themselves, so they keep their trimmed values
        // even when validation then fails.
        bio = StringUtils.trim(bio);
        if (TextUtils.isEmpty(bio)) {
            bio = " ";
        }
        email = StringUtils.trim(email);

        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(trimmedUsername) || TextUtils.isEmpty(trimmedName)) {
            errorMessenger.showSnackbar(R.string.fields_required);
            return;
        }
        user.setName(trimmedName);

            if (!isValidEmail(email)) {
                errorMessenger.showMessage("email");
                return;
            }

        if (!isValidUsername(trimmedUsername)) {
            errorMessenger.showMessage("username");
            return;
        }

        user.setBio(bio);
        user.setEmail(getEmail());
        user.setHandle(trimmedUsername);
        // These lists are null unless an upload of that kind succeeded on this instance.
        user.setProfileImages(profileImages);
        user.setCoverImages(coverImages);
        // Hidden again in both onCompleted and onError.
        showLoading();

        final rx.Subscription subscription;

        final rx.Observer<User> subscriber = new rx.Observer<User>() {
            @Override
            public void onNext(final User user) {
                handleProfileSaved(user);
            }

            @Override
            public void onCompleted() {
                hideLoading();
            }

            @Override
            public void onError(final Throwable e) {
                hideLoading();

                // An API error whose body code equals NetworkConstants.ERROR_CODE is shown as the
                // username-not-unique message and flags the username field. An unreadable body
                // gets the generic error with the IOException, and every other case gets the
                // generic error with the original throwable.
                if (e instanceof ApiException) {
                    final ApiException ex = (ApiException) e;
                    try {
                        final Error error = ex.convertBody(Error.class);
                        if (error != null) {
                            if (error.getCode().intValue() == NetworkConstants.ERROR_CODE) {
                                errorMessenger.showSnackbar(R.string.hb_error_username_not_unique);
                                errorMessenger.showMessage("username");
                                return;
                            }
                        }
                    }
                    catch (IOException ioException) {
                        errorMessenger.showError(R.string.hb_create_profile_error, ioException);
                        return;
                    }

                }

                errorMessenger.showError(R.string.hb_create_profile_error, e);
            }

            // Publishes the account, stores the new id if none was known, and reports the save to
            // analytics. The else branch runs in edit mode or when there is no profileListener; it
            // tracks an edit and calls onProfileCreated.
            public void handleProfileSaved(final User user) {
                if (user != null) {
                    refreshAccountState();
                    // Keeping the id lets a later fetch or update reuse it.
                    if (userId == null) {
                        userId = user.getId();
                        mSharedPrefStore.setUserId(userId);
                    }

                    // Stays empty when the saved user has no profile image object.
                    String profileUrl = "";
                    if (user.getProfileImg() != null) {
                      profileUrl=  user.getProfileImg().getSrc();
                    }

                    if (!editMode && profileListener != null) {
                        profileListener.setVibrate(true);

                        AnalyticsTracker.trackProfileCreate(user.getName(), profileUrl, user.getHandle(), user.getEmail(), user.getBio());
                    }
                    else {
                        AnalyticsTracker.trackProfileEdit(user.getName(), profileUrl, user.getHandle(), user.getEmail(), user.getBio());

                        viewCallbacks.onProfileCreated();
                    }
                }
            }

        };
        // In both branches, errors from the call go through userErrorMapper by way of
        // onErrorReturn before they reach the subscriber.
        if (!editMode) {
            subscription = api.createUser(user)
                    .subscribeOn(mSwaggerNetworkApi.getScheduler())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .onErrorReturn(mSwaggerNetworkApi.userErrorMapper())
                    .subscribe(subscriber);
        }
        else {
            //In edit case it can be retrieved from mSharedPrefStore
            if (userId == null) {
                // The update needs an id, so when none was fetched or saved here, the stored one
                // is used.
                userId = mSharedPrefStore.getUserId();
            }
            subscription = api.updateUser(userId, user)
                    .subscribeOn(mSwaggerNetworkApi.getScheduler())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .onErrorReturn(mSwaggerNetworkApi.userErrorMapper())
                    .subscribe(subscriber);
        }
        if (subscriptions != null) {
            subscriptions.subscribe(subscription);
        }

    }

    /**
     * Hooks the view model calls on its host for navigation and the progress indicator.
     * showProgress and hideProgress bracket fetches, uploads and submits.
     */
    public interface ProfileViewCallbacks {
        void onCancel();

        void onBack();

        void onProfileCreated();

        void hideProgress();

        void showProgress();
    }

}

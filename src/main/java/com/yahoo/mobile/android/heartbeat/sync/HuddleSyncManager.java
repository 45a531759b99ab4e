package com.yahoo.mobile.android.heartbeat.sync;

import android.content.DialogInterface;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.activity.HeartbeatBaseActivity;
import com.yahoo.mobile.android.heartbeat.analytics.CrashReporter;
import com.yahoo.mobile.android.heartbeat.error.ApiException;
import com.yahoo.mobile.android.heartbeat.fragments.SuspensionDialogFragment;
import com.yahoo.mobile.android.heartbeat.fragments.SuspensionFragment;
import com.yahoo.mobile.android.heartbeat.fragments.WelcomeBackFragment;
import com.yahoo.mobile.android.heartbeat.network.HbNetworkingProvider;
import com.yahoo.mobile.android.heartbeat.network.SwaggerNetworkApi;
import com.yahoo.mobile.android.heartbeat.util.IntentUtils;
import com.yahoo.mobile.android.heartbeat.util.SharedPrefStore;
import com.yahoo.mobile.android.heartbeat.util.UserFeatureFlagSharedPrefStore;
import com.yahoo.mobile.android.heartbeat.pushnotification.NotificationBadgeManager;
import com.yahoo.mobile.android.heartbeat.swagger.model.Error;
import com.yahoo.mobile.android.heartbeat.swagger.model.UserMeta;
import com.yahoo.mobile.android.heartbeat.swagger.model.UserMetaInfo;

import java.io.IOException;

import javax.inject.Inject;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.BehaviorSubject;

/**
 * Uses #SwaggerNetworkApi to get the user meta data from the backend
 * and sets shared preferences for usage across the app.
 */
public class HuddleSyncManager {
  private static final String TAG = "HuddleSyncManager";
  @Inject
  private HbNetworkingProvider mHbNetworkingProvider;
  @Inject
  private SharedPrefStore mSharedPrefStore;
  @Inject
  private NotificationBadgeManager mNotificationBadgeManager;
  @Inject
  private UserFeatureFlagSharedPrefStore mUserFeatureFlagSharedPrefStore;
  @Inject
  private SwaggerNetworkApi mSwaggerNetworkApi;


  private UserMeta userMeta;

  /**
   * Fetches the user meta data from the server
   * @param activity activity used to show dialogs, may be null
   * @return observable that passes on the received user meta info
   */
  public Observable<UserMetaInfo> fetchUserMeta(final AppCompatActivity activity) {
    // Output subject that passes the received value on to the caller
    final BehaviorSubject<UserMetaInfo> subject = BehaviorSubject.create();

    // Handles the result on the main thread, because the chain below observes on
    // AndroidSchedulers.mainThread().
    final Observer<UserMetaInfo> subscriber = new Observer<UserMetaInfo>() {
      @Override
      public void onNext(UserMetaInfo info) {
        handleInfo(info);
      }

      @Override
      public void onCompleted() {
        subject.onCompleted();
      }

      @Override
      public void onError(Throwable e) {
        // A null activity, as in the crumb refresh from the networking provider, skips all UI
        // error handling.
        if (activity != null) {
          handleSyncError(e, activity);
        }
        subject.onError(e);
      }

      /**
       * Handle the data returned from the server
       */
      void handleInfo(UserMetaInfo info) {
        if (info != null) {
          processUserMeta(info.getUserMetaInfo(), activity);
        } else {
          BroadwayLog.warn(TAG, "Empty user meta info received");
        }
        // Forwards even a null info, so callers must handle null themselves.
        subject.onNext(info);
      }
    };

    // The request runs on the shared REST executor and errors are turned into ApiException before
    // reaching onError.
    Subscription subscription =
        mSwaggerNetworkApi.getMeApi().getUserMeta()
            .subscribeOn(mSwaggerNetworkApi.getScheduler())
            .onErrorReturn(mSwaggerNetworkApi.<UserMetaInfo>errorMapper())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(subscriber);
    // Only HeartbeatBaseActivity can track the subscription; otherwise it runs until it completes.
    if (activity instanceof HeartbeatBaseActivity) {
      ((HeartbeatBaseActivity) activity).subscribe(subscription);
    }

    return subject;
  }

  /**
   * Stores the crumb before anything else, so later requests carry it right after the sync.
   */
  public void processUserMeta(UserMeta userMeta, AppCompatActivity activity) {
    BroadwayLog.debug(TAG, "Processing user meta info received");
    if (userMeta != null) {
      this.userMeta = userMeta;

      String crumb = userMeta.getCrumb();
      mHbNetworkingProvider.setCrumb(crumb);

      mSharedPrefStore.setModerator(userMeta.getIsModerator());
      mSharedPrefStore.setHandle(userMeta.getHandle());
      mSharedPrefStore.setName(userMeta.getName());
      mNotificationBadgeManager.setBadgeCount(userMeta.getNotificationCount());

      handleBanStatus(userMeta, activity);
    } else {
      BroadwayLog.warn(TAG, "Empty user meta info received");
    }
  }

  public void onSyncFinished(AppCompatActivity activity) {
  }

  /**
   * Handle banned status from server data
   */
  private void handleBanStatus(UserMeta userMeta, AppCompatActivity activity) {
    // Without an activity the ban flag is not updated, so the welcome-back check stays accurate
    // for the next sync that has a UI.
    if (activity != null && userMeta != null) {
      if (userMeta.getIsBanned()) {
        mSharedPrefStore.setUserBanned(true);
        showSuspensionOrBanDialog(activity, userMeta.getBanExpiryTime(), userMeta.getBannedCount());
      } else {
        // show welcome back dialog
        if (mSharedPrefStore.isUserBanned()) {
          showWelcomeDialog(activity);
        }
        mSharedPrefStore.setUserBanned(false);
      }
    }
  }

  /**
   * Handle error coming from the server; error code 2 asks the user to update the app
   */
  private void handleSyncError(Throwable e, final AppCompatActivity activity) {
    if (e instanceof ApiException) {
      ApiException apiException = (ApiException) e;
      try {
        Error error = apiException.convertBody(Error.class);
        // Only error code 2 triggers the update dialog; other API errors are passed on through the
        // subject with no UI.
        if (error != null && error.getCode() == 2) {
          showUpdateDialog(error.getMessage(), activity);
        }
      } catch (IOException ioe) {
        BroadwayLog.errorWithThrowable(TAG, "Error parsing kill switch response: ", ioe);
        CrashReporter.logHandledException(ioe);
      }
    }
  }

  /**
   * Pop up a non-cancelable dialog asking the user to update the app.
   * @param message message shown in the dialog
   * @param activity activity showing the dialog
   */
  private void showUpdateDialog(String message, final AppCompatActivity activity) {

    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder.setMessage(message)
        .setTitle(R.string.hb_update_dialog_title);

    builder.setPositiveButton(R.string.hb_update_dialog_button, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        IntentUtils.openAppStore(activity);
      }
    });
    AlertDialog dialog = builder.create();
    // Not cancelable, so the user can only leave through the store button.
    dialog.setCancelable(false);
    dialog.show();
  }


  /**
   * Shows the suspension dialog for the first two suspensions and the ban dialog for the third
   */
  private void showSuspensionOrBanDialog(AppCompatActivity activity, Long expiryTime, int suspensionCount) {

    // Counts 1 and 2 are shown once each, based on the stored first and second suspension flags; 3
    // shows the ban; any other count shows nothing.
    switch (suspensionCount) {

      case 1:
        if (!mSharedPrefStore.isFirstSuspension()) {
          showSuspensionDialog(activity, expiryTime, suspensionCount);
        }
        break;

      case 2:
        if (!mSharedPrefStore.isSecondSuspension()) {
          showSuspensionDialog(activity, expiryTime, suspensionCount);
        }
        break;

      case 3:
        // Falls through into default, which only breaks, so the behavior is the same as a break.
        showBanDialog(activity);

      default:
        break;
    }

  }

  /**
   * Suspension dialog fragment notifying the user that they have been suspended
   */
  private void showSuspensionDialog(AppCompatActivity activity, long expiryTime, int suspensionCount) {
    FragmentManager fm = activity.getSupportFragmentManager();
    SuspensionDialogFragment dialog = SuspensionDialogFragment.newInstance(expiryTime, suspensionCount);
    dialog.show(fm, "suspension_fragment");
  }

  /**
   * Displays ban dialog fragment
   */
  private void showBanDialog(AppCompatActivity activity) {
    FragmentManager fm = activity.getSupportFragmentManager();
    SuspensionFragment dialog = SuspensionFragment.newInstance();
    dialog.show(fm, "ban_fragment");
  }

  /**
   * A Fragment for welcoming the users back once their suspension/ban has been reversed
   */
  private void showWelcomeDialog(AppCompatActivity activity) {
    FragmentManager fm = activity.getSupportFragmentManager();
    WelcomeBackFragment dialog = WelcomeBackFragment.newInstance();
    dialog.show(fm, "welcome_fragment");
  }
}

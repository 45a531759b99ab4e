/*
 * Fetches the Google Play advertising id and the limit-ad-tracking flag, then caches them in
 * static fields for later reads. requestAdvertisingId is the entry point. On the main thread it
 * hands the lookup to one background thread; on other threads it runs the lookup inline, and in
 * both cases the callback receives the id string. lookupAdvertisingId holds the shared lock while
 * it chooses between initAdClient, which first checks that Play services is available, and a
 * direct fetchAdvertisingId refresh. Failures are caught and at most logged, not thrown.
 */
package com.yahoo.uda.yi13n;

import android.os.Looper;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

/**
 * class to retrieve Advertising Id
 * using APIs in Google Play Service Library
 */

public class AdIdHelper{
  /**
   * Null until a fetch returns info; lookupAdvertisingId uses that null to decide whether to run
   * the availability check first.
   */
  private static volatile AdvertisingIdClient.Info advertisingInfo = null;
  private static String advertisingId = "";
  private static boolean limitAdTracking = false;
  /**
   * Monitor that serializes fetches and the updates to the cached id, info and flag.
   */
  private static Object lock = new Object();
  /**
   * A single named background thread runs requests that arrive on the main thread, one after
   * another and in arrival order.
   */
  private static ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("YI13NAdIdRetrivalThread-"));

  /**
   * Initialize the AdvertisingClient and get the AdvertisingInfo object.
   * This should not be called from the UI thread.
   */
  private static void initAdClient() {
    // The Play services availability check must pass before the blocking fetch is attempted; any
    // exception from either step is swallowed here.
    Yi13n yi13n = Yi13n.getInstance();
    try {
      // first check if Google Play is available
      if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(yi13n.context) == ConnectionResult.SUCCESS) {
        //Google Play is available, then fetch Advertising Id
        fetchAdvertisingId();
      } else {
        if (yi13n.isLoggingEnabled()) {
          Logger.debug("Google Play: failed to connect to Google Play");
        }
      }
    } catch (Exception e) {
      if (yi13n.isLoggingEnabled()) {
        Logger.debug("Google Play: initGPAdClient causes Exception " + e.getMessage());
      }
    }
  }

  /**
   * Runs the same availability check as initAdClient but only reports the result. Any code other
   * than SUCCESS, or any exception, gives false, and the specific code is logged when logging is
   * on.
   */
  protected static boolean isServicesAvailable() {
    boolean isAvailable = true;
    Yi13n yi13n = Yi13n.getInstance();
    boolean loggingEnabled = yi13n.isLoggingEnabled();
    try {
      int code = GooglePlayServicesUtil.isGooglePlayServicesAvailable(yi13n.context);
      if (code == ConnectionResult.SUCCESS) {
        if (loggingEnabled) {
          Logger.debug("Google Play: Google Play service is available");
        }
        isAvailable = true;
      } else {
        isAvailable = false;
        if (ConnectionResult.SERVICE_MISSING == code) {
          if (loggingEnabled) {
            Logger.debug("Google Play Error: Google Play service is missing");
          }
        } else if (ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED == code) {
          if (loggingEnabled) {
            Logger.debug("Google Play Error: Google Play service needs to be updated");
          }
        } else if (ConnectionResult.SERVICE_DISABLED == code) {
          if (loggingEnabled) {
            Logger.debug("Google Play Error: Google Play service is disabled");
          }
        } else if (ConnectionResult.SERVICE_INVALID == code) {
          if (loggingEnabled) {
            Logger.debug("Google Play Error: Google Play service is invalid");
          }
        } else if (ConnectionResult.NETWORK_ERROR == code) {
          if (loggingEnabled) {
            Logger.debug("Google Play Error: Google Play service encounters network error");
          }
        } else if (ConnectionResult.INTERNAL_ERROR == code) {
          if (loggingEnabled) {
            Logger.debug("Google Play Error: Google Play service encounters internal error");
          }
        } else {
          if (loggingEnabled) {
            Logger.debug("Google Play Error: Google Play service encounters unknown error");
          }
        }
      }

    } catch (Exception e) {
      if (loggingEnabled) {
        Logger.debug("Google Play Error: servicesConnected causes Exception " + e.getMessage());
      }
      isAvailable = false;
    }
    return isAvailable;
  }

  /**
   * Make the call to initialize the AdvertisingId.
   */
  protected static void fetchAdvertisingId(){
    Yi13n yi13n = Yi13n.getInstance();
    try {
      // Java monitors are reentrant, so this works even though lookupAdvertisingId already holds
      // lock when it calls here.
      synchronized (lock) {
        // Assigned even when the result is null, so a null result sends the next lookup back
        // through initAdClient; the cached id and flag then keep their old values.
        advertisingInfo = AdvertisingIdClient.getAdvertisingIdInfo(yi13n.context);
        if (advertisingInfo != null ) {
          advertisingId = advertisingInfo.getId();
          limitAdTracking = advertisingInfo.isLimitAdTrackingEnabled();
        }

      }
      if (yi13n.isLoggingEnabled()) {
        Logger.debug("Google Play: successfully connected to Google Play");
      }

    } catch (SecurityException exception) {
      if (yi13n.isLoggingEnabled()) {
        Logger.debug("Google Play: SecurityException " + exception.getMessage());
      }
    } catch (IllegalStateException exception) {
      if (yi13n.isLoggingEnabled()) {
        Logger.debug("Google Play: IllegalStateException " + exception.getMessage());
      }
    } catch(IOException exception) {
      if (yi13n.isLoggingEnabled()) {
        Logger.debug("Google Play: IOException " + exception.getMessage());
      }
    } catch(GooglePlayServicesNotAvailableException exception) {
      // Google Play services is not available entirely.
      if (yi13n.isLoggingEnabled()) {
        Logger.debug("Google Play: GPServicesNotAvailableException " + exception.getMessage());
      }
    } catch(GooglePlayServicesRepairableException exception){
      // Google Play services is available, but has an error the user could repair.
      if (yi13n.isLoggingEnabled()) {
        Logger.debug("Google Play: GPServicesRepairableException " + exception.getMessage());
      }
    } catch(Exception e) {
      if (yi13n.isLoggingEnabled()) {
        Logger.debug("Google Play: UnknownException " + e.getMessage());
      }

    }
  }

  /**
   * Get the previously obtained Advertising Id.
   */
  public static String getAdvertisingId(){
    // A null or empty cached id both come back as "", so this getter never returns null.
    if(advertisingId != null && advertisingId.length() > 0){
      return advertisingId;
    }else{
      return "";
    }

  }

  public static void requestAdvertisingId(final AdIdCallback callback) {
    // The lookup makes a blocking Play services call, so on the main looper it is queued on the
    // executor, and the callback later runs on that background thread.
    if(Looper.myLooper() == Looper.getMainLooper()) {
      try {
        executor.execute(new Runnable() {
          @Override
          public void run() {
             if (callback != null) {
               callback.onResult(lookupAdvertisingId());
             }
          }
        });
      } catch (RejectedExecutionException exception) {
        // If the executor refuses the task, the callback still gets the current cached id,
        // synchronously on the caller's thread.
        if (callback != null) {
          callback.onResult(advertisingId);
        }
        if (Yi13n.getInstance().isLoggingEnabled()) {
          Logger.debug("Google Play: RejectedExecutionException " + exception.getMessage());
        }
      }
    } else {
      // Off the main thread, the lookup and the callback both run on the caller's thread.
      if (callback != null) {
        callback.onResult(lookupAdvertisingId());
      }
    }
  }
  private static String lookupAdvertisingId() {
    String id = "";
    synchronized (lock) {
      // The first lookup, with no info yet, goes through the availability check; later lookups
      // refresh directly.
      if (advertisingInfo == null) {
        initAdClient();
      } else {
        fetchAdvertisingId();
      }

      if (advertisingInfo != null) {
        id = advertisingInfo.getId();
        if (id == null) {
          // the advertising info may hold no id
           id = "";
        }
      }
      // Only a non-empty id replaces the cache, so a failed or id-less refresh leaves the previous
      // id in place, and that id is returned.
      if(id != null && id.length() > 0) {
        advertisingId = id;
      }
    }
    return advertisingId;
  }

  /**
   * Get the previously obtained Limit Ad Tracking.
   */
  public static boolean isLimitAdTracking(){
    // Read without the lock; it holds the value from the last fetch that returned info.
    return limitAdTracking;
  }

  protected static interface AdIdCallback {
    public void onResult(String advertisingId);
  }
}

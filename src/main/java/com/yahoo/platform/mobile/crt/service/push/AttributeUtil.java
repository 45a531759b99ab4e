/*
 * Builds the default device attribute map and checks application-supplied attributes against it.
 * getDefaultAttributes gathers system, app and locale values, and it reads or creates the
 * first-launch time and bucket in PushPreferences, so its first call on an install writes to
 * storage. The narrower getters serve AttributeReceiver. removeReservedKeys and isValidAttributes
 * keep app attributes off the reserved keys and within the length and character limits.
 */
package com.yahoo.platform.mobile.crt.service.push;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.util.Log;

import com.yahoo.mobile.client.android.snoopy.YIDCookie;
import com.yahoo.platform.mobile.messaging.analytics.MessagingEvents;
import com.yahoo.platform.mobile.push.PushLogger;

import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

public class AttributeUtil {

  /**
   * Keys filled by getDefaultAttributes; removeReservedKeys strips them from app attributes.
   */
  private static final String[] DEFAULT_ATTRIBUTE_KEYS = new String[] {
    "OS",
    "OSVer",
    "language",
    "timezone",
    "appName",
    "appVer",
    "firstLaunch",
    "UID",
    "devType",
    "carrier",
    "manufacturer",
    "region",
    "bucket",
    "bCookie",
  };

  static Map<String, String> getDefaultAttributes(final Context context) {
    Map<String, String> attributes = new HashMap<String, String>();

    attributes.put("OS", "Android");
    attributes.put("OSVer", Build.VERSION.RELEASE);

    attributes.put("language", Locale.getDefault().getLanguage());
    attributes.put("timezone", String.valueOf(getTimezoneOffsetHours()));

    attributes.put("appName", context.getPackageName());
    String versionName = getAppVersion(context);
    attributes.put("appVer", versionName);

    // Also records the last launch time as a side effect.
    addFirstLaunch(attributes, context);

    attributes.put("UID", SubscriptionService.getDeviceId(context));
    attributes.put("devType", Build.MODEL);

    // carrier is left out when mcc or mnc is 0, and bCookie can also be absent, so the map does
    // not always hold every reserved key.
    addCarrier(attributes, context);

    attributes.put("manufacturer", Build.MANUFACTURER);
    attributes.put("region", Locale.getDefault().getCountry());

    int bucket = getBucket(context);
    attributes.put("bucket", String.valueOf(bucket));

    addBCookie(attributes);

    return attributes;
  }

  private static int getTimezoneOffsetHours() {
    TimeZone tz = TimeZone.getDefault();
    Date currentTime = new Date();
    int rawOffset = tz.getOffset(currentTime.getTime());
    // Integer division truncates toward zero, and the offset includes daylight saving at the
    // current moment. For example, +5:30 is 19800000 ms and gives 5, while -3:30 gives -3.
    int hourOffset = rawOffset / (60 * 60 * 1000);
    return hourOffset;
  }

  private static String getAppVersion(Context context) {
    PackageManager manager = context.getPackageManager();

    // A missing package and any RuntimeException both fall through to "Unknown"; only the latter
    // is logged.
    try {
      PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
      return info.versionName;
    } catch (PackageManager.NameNotFoundException e) {
    } catch (RuntimeException e) {
      if (PushLogger.level <= Log.WARN) {
        PushLogger.logWarn("AttibuteUtil",
            "package manager unable to get applicationVersion " + e.getMessage());
      }
    }
    return "Unknown";
  }

  private static void addFirstLaunch(Map<String, String> attributes, Context context) {
    long now = System.currentTimeMillis();

    PushPreferences store = PushPreferences.getInstance(context);
    // The first call stores now as the first launch time. Later calls return that stored value,
    // converted to seconds.
    if (store.hasFirstLaunchTime()) {
      long firstLaunch = store.getFirstLaunchTime();
      attributes.put("firstLaunch", String.valueOf(millisToSeconds(firstLaunch)));
    } else {
      attributes.put("firstLaunch", String.valueOf(millisToSeconds(now)));
      store.setFirstLaunchTime(now);
    }

    store.setLastLaunchTime(now);
  }

  private static void addCarrier(Map<String, String> attributes, Context context) {
    Configuration config = context.getResources().getConfiguration();
    // For example, mcc 123 and mnc 45 yield "mcc123-mnc45".
    if (config.mcc != 0 && config.mnc != 0) {
      String carrier = "mcc" + config.mcc + "-" + "mnc" + config.mnc;
      attributes.put("carrier", carrier);
    }
  }

  private static int getBucket(Context context) {
    PushPreferences store = PushPreferences.getInstance(context);
    int bucket;
    if (store.hasBucket()) {
      bucket = store.getBucket();
    } else {
      // random bucket in the range 0-999
      bucket = (int) (Math.random() * 1000);
      // Stored once, so a device keeps the same bucket across launches. It is reported to
      // MessagingEvents only when first chosen.
      store.setBucket(bucket);
      MessagingEvents.setBucket(bucket);
    }
    return bucket;
  }

  static Map<String, String> getLanguageAndRegion() {
    Map<String, String> attributes = new HashMap<String, String>();
    attributes.put("language", Locale.getDefault().getLanguage());
    attributes.put("region", Locale.getDefault().getCountry());
    return attributes;
  }

  static Map<String, String> getTimezoneAttributes() {
    Map<String, String> attributes = new HashMap<String, String>();
    attributes.put("timezone", String.valueOf(getTimezoneOffsetHours()));
    return attributes;
  }

  private static void addBCookie(Map<String, String> attributes) {
    String bcookieInfo = YIDCookie.getBcookie();
    if (bcookieInfo != null && !"".equals(bcookieInfo)) {
      // Only the part before the first '&' is kept, and only if it is exactly 13 characters long;
      // otherwise no bCookie key is added.
      String bcookie = bcookieInfo.split("&")[0];
      if (bcookie.length() == 13) {
        attributes.put("bCookie", bcookie);
      }
    }
  }

  private static long millisToSeconds(final long time) {
    // Truncating division: for example, 12345678 ms becomes 12345 s.
    return time / 1000;
  }

  /**
   * Removing through keySet also removes the entries from the map itself.
   */
  static void removeReservedKeys(Map<String, String> attributes) {
    removeReservedKeys(attributes.keySet());
  }

  /**
   * Changes the given set in place; each reserved key found is logged and removed.
   */
  static void removeReservedKeys(Set<String> keySet) {
    for (String key : DEFAULT_ATTRIBUTE_KEYS) {
      boolean contain = keySet.contains(key);
      if (contain) {
        if (PushLogger.level <= Log.WARN) {
          PushLogger.logWarn("AttibuteUtil",
              key  + " is reserved for default attributes and should not be used by application");
        }
        keySet.remove(key);
      }
    }
  }

  /**
   * Keys are checked first. Then every value must be 1 to 200 characters long; since only length
   * is tested, a value of spaces passes.
   */
  static boolean isValidAttributes(Map<String, String> attributes) {
    Set<String> keys = attributes.keySet();
    if (isValidKeys(keys)) {
      for (String value : attributes.values()) {
        if (value.length() < 1 || value.length() > 200) {
          if (PushLogger.level <= Log.WARN) {
            PushLogger.logWarn("AttibuteUtil",
                "Attribute value should be a non-empty or blank string with length 1-200");
          }
          return false;
        }
      }
      return true;
    }
    return false;
  }

  static boolean isValidKeys(Set<String> keys) {
    for (String key : keys) {
      if (key.length() < 1 || key.length() > 200) {
        if (PushLogger.level <= Log.WARN) {
          PushLogger.logWarn("AttibuteUtil",
              "Attribute key should be a non-empty or blank string with length 1-200");
        }
        return false;
      }

      // These three names are rejected outright rather than stripped like the default keys.
      if (key.equals("channel_id") || key.equals("channel_type") || key.equals("app_id")) {
        if (PushLogger.level <= Log.WARN) {
          PushLogger.logWarn("AttibuteUtil",
              "key in attributes should not be reserved word " + key);
        }
        return false;
      }

      // Only letters, digits, '-', '_' and '.' are allowed, so "user.tier_2" passes and "user
      // tier" fails; this failure is not logged.
      for (int i = 0; i < key.length(); i++) {
        char c = key.charAt(i);
        if (!Character.isLetterOrDigit(c) && c != '-' && c != '_' && c != '.') {
          // invalid character
          return false;
        }
      }
    }

    return true;
  }
}

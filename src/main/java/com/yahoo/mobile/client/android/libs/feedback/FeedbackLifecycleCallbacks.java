/*
 * Hooks the feedback SDK into every activity's lifecycle. The constructor copies Boolean, List and
 * String options from the config map into local flags and into the shared FeedbackManager.
 * onActivityCreated fetches the sensor service and resets the shake filter. Each resume attaches
 * the manager, which shows the floating button, and registers an accelerometer listener; each
 * pause detaches it and unregisters. The listener opens UserFeedbackActivity when the filtered
 * acceleration crosses a threshold, and the feedback activity itself is skipped on both resume and
 * pause.
 */
package com.yahoo.mobile.client.android.libs.feedback;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;

import com.yahoo.mobile.client.share.logging.Log;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class FeedbackLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    private static final String logTag = FeedbackLifecycleCallbacks.class.getSimpleName();

    private String flurryKey;
    private boolean showFloatingButton = true;
    private boolean enableShakeNBake = true;
    private boolean enableScreenshot = false;
    private boolean includeLogs = false;
    private FeedbackManager feedbackManager;
    private Context appContext;

    // The following are used for the shake detection
    private SensorManager sensorManager;
    /**
     * Counts threshold crossings since the last resume. initFeedbackSDK resets it to 0, and only
     * the first crossing launches the feedback screen, so there is at most one launch per resume.
     */
    private int shakeCount;

    // Filtered acceleration values used to detect a shake
    private float smoothedAcceleration;
    /**
     * Holds the latest magnitude of the acceleration vector, while lastAcceleration holds the
     * previous one; their difference drives smoothedAcceleration.
     */
    private float currentAcceleration;
    private float lastAcceleration;

    public FeedbackLifecycleCallbacks(Context context, String flurryKey) {
        this(context, flurryKey, null);
    }

    /**
     * Options are read only when both context and flurryKey are non-null. Otherwise an error is
     * logged and every field keeps its default, including a null appContext and feedbackManager. A
     * value of an unexpected type is ignored.
     */
    public FeedbackLifecycleCallbacks(Context context, String flurryKey, Map<String, Object> config) {
        if (context == null) {
            Log.errorMessage(logTag, "context in FeedbackActivityLifecycleCallbacks is null");
        } else if (flurryKey == null) {
            Log.errorMessage(logTag, "flurryKey in FeedbackActivityLifecycleCallbacks is null");
        } else {
            this.flurryKey = flurryKey;
            // The application context is kept, not the passed one. Starting an activity from it is
            // why the shake handler adds FLAG_ACTIVITY_NEW_TASK.
            this.appContext = context.getApplicationContext();
            this.feedbackManager = FeedbackManager.getInstance();
            if (config != null) {
                if (config.get("ShowFloatingActionButton") != null) {
                    if(config.get("ShowFloatingActionButton") instanceof Boolean) {
                        this.showFloatingButton = (Boolean) (config
                                .get("ShowFloatingActionButton"));
                    }
                }
                if (config.get("EnableShakeNBake") != null) {
                    if(config.get("EnableShakeNBake") instanceof Boolean) {
                        this.enableShakeNBake = (Boolean)(config.get("EnableShakeNBake"));
                    }
                }
                // Unlike the button and shake keys, a missing or non-Boolean DogfoodVersion does
                // not leave the flag alone; it sets the manager's flag to false.
                if (config.get("DogfoodVersion") != null
                        && config.get("DogfoodVersion") instanceof Boolean) {
                    feedbackManager.setDogfoodMode((Boolean) (config.get("DogfoodVersion")));
                } else {
                    feedbackManager.setDogfoodMode(false);
                }
                if (config.get("EnableScreenshot") != null
                        && config.get("EnableScreenshot") instanceof Boolean) {
                    this.enableScreenshot = (Boolean)(config.get("EnableScreenshot"));
                } else {
                    this.enableScreenshot = false;
                }
                // The screenshot flag is always pushed to the manager when a config is given. It
                // is false unless EnableScreenshot holds Boolean true.
                feedbackManager.setScreenshotEnabled(enableScreenshot);
                if (config.get("IncludeLogs") != null) {
                    if(config.get("IncludeLogs") instanceof Boolean) {
                        this.includeLogs = (Boolean)(config.get("IncludeLogs"));
                        // The manager's include-logs flag defaults to true and changes only when
                        // IncludeLogs is a Boolean.
                        feedbackManager.setIncludeLogs(includeLogs);
                    }
                }
                // User ids are set only outside dogfood mode. A List under UserList wins over a
                // String under UserId, which becomes a one-element list, and the manager drops
                // empty strings in both cases.
                if (feedbackManager.isDogfoodMode() == false) {
                    Object userList = config.get("UserList");
                    Object userId = config.get("UserId");

                    if (userList != null && userList instanceof List) {
                        feedbackManager.setUserList((List<String>) userList);

                    } else if (userId != null && userId instanceof String) {
                        feedbackManager.setUserList(Arrays.asList((String) userId));
                    }
                }

                // Tags are replaced whenever a config is given. A List is stored without its empty
                // strings, and anything else clears the tags to null.
                Object productTags = config.get("ProductSpecificTags");
                if (productTags != null && productTags instanceof List)
                    feedbackManager.setProductTags((List<String>)productTags);
                else
                    feedbackManager.setProductTags(null);
            }
        }
    }

    // Shake detection
    private final SensorEventListener sensorListener =  new SensorEventListener() {
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            // The x, y and z components from the accelerometer registered in initFeedbackSDK.
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            float deltaAcceleration;
            lastAcceleration = currentAcceleration;
            currentAcceleration = (float)Math.sqrt(x * x + y * y + z * z);
            deltaAcceleration = currentAcceleration - lastAcceleration;
            // Each event keeps 90% of the previous value and adds the new change in magnitude. For
            // example, a smoothed value of 10 and a delta of 8 give 10*0.9+8 = 17, which is above
            // 16 and counts as a shake. At rest the delta is near 0 and the value decays toward 0.
            smoothedAcceleration = smoothedAcceleration * 0.9f + deltaAcceleration;
            if (smoothedAcceleration > 16.0f)
            {
                shakeCount++;

                // Later events above the threshold keep increasing the count but launch nothing
                // until the next resume resets it.
                if (shakeCount == 1) {
                    try {
                        Intent feedbackActivityIntent = new Intent(appContext, UserFeedbackActivity.class);
                        feedbackActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        appContext.startActivity(feedbackActivityIntent);
                    } catch (Exception e) {
                        // The count is already past 1, so a failed launch is not retried before
                        // the next resume.
                        Log.errorMessage(logTag, "Failed to send Broadcast: " + e);
                    }
                }
            }
        }
    };

    /**
     * Runs on every resume. An activity whose local class name matches the feedback activity,
     * compared case-insensitively, is skipped. Registration needs sensorManager from
     * onActivityCreated, so shake detection is skipped when that is null.
     */
    public void initFeedbackSDK(Activity activity, boolean showFloatingButton, boolean enableShakeNBake) {
        if (activity == null)
            Log.errorMessage(logTag, "activity in initFeedbackSDK = " + activity);
        else if (activity.getLocalClassName().equalsIgnoreCase(ActivityNames.FEEDBACK_ACTIVITY)) {
            // The feedback activity itself gets neither the floating button nor shake detection.
            return;
        } else {
            shakeCount = 0;
            FeedbackManager.getInstance().attach(activity, showFloatingButton, flurryKey);
            if (enableShakeNBake && sensorManager != null) {
                Sensor s = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                sensorManager.registerListener(sensorListener, s, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
    }

    /**
     * Mirrors initFeedbackSDK on pause. The manager hides the button only if it was attached with
     * the button enabled, and unregistering the listener removes it from every sensor.
     */
    public void exitFeedbackSDK(Activity activity) {
        if (activity == null)
            Log.errorMessage(logTag, "activity in exitFeedbackSDK = " + activity);
        else if (activity.getLocalClassName().equalsIgnoreCase(ActivityNames.FEEDBACK_ACTIVITY)) {
            // Nothing was attached to the feedback activity, so there is nothing to detach.
            return;
        } else {
            feedbackManager.detach(activity);
            if (enableShakeNBake && sensorManager != null) {
                sensorManager.unregisterListener(sensorListener);
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // Fetched again on each activity creation and kept for initFeedbackSDK and
        // exitFeedbackSDK.
        sensorManager = (SensorManager) appContext.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager == null) {
            Log.errorMessage(logTag, "Sensor service is not supported or not available on this device!");
        }

        // Start the acceleration values at the Earth's surface gravity
        smoothedAcceleration = 0.00f;
        // Starting both values at gravity makes the first delta at rest close to 0, so the first
        // reading is not mistaken for a jump from 0 to about 9.8.
        currentAcceleration = SensorManager.GRAVITY_EARTH;
        lastAcceleration = SensorManager.GRAVITY_EARTH;
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Pairing resume with pause keeps the button and the shake listener tied to the foreground
        // activity only.
        initFeedbackSDK(activity, showFloatingButton, enableShakeNBake);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        exitFeedbackSDK(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}

/*
 * Sets up process-wide services when the application is created. A static block marks a cold start
 * when the class loads, before onCreate runs. onCreate then works in a fixed order: debug-only
 * strict mode and SDK flags, the static context, logging, feedback, analytics and crash reporting,
 * the image loader, Broadway with its dependency module, search settings, activity callbacks, push
 * registration, and the photos SDK. Exceptions inside initBroadway are logged and swallowed, so
 * the steps after it still run even if Broadway setup failed partway.
 */
package com.yahoo.mobile.android.heartbeat;

import android.app.Application;
import android.content.Context;
import android.os.StrictMode;

import com.yahoo.mobile.android.broadway.BroadwaySdk;
import com.yahoo.mobile.android.broadway.contracts.ExecutorHolder;
import com.yahoo.mobile.android.broadway.layout.TextNode;
import com.yahoo.mobile.android.broadway.proto.DataProviderFactory;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.heartbeat.activity.ActivityLifecycleHandler;
import com.yahoo.mobile.android.heartbeat.analytics.AnalyticsTracker;
import com.yahoo.mobile.android.heartbeat.analytics.CrashReporter;
import com.yahoo.mobile.android.heartbeat.analytics.StartupTracer;
import com.yahoo.mobile.android.heartbeat.binding.ImageBindingAdapters;
import com.yahoo.mobile.android.heartbeat.pushnotification.HbOnePushRegistrar;
import com.yahoo.mobile.android.heartbeat.util.AppInfo;
import com.yahoo.mobile.android.heartbeat.util.BuildFlavor;
import com.yahoo.mobile.android.heartbeat.util.FontLoader;
import com.yahoo.mobile.android.heartbeat.util.NavigationHelper;
import com.yahoo.mobile.android.heartbeat.util.SharedPrefStore;
import com.yahoo.mobile.android.heartbeat.yahoosearchlibrary.SearchConfigurationFactory;
import com.yahoo.mobile.android.photos.sdk.inject.SdkInstaller;
import com.yahoo.mobile.android.photos.platform.PhotosModule;
import com.yahoo.mobile.client.android.libs.feedback.FeedbackLifecycleCallbacks;
import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.mobile.client.share.search.location.SearchLocationManager;
import com.yahoo.mobile.client.share.search.settings.SearchSettings;
import com.yahoo.squidi.DependencyInjector;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * HeartBeatApplication is the application class for HeartBeat, based on the
 * Broadway framework.
 */
public class HeartBeatApplication extends Application {

    /**
     * Null until onCreate assigns it, so callers of getAppContext that run before that point get
     * null.
     */
    private static Context appContext;

    static {
        // Runs when the class is loaded, which is earlier than any instance method.
        StartupTracer.markColdStart();
    }

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // On debug builds the Broadway SDK is disabled here, yet initBroadway below still runs and
        // sets its flags.
        if (BuildFlavor.isDebugBuild()) {
            enableStrictMode();

            BroadwaySdk.enableDebugLogging();
            BroadwaySdk.disableSdk();
        }

        // Assigned before any initializer that might call getAppContext.
        appContext = this;

        Log.initialize(this);
        initFeedback();

        AnalyticsTracker.initialize(this);
        CrashReporter.initialize(this);

        ImageBindingAdapters.initLoader(this);

        initBroadway();
        initSearch();

        registerActivityLifecycleCallbacks(new ActivityLifecycleHandler());

        // HeartBeatModule, which is passed to DataProviderFactory in initBroadway, declares the
        // provider for this registrar, so this lookup comes after initBroadway.
        DependencyInjector.get(HbOnePushRegistrar.class, new Annotation[0]).init(this);

        // Photos sdk
        SdkInstaller.install(this,
                new PhotosModule(getApplicationContext()));
    }

    /**
     * Does nothing beyond the framework default.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * Builds the feedback option map and registers lifecycle callbacks that receive it along with
     * the Flurry key. Dogfood builds turn shake and dogfood mode on and release builds turn them
     * off. Any other flavor, such as debug, sets neither key and leaves the default to the
     * feedback library.
     */
    private void initFeedback() {
        final ArrayList<String> responseTags = new ArrayList<>(
                Arrays.asList(
                        "Answers Data Inconsistency",
                        "Slowness or instability",
                        "Appearance and Navigation",
                        "other")
        );

        final Map<String, Object> feedbackOptions = new HashMap<>();
        feedbackOptions.put("EnableScreenshot", true);
        feedbackOptions.put("ProductSpecificTags", responseTags);
        feedbackOptions.put("IncludeLogs", false);
        feedbackOptions.put("ShowFloatingActionButton", false);

        if (BuildFlavor.isDogfoodBuild()) {
            feedbackOptions.put("EnableShakeNBake", true);
            feedbackOptions.put("DogfoodVersion", true);
        } else if (BuildFlavor.isReleaseBuild()) {
            feedbackOptions.put("EnableShakeNBake", false);
            feedbackOptions.put("DogfoodVersion", false);
        }

        registerActivityLifecycleCallbacks(new FeedbackLifecycleCallbacks(getApplicationContext(),
                BuildConfig.FLURRY_API_KEY, feedbackOptions));
    }

    /**
     * The order matters: the SDK is initialized with HeartBeatModule before SharedPrefStore is
     * looked up, because that module provides it. Fonts are registered synchronously, but loaded
     * later on a background executor. The first exception skips every step after it and is only
     * logged.
     */
    private void initBroadway() {
        try {
            // Enabling crash reporting
            BroadwaySdk.setCrashReportingEnabled(true);

            FontLoader.registerFontFiles();
            DataProviderFactory.initializeSdk(
                    this,
                    new HeartBeatModule(this));
            BroadwaySdk.setAnalyticsEnabled(false);

            final SharedPrefStore sharedPrefStore =
                    DependencyInjector.get(SharedPrefStore.class, new Annotation[0]);
            // Debug logging can also be switched on at run time through a stored preference, not
            // only on debug builds.
            if (sharedPrefStore.isDebugLogs()) {
                BroadwaySdk.enableDebugLogging();
            }

            // turns line breaks to html breaks
            TextNode.convertNewlineToLineBreakForHTML();

            // Font loading runs on the executor so that it does not block onCreate; the
            // application context is used because the runnable may outlive any activity.
            DependencyInjector.get(ExecutorHolder.class, new Annotation[0]).execute(new Runnable() {
                @Override
                public void run() {
                    FontLoader.loadFonts(getApplicationContext());
                }
            });

            NavigationHelper.initNavigation();
        } catch (Exception e) {
            BroadwayLog.error("Error initializing Broadway Prototyping lib", e);
        }
    }

    /**
     * Initialize search settings.
     */
    private void initSearch() {
        // Set up SearchLocationManager and pass it to SearchSettings
        final SearchLocationManager searchLocationManager =
                new SearchLocationManager(this);

        // Set up SearchSettings
        SearchSettings.initializeSearchSettings(new SearchSettings.Builder(
                "AnswersNow",
                AppInfo.getAppVersionName(),
                new SearchConfigurationFactory())
                        .setConsumptionModeEnabled(false)
                        .setSearchHistoryEnabled(true)
                        .setSearchLocationManager(searchLocationManager)
                        .setShortUrlEnabled(false)
                        .setSafeSearch("STRICT")
                        );
    }

    /**
     * Both policies detect every check but only log violations, so nothing crashes or is killed.
     */
    private void enableStrictMode() {
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectAll()
                .penaltyLog()
                .build());

        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .detectAll()
                .penaltyLog()
                .build());
    }
}

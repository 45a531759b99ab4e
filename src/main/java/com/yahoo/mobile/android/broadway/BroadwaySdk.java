package com.yahoo.mobile.android.broadway;

import android.content.Context;

import com.yahoo.mobile.android.broadway.contracts.DataSource;
import com.yahoo.mobile.android.broadway.contracts.ExecutorHolder;
import com.yahoo.mobile.android.broadway.contracts.LayoutLoader;
import com.yahoo.mobile.android.broadway.contracts.LayoutSource;
import com.yahoo.mobile.android.broadway.contracts.MethodRegistry;
import com.yahoo.mobile.android.broadway.contracts.StyleSheetCache;
import com.yahoo.mobile.android.broadway.di2.BroadwayModule;
import com.yahoo.mobile.android.broadway.image.ImageLoadManager;
import com.yahoo.mobile.android.broadway.util.BroadwayCrashManager;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.broadway.util.DateTimeUtils;
import com.yahoo.mobile.android.broadway.util.FontUtils;
import com.yahoo.mobile.android.broadway.util.PerformanceTracker;
import com.yahoo.mobile.android.broadway.util.SideburnsUtil;
import com.yahoo.squidi.DependencyInjector;
import com.yahoo.squidi.Module;

import java.lang.annotation.Annotation;
import java.util.HashMap;
import java.util.concurrent.Executor;

import rx.Observable;
import rx.subjects.BehaviorSubject;

public class BroadwaySdk {

    private static Context appContext = null;
    private static boolean sdkDisabled = false;
    private static boolean crashReportingEnabled = true;
    private static boolean debugMode = false;
    private static boolean analyticsEnabled = true;

    /**
     * Our hook to initialize all SDK dependencies
     */
    public static Observable<Boolean> initialize(Context context, Module applicationModule, Module protoModule) {
        return initialize(context, applicationModule, protoModule, null);
    }

    /**
     * Our hook to initialize all SDK dependencies.
     * This method takes a custom Executor for the init work.
     */
    public static Observable<Boolean> initialize(Context context, Module applicationModule, Module protoModule, Executor customExecutor) {
        // Started before the argument check, so with bad arguments the event is never ended.
        PerformanceTracker.startEvent("broadway_init", new HashMap(), "broadway_init");

        //Perform SDK init
        Observable<Boolean> resultObservable;
        if (context != null && applicationModule != null) {
            // Keeps the application context rather than the caller's, so no activity is held in
            // the static field.
            BroadwaySdk.appContext = context.getApplicationContext();

            //Add the main broadway module
            BroadwayLog.verbose("BroadwaySDK", "Adding BroadwayModule.");
            // Modules are added in order: BroadwayModule first, then the optional proto module,
            // then the app module.
            DependencyInjector.register(new BroadwayModule(appContext));

            //Add the proto broadway module if it exists
            if (protoModule != null) {
                BroadwayLog.verbose("BroadwaySDK", "Adding Proto BroadwayModule.");
                DependencyInjector.register(protoModule);
            }

            //Add the public app module
            BroadwayLog.verbose("BroadwaySDK", "Adding App Module.");
            DependencyInjector.register(applicationModule);

            //Access the ExecutorHolder to set its Executor.
            ExecutorHolder executorHolder = DependencyInjector.get(ExecutorHolder.class, new Annotation[0]);
            // customExecutor may be null here when the three-argument overload is used.
            executorHolder.setExecutor(customExecutor);

            //Call our internal init method
            resultObservable = initializeModules(appContext, executorHolder);

        } else {
            // Bad arguments are reported through the returned Observable instead of being thrown.
            resultObservable = Observable.error(new IllegalArgumentException("Either of context " +
                    "or appModule is empty! Broadway SDK can not be initialized!"));
        }
        return resultObservable;

    }

    /*
     * Called from {@code initialize} to finish off setup on the ExecutorHolder.
     */
    private static Observable<Boolean> initializeModules(final Context context, final ExecutorHolder executorHolder) {

        //Prepare to return a subject.
        final BehaviorSubject<Boolean> subject = BehaviorSubject.create();

        //Start dispatching logic on the executor.
        executorHolder.execute(new Runnable() {

            @Override
            public void run() {

                //Primary check if core modules are set up
                DataSource layoutsEnvironment = DependencyInjector.get(DataSource.class, new Annotation[0]);
                // Both sources are required; if either is missing the subject errors and no
                // further setup runs.
                LayoutSource stylesEnvironment = DependencyInjector.get(LayoutSource.class, new Annotation[0]);

                //If required modules do not exist, report an error. App should not use the SDK.
                if (layoutsEnvironment == null || stylesEnvironment == null) {
                    subject.onError(new IllegalStateException("Either of layouts or styles " +
                            "environment, is not defined!"));
                    return;
                }

                //Clear layout cache
                LayoutLoader layoutLoader = DependencyInjector.get(LayoutLoader.class, new Annotation[0]);
                // Clears layouts cached by an earlier initialization before anything else is
                // loaded.
                layoutLoader.clearCache();

                //Obtain the StyleSheet cache once at startup.
                StyleSheetCache styleSheetCache = DependencyInjector.get(StyleSheetCache.class, new Annotation[0]);

                //Register built in methods.
                MethodRegistry methodRegistry = DependencyInjector.get(MethodRegistry.class, new Annotation[0]);
                // Makes the static methods of these utility classes available by registration in
                // the method registry.
                methodRegistry.registerMethodsFromClass(DateTimeUtils.class);
                methodRegistry.registerMethodsFromClass(SideburnsUtil.class);

                //Load fonts
                FontUtils.preloadFonts(context);

                //Load the image loader
                ImageLoadManager.initialize(context);

                //If we get here, we assume init has been completed.
                PerformanceTracker.endEvent((Object)"broadway_init");
                // Completion is signalled only after all steps above ran without throwing; an
                // exception in run never reaches the subject.
                BroadwayLog.info("BroadwaySDK", "Broadway SDK init is now complete!");
                // Emits true once and then completes.
                subject.onNext(true);
                subject.onCompleted();

            }
        });

        //Return the task subject.
        return subject;

    }

    // ----- Setup the debug/crash mode
    public static void setCrashListener(BroadwayCrashManager.CrashListener crashListener) {
        BroadwayCrashManager.setListener(crashListener);
    }

    public static void enableDebugLogging() {
        BroadwayLog.setDebugEnabled(true);
    }

    // ----- Some getters and setters
    @SuppressWarnings("unused")
    public static Context getAppContext() {
        return appContext;
    }

    @SuppressWarnings("unused")
    public static boolean isDebugMode() {
        return debugMode;
    }

    public static void setAnalyticsEnabled(boolean enable) {
        analyticsEnabled = enable;
    }

    @SuppressWarnings("unused")
    public static boolean isAnalyticsEnabled() {
        return analyticsEnabled;
    }

    public static void disableSdk() {
        // Only sets a flag; nothing in this class checks it.
        sdkDisabled = true;
    }

    public static boolean isSdkDisabled() {
        return sdkDisabled;
    }

    public static void setCrashReportingEnabled(boolean enabled) {
        crashReportingEnabled = enabled;
    }
}

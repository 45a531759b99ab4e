/*
 * Connects crash reporting to the app's error sources: initialize starts YCrashManager and routes
 * Broadway SDK exceptions and messages, as well as RxJava errors, into the two logging helpers.
 * Those helpers write to the local log first and then to the crash manager, and they catch any
 * failure so that reporting never throws back into the caller. setCrashUsername attaches an
 * account's user name to later reports.
 */
package com.yahoo.mobile.android.heartbeat.analytics;

import android.app.Application;

import com.yahoo.mobile.android.broadway.BroadwaySdk;
import com.yahoo.mobile.android.broadway.util.BroadwayCrashManager;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.client.share.account.IAccount;
import com.yahoo.mobile.client.share.crashmanager.YCrashManager;

import rx.plugins.RxJavaErrorHandler;
import rx.plugins.RxJavaPlugins;

public class CrashReporter {
    public static void initialize(Application application) {
        YCrashManager.initialize(application, AnalyticsTracker.getFlurryApiKey());
        BroadwaySdk.setCrashListener(new BroadwayCrashManager.CrashListener() {
            //implementation of CrashListener interface
            @Override
            public void onException(Throwable e) {
                // Exceptions the SDK reports are recorded as handled exceptions, not as crashes.
                logHandledException(e);
            }

            @Override
            public void onMessage(String message) {
                leaveBreadcrumb(message);
            }
        });

        // setup RxJava Error Handler to report exceptions. The handler is process-wide and takes a
        // single registration, so a later application object in the same process (as under tests)
        // keeps the one that is there.
        try {
            RxJavaPlugins.getInstance().registerErrorHandler(new RxJavaErrorHandler() {
                @Override
                public void handleError(Throwable e) {
                    // The default handling in super.handleError runs first, and then the error is
                    // reported as a handled exception.
                    super.handleError(e);
                    logHandledException(e);
                }
            });
        } catch (IllegalStateException alreadyRegistered) {
            BroadwayLog.debug("CrashManager", "RxJava error handler already registered");
        }
    }

    public static void logHandledException(Throwable e) {
        try {
            BroadwayLog.errorWithThrowable("CrashManager", "Logging HandledException: ", e);
            YCrashManager.logHandledException(e);
        } catch (Throwable e1) {
            BroadwayLog.warnWithThrowable("CrashManager", "Error logging exception", e1);
        }
    }

    public static void leaveBreadcrumb(String breadcrumb) {
        try {
            BroadwayLog.debug("CrashManager", "Leaving breadcrumb: " + breadcrumb);
            YCrashManager.leaveBreadcrumb(breadcrumb);
        } catch (Throwable e) {
            BroadwayLog.warnWithThrowable("CrashManager", "Error leaving breadcrumb", e);
        }
    }

    public static void setCrashUsername(IAccount account) {
        // The account must not be null, because its user name is read directly.
        YCrashManager.setUsername(account.getUserName());
    }
}

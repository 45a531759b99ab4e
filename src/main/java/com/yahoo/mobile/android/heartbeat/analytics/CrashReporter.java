package com.yahoo.mobile.android.heartbeat.analytics;

import android.app.Application;

import com.yahoo.mobile.android.broadway.BroadwaySdk;
import com.yahoo.mobile.android.broadway.util.BroadwayCrashManager;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.client.share.account.Account2;
import com.yahoo.mobile.client.share.crashmanager.YCrashManager;

import rx.g.f;

public class CrashReporter {
    public static void initialize(Application application) {
        YCrashManager.initialize(application, AnalyticsTracker.getFlurryApiKey());
        BroadwaySdk.setCrashListener(new BroadwayCrashManager.CrashListener() {
            //implementation of CrashListener interface
            @Override
            public void onException(Throwable e) {
                logHandledException(e);
            }

            @Override
            public void onMessage(String message) {
                leaveBreadcrumb(message);
            }
        });

        // setup RxJava Error Handler to report exceptions
        f.a().a(new rx.g.b_2() {
            @Override
            public void a(Throwable e) {
                super.a(e);
                logHandledException(e);
            }
        });
    }

    /**
     * Never throws: a failure in the crash manager is only logged as a warning.
     */
    public static void logHandledException(Throwable e) {
        try {
            BroadwayLog.e("CrashManager", "Logging HandledException: ", e);
            YCrashManager.logHandledException(e);
        } catch (Throwable e1) {
            BroadwayLog.w("CrashManager", "Error logging exception", e1);
        }
    }

    public static void leaveBreadcrumb(String breadcrumb) {
        try {
            BroadwayLog.d("CrashManager", "Leaving breadcrumb: " + breadcrumb);
            YCrashManager.leaveBreadcrumb(breadcrumb);
        } catch (Throwable e) {
            BroadwayLog.w("CrashManager", "Error leaving breadcrumb", e);
        }
    }

    public static void setCrashUsername(Account2 account) {
        // Unlike the other methods, this is not wrapped in a try, so errors here reach the caller.
        YCrashManager.setUsername(account.getUserName());
    }
}

package com.yahoo.mobile.android.heartbeat;

import com.yahoo.mobile.android.heartbeat.accounts.AppAccountManager;
import com.yahoo.mobile.client.share.account.AccountManagerImpl;
import com.yahoo.squidi.DependencyInjector;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.robolectric.TestLifecycleApplication;

import rx.plugins.RxJavaPlugins;

/**
 * The application under Robolectric, which makes a new application for every test in one process:
 * what the last test's application left in process-wide singletons (the Rx error handler, the
 * injector, the account managers) is forgotten first, as a new process would start, and again
 * after the test, so that the next test's plain application does not meet this one's modules.
 */
public class TestHeartBeatApplication extends HeartBeatApplication implements TestLifecycleApplication {

    @Override
    public void onCreate() {
        // This runs before super.onCreate, so the application builds its singletons afresh instead
        // of finding those the last test left.
        forgetProcessState();
        super.onCreate();
    }

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        // Cleared again here, so the next test's plain application meets none of this one's
        // modules.
        forgetProcessState();
    }

    private static void forgetProcessState() {
        RxJavaPlugins.getInstance().reset();
        forget(DependencyInjector.class, "instance", null);
        forget(AccountManagerImpl.class, "sInstance", null);
        forget(AppAccountManager.class, "instance", null);
        // Set back to false so the next application loads its account again instead of taking this
        // flag as already done.
        forget(AppAccountManager.class, "accountLoaded", false);
    }

    private static void forget(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails the run here, instead of letting state pass
            // silently into the next test.
            throw new IllegalStateException(e);
        }
    }
}

package com.yahoo.mobile.android.broadway.util;

import com.yahoo.squidi.DependencyInjector;

import javax.inject.Singleton;

/**
 * Broadway crash manager
 */
@Singleton
public class BroadwayCrashManager {
    /**
     * Unused by the shown code.
     */
    private static final String TAG = BroadwayCrashManager.class.getSimpleName();

    /**
     * Define the crash listener
     */
    public interface CrashListener {
        public void onMessage(String message);
        public void onException(Throwable error);
    }

    /**
     * Internal crash listener
     */
    private CrashListener listener;

    /**
     * Sets the listener instance
     * @param listener The Listener instance
     */
    private void setListenerInstance(CrashListener listener) {
        // Replaces any previous listener; passing null turns reporting off.
        this.listener = listener;
    }

    /**
     * Report crash
     * @param error Throwable that is thrown
     */
    private void reportException(Throwable error) {
        // Without a listener, reports are silently dropped.
        if (this.listener != null) {
            this.listener.onException(error);
        }
    }

    /**
     * Report crash messages
     * @param message Log message
     */
    private void reportMessage(String message) {
        // Without a listener, messages are silently dropped.
        if (this.listener != null) {
            this.listener.onMessage(message);
        }
    }

    /**
     * Every static call goes through the injector, so the listener is held by whichever instance
     * it returns; if it is not a shared instance, a listener set here is not seen by later calls.
     */
    private static BroadwayCrashManager getInstance() {
        return DependencyInjector.get(BroadwayCrashManager.class);
    }

    /**
     * Sets the listener
     *
     * @param listener The Listener instance
     */
    public static void setListener(CrashListener listener) {
        getInstance().setListenerInstance(listener);
    }

    /**
     * Logs a crash
     *
     * @param error Throwable that is thrown
     */
    public static void logException(Throwable error) {
        // May be called from any thread that reports an error, such as the merged card stream in
        // RenderingService.
        getInstance().reportException(error);
    }

    /**
     * Logs a message
     *
     * @param message Log message
     */
    public static void logMessage(String message) {
        getInstance().reportMessage(message);
    }
}

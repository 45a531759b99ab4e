/*
 * Emits app lifecycle events (start, install, first activity, active, inactive) for one process.
 * It also counts resumed activities to report a foreground, background or launching state. When
 * called at startup, onAppStart resolves the process name, chooses a first-visit timestamp from
 * preferences or Yi13n, and publishes it to every store. The activity callbacks drive onAppActive
 * and onAppInactive. forwardToStores sends events only to Yi13n forwarding stores. Lifecycle
 * events also pass through Observable to YSNEventFactory, which remembers the previous lifecycle
 * event for later ones.
 */
package com.yahoo.mobile.client.android.snoopy;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;

import com.yahoo.mobile.client.android.snoopy.logger.YSNLogger;
import com.yahoo.mobile.client.android.snoopy.util.CompatibilityUtil;
import com.yahoo.mobile.client.android.snoopy.util.SnoopyUtils;
import com.yahoo.uda.yi13n.Yi13n;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;

/**
 * This class generates App Lifecycle events and keeps count of
 * the activities in the foreground.
 */
public class YSNAppLifecycleEventGenerator extends Observable {

    /**
     * toString returns the lowercase label, which is the string getContainerState puts into
     * events.
     */
    public enum ContainerState {
        FOREGROUND("foreground"), 
        BACKGROUND("background"),
        LAUNCHING("launching"),
        UNKNOWN("unknown");

        private String label;

        private ContainerState(String label) {
            this.label = label;
        }

        @Override
        public String toString() {
            return label;
        }
    }

    /**
     * Constant names double as event names: toString produces them here, and
     * YSNEventFactory.update turns them back with valueOf.
     */
    public enum LIFECYCLE_EVENT {
        app_start, 
        app_stop, 
        app_act,
        app_inact
    };


    // --------------------------------------------------------------------
    // Private Data Members
    // --------------------------------------------------------------------
    private static final String TAG = YSNAppLifecycleEventGenerator.class
            .getSimpleName();
    /**
     * Filled by onAppStart. Until then, active and inactive events carry a null procname, and
     * appproc stays true.
     */
    private String processName = null;
    private boolean isAppProcess = true;
    private Context context;
    private YSNSnoopy.YSNLogLevel logLevel = YSNSnoopy.YSNLogLevel.YSNLogLevelNone;
    /**
     * Only YSNYI13NForwardingStore entries receive events, but every store gets the fvisitts
     * global parameter.
     */
    private List<YSNEventStore> eventStores;

    // cached app container type
    private String containerType;
    private YSNContainer container;
    /*
     * Counter for tracking activities going in and out of view
     */
    private int activityCount = 0;

    /**
     * Stays true until the first activity resumes, so events before that report the launching
     * state.
     */
    private boolean launching = true;

    public YSNAppLifecycleEventGenerator(List<YSNEventStore> eventStores,
            Context context,
            YSNSnoopy.YSNLogLevel logLevel) {
        this.context = context;
        this.eventStores = eventStores;
        this.logLevel = logLevel;

        container = new YSNContainer(context);
        // Let the event factory track the generated events
        this.addObserver(YSNEventFactory.getInstance());
    }

    /**
     * App is active on foreground
     */
    public void onAppActive() {
        // These attributes reflect the process info gathered by the last onAppStart.
        Map<String, Object> eventAttributes = new HashMap<String, Object>();
        eventAttributes.put("appproc", this.isAppProcess);
        eventAttributes.put("procname", this.processName);

        YSNEvent evt = YSNEventFactory.getInstance().createEvent(
                YSNSnoopy.YSNEventType.LIFECYCLE,
                LIFECYCLE_EVENT.app_act.toString(),
                0,
                eventAttributes,
                null,
                false,
                getContainerType(),
                getContainerState()
                );

        // Sends the one-time app_first_act event to the stores, if it is still due, before app_act
        // is forwarded.
        trackFirstActivity();
        forwardToStores(evt);
        // Notified after forwarding. The factory then records app_act as the previous lifecycle
        // event for the next lifecycle event, not for this one.
        notifyEvent(evt);
    }

    /**
     * App is inactive - no longer in focus
     */
    public void onAppInactive() {
        Map<String, Object> eventAttributes = new HashMap<String, Object>();
        eventAttributes.put("appproc", this.isAppProcess);
        eventAttributes.put("procname", this.processName);

        YSNEvent evt = YSNEventFactory.getInstance().createEvent(
                YSNSnoopy.YSNEventType.LIFECYCLE,
                LIFECYCLE_EVENT.app_inact.toString(),
                0,
                eventAttributes,
                null,
                false,
                getContainerType(),
                getContainerState()
                );

        // Unlike onAppActive, this never triggers the first-activity event.
        forwardToStores(evt);
        notifyEvent(evt);
    }

    /**
     * Application start
     */
    public void onAppStart() {

        // Reset Event Seq Generator
        YSNSnoopy.getInstance().logEvent("snpy_event_seq_reset", false, 0x02);

        Map<String, Object> eventAttributes = new HashMap<String, Object>();

        // If the name can't be resolved, procname and appproc are left out and isAppProcess keeps
        // its earlier value.
        processName = SnoopyUtils.getProcessName();
        if (processName != null) {
            eventAttributes.put("procname", processName);
            // The process whose name is the package name is the app process.
            if (processName.equals(this.context.getPackageName())) {
                // app process
                isAppProcess = true;
                eventAttributes.put("appproc", isAppProcess);
            } else {
                isAppProcess = false;
                eventAttributes.put("appproc", isAppProcess);
            }
        }

        // Track Install
        long firstVisitTS = getFirstVisitTimestamp();
        // Zero also counts as missing, because getFirstVisitTimestamp returns -1 and only positive
        // values are ever saved.
        if (firstVisitTS <= 0) {
            // INSTALL TIMESTAMP NOT SAVED
            // Fall back to Yi13n's visit count.

            // get Yi13n's visit count
            firstVisitTS = Yi13n.getInstance().getVisitCount();
            // When Yi13n also reports no visits, the current time in whole seconds is used (5,500
            // ms becomes 5). An app_install event then goes to the forwarding stores without
            // notifying observers.
            if (firstVisitTS <= 0) {
                // NO Visit Count, This is a real INSTALL

                // use the 1st visitTS for install
                firstVisitTS = System.currentTimeMillis() / 1000;
                if (logLevel.getValue() >= YSNSnoopy.YSNLogLevel.YSNLogLevelBasic
                        .getValue()) {
                    YSNLogger.logMessage("First Visit, Welcome! fvts = "
                            + firstVisitTS);
                }
                YSNEvent evt = YSNEventFactory.getInstance().createEvent(
                        YSNSnoopy.YSNEventType.STANDARD,
                        "app_install",
                        0,
                        eventAttributes,
                        null,
                        false,
                        getContainerType(),
                        getContainerState()
                        );
                forwardToStores(evt);
            }
            // Saves whichever value was chosen, the visit count or the install time, if it is
            // positive. Later starts then read it from preferences and skip this branch.
            saveFirstVisitTimestamp(firstVisitTS);

        }

        // Every store, forwarding or not, gets the timestamp as a string global parameter.
        for (YSNEventStore store : eventStores) {
            store.setGlobalParam("fvisitts",
                    String.valueOf(firstVisitTS));
        }

        YSNEvent startEvt = YSNEventFactory.getInstance().createEvent(
                YSNSnoopy.YSNEventType.LIFECYCLE,
                LIFECYCLE_EVENT.app_start.toString(),
                0,
                eventAttributes,
                null,
                false,
                getContainerType(),
                getContainerState()
                );

        // app_start is both forwarded and announced to observers, so it becomes the previous
        // lifecycle event.
        forwardToStores(startEvt);
        notifyEvent(startEvt);
    }

    /**
     * Returns -1 when preferences are unavailable or no value is stored.
     */
    public long getFirstVisitTimestamp() {
        long ts = -1;
        SharedPreferences sp = getPreferences();
        if (sp == null) {
            logInvalidPrefs();
        } else {
            ts = sp.getLong("fvisitts", -1);
        }
        return ts;

    }

    /**
     * Non-positive values are dropped, so -1 keeps meaning "not saved".
     */
    private void saveFirstVisitTimestamp(long firstVisitTimestamp) {
        if (firstVisitTimestamp > 0) {
            SharedPreferences sp = getPreferences();
            if (sp == null) {
                logInvalidPrefs();
            } else {
                sp.edit().putLong("fvisitts", firstVisitTimestamp).apply();
            }
        }
    }

    /**
     * setChanged must come first, because Observable.notifyObservers does nothing unless the
     * changed flag is set.
     */
    public void notifyEvent(YSNEvent event) {
        setChanged();
        notifyObservers(event);
    }

    private void forwardToStores(YSNEvent event) {
        for (YSNEventStore store : eventStores) {

            if (store instanceof YSNYI13NForwardingStore) {
                store.logEvent(event);
            }
        }
    }

    private void trackFirstActivity() {
        SharedPreferences sp = context.getSharedPreferences("appFirstAct",
                Context.MODE_MULTI_PROCESS);
        // Kept in its own preferences file. The flag defaults to true, so the event fires until
        // the flag has once been stored as false.
        if (sp == null || !sp.getBoolean("firstact", true)) {
            return;
        }

        // Build the first activity event
        YSNEvent event = YSNEventFactory.getInstance().createEvent(
                YSNSnoopy.YSNEventType.STANDARD,
                "app_first_act",
                0,
                null,
                null,
                false,
                getContainerType(),
                getContainerState()
                );
        forwardToStores(event);

        // Set preference to stop sending this event
        sp.edit().putBoolean("firstact", false).apply();
    }

    private SharedPreferences getPreferences() {
        int modeType = Context.MODE_PRIVATE;
        // Multi-process mode is used when the platform supports it. With a null context the method
        // returns null, which callers log as invalid preferences.
        if (CompatibilityUtil.isMultiProcessModeSupported()) {
            modeType = Context.MODE_MULTI_PROCESS;
        }

        return (context != null) ? context.getSharedPreferences(
                "firstVisit", modeType) : null;
    }

    private void logInvalidPrefs() {
        // Logging and the invalid_prefs event happen only at Basic log level or higher.
        if (logLevel.getValue() >= YSNSnoopy.YSNLogLevel.YSNLogLevelBasic.getValue()) {
            YSNLogger.logMessage("Invalid SharedPreferences for FIRST_VISIT_TIMESTAMP");
            YSNSnoopy
            .getInstance()
            .logEvent("invalid_prefs",
                    false,
                    null,
                    3);
        }
    }

    /**
     * Activity Lifecycle Listener for handling Active / Inactive events and ensuring they
     * are forwarded through.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    class YSNActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

        /**
         * Private, so instances come only from createActivityLifecycleCallbacks. They change the
         * count only once registered with the Application.
         */
        private YSNActivityLifecycleCallbacks() {}

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            // no op
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // The first resume ends the launching state for good.
            launching = false;
            activityCount++;
            onAppActive();
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // no op
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // When switching activities, the old one pauses before the new one resumes. The count
            // goes from 1 to 0 (inactive, background) and then back to 1 (active, foreground).
            activityCount--;
            onAppInactive();
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            // no op
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // no op
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // no op
        }
    }

    public YSNActivityLifecycleCallbacks createActivityLifecycleCallbacks() {
        return new YSNActivityLifecycleCallbacks();
    }

    public boolean isForeground() {
        return (activityCount > 0);
    }

    public String getContainerState() {
        // Launching takes precedence over the activity count.
        if (launching) {
            return ContainerState.LAUNCHING.toString();
        } else {
            return isForeground() ? ContainerState.FOREGROUND.toString()
                    : ContainerState.BACKGROUND.toString();
        }
    }

    public String getContainerType() {
        // Resolved once and cached; stays null when there is no container.
        if (containerType == null && container != null) {
            containerType = container.getContainerType().toString();
        }
        return containerType;
    }
}

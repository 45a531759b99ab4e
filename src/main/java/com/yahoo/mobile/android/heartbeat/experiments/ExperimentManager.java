/*
 * Loads experiment definitions from a disk cache and from the network, works out which experiments
 * the user qualifies for, and turns the result into sets of active buckets and layers plus feature
 * flags kept in shared preferences. loadExperiments starts three independent asynchronous reads
 * whose results reach the three observers, and the disk and network observers both lead into
 * setupExperiments. The experimentsSetUp and tooLateToLoad flags decide which source wins, since
 * either may arrive first. setupExperiments registers qualifying experiments, publishes analytics
 * global parameters, and hands every feature value to writeFeatureFlags, which replaces the stored
 * flags and builds a "key:value,..." header string. performAction feeds user actions into the
 * qualified status, and each emitted action can mark more buckets and layers active.
 */
package com.yahoo.mobile.android.heartbeat.experiments;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.yahoo.mobile.android.core.logging.Logger;
import com.yahoo.mobile.android.heartbeat.HeartBeatApplication;
import com.yahoo.mobile.android.heartbeat.analytics.AnalyticsTracker;
import com.yahoo.mobile.android.heartbeat.model.QualifiedStatus;
import com.yahoo.mobile.android.heartbeat.network.HbNetworkingProvider;
import com.yahoo.mobile.android.heartbeat.network.SwaggerNetworkApi;
import com.yahoo.mobile.android.heartbeat.swagger.model.Experiment;
import com.yahoo.mobile.android.heartbeat.swagger.model.ExperimentStream;
import com.yahoo.mobile.android.heartbeat.swagger.model.Feature;
import com.yahoo.mobile.android.heartbeat.util.ObjectStore;
import com.yahoo.mobile.android.heartbeat.util.RxObservers;
import com.yahoo.mobile.client.android.snoopy.YIDCookie;
import com.yahoo.mobile.client.android.snoopy.YSNSnoopyError;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.i.b_2;

@Singleton
public class ExperimentManager {

    /**
     * Log tag used by every Logger call in this class.
     */
    private static final String TAG = "ExperimentHelper";

    /**
     * Set by the dependency injector, not by the constructor, so both injected fields stay null
     * until injection has run.
     */
    @Inject
    HbNetworkingProvider hbNetworkingProvider;

    @Inject
    SwaggerNetworkApi mSwaggerNetworkApi;

    /**
     * Null until readQualifiedStatus, the qualified-status observer or performAction sets it,
     * which is why setupExperiments and qualifyExperiments check it before use.
     */
    private QualifiedStatus qualifiedStatus;

    /**
     * cachedExperiments is set only when readCachedExperiments finds a stored stream and is the
     * baseline for reportNewBuckets; currentExperiments is the last stream given to
     * setupExperiments and is replayed when a qualified status arrives.
     */
    private ExperimentStream cachedExperiments, currentExperiments;

    /**
     * Every bucket seen in any set-up stream, qualified or not; it only grows.
     */
    private Set<String> buckets = new HashSet();
    /**
     * A TreeSet keeps buckets sorted, so getActiveBuckets joins them in a stable order; TreeSet
     * rejects null, hence the null and empty guards before each add.
     */
    protected Set<String> activeBuckets = new TreeSet();
    /**
     * Once true, a network result is ignored if some stream has already been applied.
     */
    private boolean tooLateToLoad = false;

    /**
     * Every layer seen in any set-up stream; activeLayers holds only registered or acted-on
     * layers.
     */
    private Set<String> layers = new HashSet();
    private Set<String> activeLayers = new TreeSet();

    /**
     * Sorted by layer, and a later registration for the same layer replaces its bucket;
     * getLayerBucketMap renders it as the "mtestid" parameter.
     */
    private Map<String, String> layerBuckets = new TreeMap();

    /**
     * Set by the first stream applied from either source; it stops the disk cache from overriding
     * a network result and, with tooLateToLoad, stops the network from overriding the cache.
     */
    private boolean experimentsSetUp = false;

    /**
     * featuresPrefs holds only the current feature flags, since writeFeatureFlags clears it each
     * time; generalPrefs keeps the built "header_features" string.
     */
    protected SharedPreferences featuresPrefs;
    protected SharedPreferences generalPrefs;

    protected final Observer<ExperimentStream> diskCacheObserver = new RxObservers.SimpleSubscriber() {

        @Override
        public void onNext(Object o) {
            setupFromDiskCache((ExperimentStream) o);
        }

        public void setupFromDiskCache(ExperimentStream experimentStream) {
            Logger.debug(TAG, "Loaded experiments from Disk cache");
            // The cache is applied only if no stream has been set up yet, so a network result that
            // arrives first wins.
            if (experimentStream != null && experimentStream.getExperiments() != null && !experimentsSetUp) {
                experimentsSetUp = true;
                Logger.debug(TAG,"Setting up buckets using disk cache, since N/W has not returned yet");
                setupExperiments(experimentStream);
                Logger.debug(TAG,"Experiment setup using disk cache complete");
                // Dumps the stored flags only when debug logging is on.
                logPreferences(featuresPrefs);
            }
        }
    };

    protected final Observer<ExperimentStream> networkObserver =
            new RxObservers.ErrorAwareSubscriber() {

                @Override
                public void onNext(Object o) {
                    setupFromNetwork((ExperimentStream) o);
                }

                @Override
                public void onError(Throwable th) {
                    // Only logs the failure; whatever the disk-cache observer already applied
                    // stays in effect.
                    Logger.error(TAG, "Failed to load experiments from the network, loading from cache");
                }

                public void setupFromNetwork(ExperimentStream experimentStream) {
                    // The network stream is applied unless both tooLateToLoad and experimentsSetUp
                    // are true: not too late means it overrides the cache, and too late with
                    // nothing set up yet still applies it.
                    if (experimentStream != null && experimentStream.getExperiments() != null && !(tooLateToLoad && experimentsSetUp)) {
                        experimentsSetUp = true;
                        if(Logger.isDebugEnabled()){
                            Logger.debug(TAG, "Setting up experiments using fetched data" + experimentStream.toString());
                        }
                        setupExperiments(experimentStream);
                        Logger.debug(TAG, "Setup experiments using fetched data complete");
                        logPreferences(featuresPrefs);
                    } else {
                        Logger.debug(TAG, "Too late to load experiments using cached experiments");
                    }
                    // Saving and reporting run even when the stream was not applied, so the next
                    // disk-cache read gets the newest stream.
                    saveExperiments(experimentStream);
                    // cachedExperiments is null when the disk read failed, and then every bucket
                    // in the fetched stream counts as new.
                    reportNewBuckets(experimentStream, cachedExperiments);
                }


            };

    protected final Observer<QualifiedStatus> qualifiedStatusObserver = new RxObservers.SimpleSubscriber() {

        @Override
        public void onNext(Object o) {
            onQualifiedStatus((QualifiedStatus) o);
        }

        public void onQualifiedStatus(QualifiedStatus qualifiedStatus) {
            // A null status is swapped for an empty one before it is stored in the field.
            if (qualifiedStatus == null) {
                qualifiedStatus = new QualifiedStatus();
            }
            ExperimentManager.this.qualifiedStatus = qualifiedStatus;
            // Experiments with qualifiers register only when the status says they qualify, so the
            // current stream is run again with the new status; if nothing is set up yet, the later
            // setup uses this status.
            if (experimentsSetUp) {
                Logger.debug(TAG, "Retrieved the Qualified Experiments status, setting up the experiments again");
                setupExperiments(currentExperiments);
            }
        }
    };

    /**
     * Starts the disk-cache read, the qualified-status read and the network request; they finish
     * in no fixed order, so the observers rely on the flags above to pick a result.
     */
    public void loadExperiments() {

        readCachedExperiments()
                .b(rx.h.a_2.b()).a(AndroidSchedulers.mainThread())
                .a(diskCacheObserver);

        readQualifiedStatus()
                .b(rx.h.a_2.b()).a(AndroidSchedulers.mainThread())
                .a(qualifiedStatusObserver);

        // Get bcookie
        YIDCookie.a(new YIDCookie.SnoopyGetBcookieCallBack() {

            // The error argument is not checked; the bcookie value goes straight into the
            // experiments request.
            @Override
            public void a(String bcookie, YSNSnoopyError error) {

                // Call into network
                mSwaggerNetworkApi.getExperimentsApi()
                        .experiments(bcookie)
                        .b(mSwaggerNetworkApi.getNetworkScheduler())
                        .a(AndroidSchedulers.mainThread())
                        .a(networkObserver);
            }
        });
    }

    private void logPreferences(SharedPreferences sharedPreferences) {
        // Each entry value must be non-null for toString, and the loop runs only with debug
        // logging on.
        if(Logger.isDebugEnabled() && sharedPreferences != null){
            for (Map.Entry<String, ?> entry : sharedPreferences.getAll().entrySet()) {
                Logger.debug(TAG, "Shared Pref values" + entry.getKey() + ": " + entry.getValue().toString());
            }
        }
    }

    /**
     * Needs HeartBeatApplication's instance to exist, because both private preference files are
     * opened here.
     */
    public ExperimentManager() {
        featuresPrefs = HeartBeatApplication.getInstance().getSharedPreferences("HbFeatures", Context.MODE_PRIVATE);
        generalPrefs = HeartBeatApplication.getInstance().getSharedPreferences("HbExpGeneral", Context.MODE_PRIVATE);
    }

    /**
     * Returns an observable that reads from the qualified status store
     */
    public Observable<QualifiedStatus> readQualifiedStatus() {
        // The store is read when the observable is subscribed to; a stored QualifiedStatus is also
        // written into the field, while a missing or wrong-typed object emits an empty status and
        // leaves the field unchanged.
        return b_2.a(new Observable.OnSubscribe<QualifiedStatus>() {

            @Override
            public void call(Subscriber<? super QualifiedStatus> subscriber) {
                Object object = ObjectStore.read("ExperimentsQualifiedStatus", HeartBeatApplication.getInstance());
                if (object instanceof QualifiedStatus) {
                    qualifiedStatus = (QualifiedStatus) object;
                    subscriber.onNext(qualifiedStatus);
                } else {
                    // null qualified status is ok
                    subscriber.onNext(new QualifiedStatus());
                }
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Writes an {@link ExperimentStream} to the experiments store
     */
    private void saveExperiments(ExperimentStream experiments) {
        // Uses the same "Experiments" key that readCachedExperiments reads back.
        ObjectStore.write(experiments, "Experiments").e();
    }

    /**
     * Writes a {@link QualifiedStatus} to the qualified status store
     */
    public void saveQualifiedStatus(QualifiedStatus qualifiedStatus) {
        // Uses the same key that readQualifiedStatus reads back; performAction calls it each time.
        ObjectStore.write(qualifiedStatus, "ExperimentsQualifiedStatus").e();
    }

    /**
     * Returns an observable that reads from the experiment disk experiment cache
     */
    public Observable<ExperimentStream> readCachedExperiments() {
        // When no valid stream is stored, onError is emitted and cachedExperiments stays null.
        return b_2.a(new Observable.OnSubscribe<ExperimentStream>() {

            @Override
            public void call(Subscriber<? super ExperimentStream> subscriber) {
                Object object = ObjectStore.read("Experiments", HeartBeatApplication.getInstance());
                if (object instanceof ExperimentStream) {
                    cachedExperiments = (ExperimentStream) object;
                    subscriber.onNext(cachedExperiments);
                } else {
                    subscriber.onError(new Exception("Error reading Experiment file from disk cache, could be the first launch"));
                }
            }
        });
    }

    /**
     * Setup experiments based on the serialized {@link ExperimentStream}:
     * <p/>
     * <ol>
     * <li>Register the qualified experiments</li>
     * <li>Gather all the buckets and layers</li>
     * <li>Write the feature flags of the experiments</li>
     * </ol>
     */
    public void setupExperiments(ExperimentStream experimentStream) {
        // A null stream or a null experiment list does nothing, so the stored flags and sets stay
        // as they are.
        if (experimentStream != null && experimentStream.getExperiments() != null) {
            currentExperiments = experimentStream;
            // Qualification runs over the whole stream first; only afterwards is each experiment
            // handed to the qualified status in the loop below.
            qualifyExperiments(experimentStream);

            // If two experiments set the same feature key, the later one in the list wins.
            Map<String, Object> features = new HashMap<>();
            for (Experiment experiment : experimentStream.getExperiments()) {
                if (experiment != null) {
                    if (qualifiedStatus != null) {
                        qualifiedStatus.addExperiment(experiment);
                    }
                    // Buckets, layers and features are gathered from every experiment, including
                    // ones that did not qualify.
                    buckets.add(experiment.getBucket());
                    layers.add(experiment.getLayer());
                    if ( experiment.getFeatures() != null) {
                        for ( Feature feature : experiment.getFeatures()) {
                            if (feature != null) {
                                features.put(feature.getFeature(), feature.getValue());
                            }
                        }
                    }
                }
            }
            // Called even with an empty map, which then clears all stored flags.
            writeFeatureFlags(features);
        }
    }

    /**
     * Notify the qualified status check that an action was performed
     */
    public void performAction(final String action) {
        // A status is created if none has been loaded yet, so actions are not dropped.
        if (qualifiedStatus == null) {
            qualifiedStatus = new QualifiedStatus();
        }
        qualifiedStatus.onActionPerformed(action).a(new Observer() {

            @Override
            public void onNext(Object o) {
                trackAction((String) o);
            }

            public void trackAction(final String action) {
                if (action != null) {
                    // Example: "b12:L3:post" gives bucket b12, layer L3 and event post; strings
                    // with fewer than three parts are ignored, and parts after the third are
                    // unused.
                    String[] parts = action.split(":");
                    if (parts.length > 2) {
                        String bucket = parts[0];
                        String layer = parts[1];
                        String event = parts[2];
                        if (bucket != null) {
                            // Action-driven buckets and layers are marked active but not added to
                            // layerBuckets, so "mtestid" does not change here.
                            activeBuckets.add(bucket);
                        }
                        if (layer != null) {
                            activeLayers.add(layer);
                        }
                        AnalyticsTracker.logExperimentAction(event, bucket);
                    }
                }
            }

            @Override
            public void onCompleted() {
                // Global parameters are republished once the action stream completes.
                AnalyticsTracker.setGlobalParameter("test", getActiveBuckets());
                AnalyticsTracker.setGlobalParameter("mtestid", getLayerBucketMap());
            }

            @Override
            public void onError(Throwable th) {
                Logger.error(TAG, "Error while notfying Action performed");
            }
        });
        // Persists the status under the key readQualifiedStatus reads.
        saveQualifiedStatus(qualifiedStatus);
    }


    /**
     * Allow the experiment to qualify itself based on the current user status.
     * (if it doesn't have any qualifiers, register this experiment) . If it is
     * qualified, register it, which adds the bucket to the active buckets set
     * an adds the layer to the buckets map
     */
    private void qualifyExperiments(ExperimentStream experimentStream) {
        // An experiment is skipped only when both its bucket and its layer are already active; one
        // with no qualifiers registers at once, and one with qualifiers needs isQualified to
        // return true.
        if (experimentStream != null && experimentStream.getExperiments() != null) {
            for (Experiment experiment : experimentStream.getExperiments()) {
                if(experiment != null && experiment.getBucket() != null
                        && experiment.getLayer() != null && (!activeBuckets.contains(experiment.getBucket()) ||
                        !activeLayers.contains(experiment.getLayer()))) {
                    List<String> qualifiers = experiment.getQualifiers();
                    if ((qualifiers != null && qualifiers.size() != 0)) {
                        if(qualifiedStatus != null && qualifiedStatus.isQualified(experiment)) {
                            registerExperiment(experiment);
                        }
                    } else {
                        registerExperiment(experiment);
                    }
                }
            }
            // Global parameters are refreshed on every run, even when nothing new registered.
            AnalyticsTracker.setGlobalParameter("test", getActiveBuckets());
            AnalyticsTracker.setGlobalParameter("mtestid", getLayerBucketMap());
        }
    }

    /**
     * Registers the experiment as active by adding the bucket to the active
     * buckets set and layer to bucket map
     */
    private void registerExperiment(Experiment experiment) {
        // Empty or null bucket and layer strings are rejected, since the TreeSets and TreeMap
        // cannot hold null keys.
        if (experiment != null && !TextUtils.isEmpty(experiment.getBucket()) && !TextUtils.isEmpty(experiment.getLayer())) {
            String bucket = experiment.getBucket();
            String layer = experiment.getLayer();
            activeBuckets.add(bucket);
            activeLayers.add(layer);
            // Replaces any bucket already mapped to this layer.
            layerBuckets.put(layer, bucket);
        }
    }

    /**
     * Notifies that this call is too late to load any experiments, should
     * instead use the experiments in the cache
     */
    public void notifyTooLateToLoadExperiments() {
        // Affects only network results that arrive later, and only once some stream has been set
        // up.
        tooLateToLoad = true;
        Logger.debug(TAG, "[notifyTooLateToLoadExperiments]");
    }

    /**
     * Toggles the feature flag in the shared preferences
     */
    public void setBooleanFeature(String key, boolean value) {
        // commit writes synchronously, so the header rebuilt right after includes this flag.
        featuresPrefs.edit().putBoolean(key, value).commit();
        updateHeaderFeatures();
    }

    /**
     * Parses the feature flag values and write them to the feature preferences
     * and updates the HbNetworkProvider for them to be added as http header
     */
    public void writeFeatureFlags(Map<String, Object> featureFlags) {
        // A null map does nothing; any other map replaces all stored flags.
        if (featureFlags != null) {
            Editor edit = featuresPrefs.edit();
            // The clear is committed at once, so flags missing from the new map are gone before
            // the new values are committed.
            edit.clear().commit();
            StringBuilder featureFlagsList = new StringBuilder();
            Iterator<Map.Entry<String, Object>> iterator = featureFlags.entrySet().iterator();
            while (iterator.hasNext()) {
                Entry<String, Object> pairs = iterator.next();
                String enabledMod = pairs.getKey();
                Object value = pairs.getValue();
                // A null feature key, which HashMap allows, is left out of both the header and the
                // prefs.
                if (enabledMod != null) {
                    featureFlagsList.append(enabledMod);
                    featureFlagsList.append(":");
                    // A null value is appended as the text "null".
                    featureFlagsList.append(value);
                    featureFlagsList.append(",");
                    if (Logger.isDebugEnabled()) {
                        Logger.verbose(TAG, "FF Write " + enabledMod + ":" + value);
                    }
                    if (value instanceof Boolean) {
                        edit.putBoolean(enabledMod, (Boolean) value);
                    } else if (value instanceof Integer) {
                        edit.putInt(enabledMod, (Integer) value);
                    } else if (value instanceof Long) {
                        edit.putLong(enabledMod, (Long) value);
                    } else if (value instanceof Double ) {
                        // Doubles are stored as floats, so precision can be lost and they must be
                        // read back with getFloat.
                        edit.putFloat(enabledMod, ((Double)value).floatValue());
                    } else if (value instanceof Float) {
                        edit.putFloat(enabledMod, (Float) value);
                    } else if (value instanceof String) {
                        edit.putString(enabledMod, (String) value);
                    } else {
                        // Unsupported values, null among them, still appear in the header string
                        // but are not stored.
                        Logger.debug(TAG, "Inappropriate key-value in feature flag: " + enabledMod + " : " + value);
                    }
                }
            }
            // Trim trailing ","
            if (featureFlagsList.length() > 0 && featureFlagsList.charAt(featureFlagsList.length() - 1) == ',') {
                featureFlagsList.deleteCharAt(featureFlagsList.length() - 1);
            }
            Logger.debug(TAG, "Feature header string: " + featureFlagsList.toString());
            // apply saves the header asynchronously, before the flag edit below is committed.
            generalPrefs.edit().putString("header_features", featureFlagsList.toString()).apply();
            hbNetworkingProvider.setFeatureHeader(featureFlagsList.toString());
            edit.commit();
        }
    }

    /**
     * Builds a string using all the features in featurePrefs with "," as
     * separater and updates the HbNetworkProvider for it
     */
    private void updateHeaderFeatures() {
        // Rebuilds the header from whatever is now in featuresPrefs, in the same "key:value"
        // comma-separated format as writeFeatureFlags, so unsupported values dropped there do not
        // appear.
        StringBuilder mResultString = new StringBuilder();
        Iterator<? extends Entry<String, ?>> iterator = featuresPrefs.getAll().entrySet().iterator();
        while (iterator.hasNext()) {
            Entry pairs = iterator.next();
            String enabledMod = (String) pairs.getKey();
            Object value = pairs.getValue();
            if (enabledMod != null) {
                mResultString.append(enabledMod);
                mResultString.append(":");
                mResultString.append(value);
                mResultString.append(",");
            }
        }
        if (mResultString.length() > 0 && mResultString.charAt(mResultString.length() - 1) == ',') {
            mResultString.deleteCharAt(mResultString.length() - 1);
        }
        generalPrefs.edit().putString("header_features", mResultString.toString()).apply();
        hbNetworkingProvider.setFeatureHeader(mResultString.toString());

    }

    /**
     * Checks if there are any new buckets have been added to the app
     */
    private void reportNewBuckets(ExperimentStream newExperiments, ExperimentStream oldExperiments) {
        // Example: old buckets {A, B} and new buckets {B, C} log "C"; when nothing is new, an
        // empty string is logged.
        Set<String> originalBuckets = collectBuckets(oldExperiments);
        Set<String> newBuckets = collectBuckets(newExperiments);
        newBuckets.removeAll(originalBuckets);
        AnalyticsTracker.logNewBuckets(TextUtils.join(",", newBuckets));
    }

    /**
     * Returns the set of buckets in an ExperimentStream
     */
    private Set<String> collectBuckets(ExperimentStream experiments) {
        // A null bucket is added like any other, since HashSet allows null.
        Set<String> buckets = new HashSet();
        if (experiments != null && experiments.getExperiments() != null) {
            for (Experiment experiment : experiments.getExperiments()) {
                if (experiment != null) {
                    buckets.add(experiment.getBucket());
                }
            }
        }
        return buckets;
    }

    public SharedPreferences getFeaturePrefs() {
        return featuresPrefs;
    }

    public String getActiveBuckets() {
        // Example: active {b2, a1} gives "a1,b2"; an empty set gives "".
        return TextUtils.join(",", activeBuckets);
    }

    public String getLayerBucketMap() {
        // The TreeMap's text "{L1=b1, L2=b2}" becomes "L1=b1&L2=b2"; any ", " inside a key or
        // value would also turn into "&".
        return layerBuckets.toString().replace("{", "").replace("}", "").replace(", ", "&");
    }

    public QualifiedStatus getQualifiedStatus() {
        return qualifiedStatus;
    }

    /**
     * Returns the internal set itself, so a caller's changes alter this manager's state.
     */
    public Set<String> getBuckets() {
        return buckets;
    }

    public boolean isShowUserProfilePostSelectors() {
        // Each feature getter returns false when the flag is absent, including after
        // writeFeatureFlags clears it; a non-boolean value stored under the same key makes
        // getBoolean throw ClassCastException.
        return featuresPrefs.getBoolean("showUserProfilePostSelectors", false);
    }

    public boolean isPostToFacebookEnabled() {
        return featuresPrefs.getBoolean("postToFacebookEnabled", false);
    }

    public boolean isPostToTwitterEnabled() {
        return featuresPrefs.getBoolean("postToTwitterEnabled", false);
    }

    public boolean isPostToTumblrEnabled() {
        return featuresPrefs.getBoolean("postToTumblrEnabled", false);
    }

    public boolean isShowAppRateOnDiscover() {
        return featuresPrefs.getBoolean("showAppRateOnDiscover", false);
    }

    public boolean isShowQuestionOfTheDay() {
        return featuresPrefs.getBoolean("showQuestionOfTheDay",false);
    }

    public boolean isShowAnnouncements() {
        return featuresPrefs.getBoolean("showAnnouncements",false);
    }

}

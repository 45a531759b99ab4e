package com.yahoo.mobile.android.photos.sdk.upload;

import java.util.HashMap;
import java.util.Map;

/**
 * Singleton-based registry to simplify clients' access to managing multiple
 * upload managers, but ensuring only one distributed upload queue is active at a time.
 */
public class UploadManagerRegistry {

    /** Singleton instance. */
    private static UploadManagerRegistry instance;

    /** Cached upload managers, keyed by owner id. */
    private static final Map<String, UploadManager> managers = new HashMap<String, UploadManager>();

    /** Manager that is currently active. */
    private UploadManager activeManager;

    /** The currently registered callback for contacting the starter service. */
    private TRPUploadStarter.Callback starterListener;

    /** Get the singleton registry instance. */
    public static UploadManagerRegistry getInstance() {
        // Lazy creation without synchronization, so it assumes calls from a single thread.
        if (instance == null) {
            instance = new UploadManagerRegistry();
        }
        return instance;
    }

    /** Constructor. */
    private UploadManagerRegistry() {
        // nothing to do
    }

    /**
     * Update the callback that is invoked to contact the service that starts the upload queue.
     * @param callback callback
     */
    public void setStarterListener(final TRPUploadStarter.Callback callback) {
        this.starterListener = callback;
    }

    /**
     * Listener for service contact that starts the upload queue.
     * @return the listener, or null if none was set.
     */
    public TRPUploadStarter.Callback getStarterListener() { return starterListener; }

    /**
     * Register an upload manager.
     * @param manager the manager to register
     * @return true if registration changes the managers collection.
     */
    public boolean register(UploadManager manager) {
        final boolean added;

        if (manager == null) {
            added = false;
        } else {
            final String userId = manager.getOwnerId();
            // A second manager for an owner already present is ignored, and the one given is not
            // torn down.
            if (managers.containsKey(userId)) {
                added = false;
            } else {
                managers.put(userId, manager);
                added = true;
            }
        }

        return added;
    }

    /**
     * Get the active upload manager, or null if one does not yet exist.
     * @return the active manager
     */
    public UploadManager getActive() {
        return activeManager;
    }

    /**
     * Activate an upload manager.
     * @param key the key of the manager to start
     * @return true if the manager is active afterwards.
     */
    public boolean activate(String key) {
        final boolean success;
        final UploadManager next = managers.get(key);
        if (next == null) {
            success = false;
        } else if (next == activeManager) {
            success = true;
        } else {
            if (activeManager != null) {
                // Switching owners unregisters and tears down the previous manager and clears its
                // default bucket; it cannot be activated again without registering a new manager.
                unregister(activeManager.getOwnerId(), true);
            }
            activeManager = next;
            // start throws if the manager was already torn down.
            activeManager.start();
            success = true;
        }
        return success;
    }

    /**
     * Unregister an upload manager.
     * @param key the key of the manager to remove
     * @param clear whether to clear the manager's default bucket first
     * @return true if removing the key changes the managers collection.
     */
    public boolean unregister(final String key, final boolean clear) {
        boolean success;
        final UploadManager removed = managers.remove(key);
        if (removed == null) {
            success = false;
        } else {
            if (clear) {
                // The bucket is cleared before teardown, while the manager's credentials are still
                // in use.
                removed.clearDefaultBucket();
            }
            removed.teardown();
            // Removing the active owner leaves no active manager until another is activated.
            if (activeManager != null && activeManager.getOwnerId().equals(key)) {
                activeManager = null;
            }
            success = true;
        }
        return success;
    }

}

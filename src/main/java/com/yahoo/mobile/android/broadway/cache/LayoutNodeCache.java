package com.yahoo.mobile.android.broadway.cache;

import android.text.TextUtils;

import com.yahoo.mobile.android.broadway.layout.BroadwayNode;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.broadway.util.LruCache;

import java.util.ArrayList;
import java.util.List;

/**
 * Saves computed node trees from remote layout configuration so it doesn't need to be computed
 * again.
 */
public class LayoutNodeCache {

    /**
     * Has hashCode but no matching equals; the cache maps by layout name string, not by this key.
     */
    public static class CacheKey {
        private String layoutName;
        private long lastModified;

        public CacheKey(String layoutName, long lastModified) {
            this.layoutName = layoutName;
            this.lastModified = lastModified;
        }

        public String getLayoutName() {
            return this.layoutName;
        }

        public long getLastModified() {
            return this.lastModified;
        }

        @Override
        public String toString() {
            return "Layout: " + this.layoutName + " lastModified: " + this.lastModified;
        }

        @Override
        public int hashCode() {
            int result = 17;
            result = 31 * result + (layoutName == null ? 0 : layoutName.hashCode());
            // Folds the 64-bit time into an int by XOR of its high and low halves.
            result = result + (int) (lastModified ^ (lastModified >>> 32));
            return result;
        }
    }

    /**
     * The total capacity of the cache.
     */
    private static final int MAX_CAPACITY = 32;

    /**
     * This is a map of layoutName to cache entries.
     */
    private LruCache<String, CacheEntry> entries = new LruCache<>(MAX_CAPACITY);

    private static class CacheEntry {

        // Nodes for this layout.
        private List<BroadwayNode> nodes;

        // Last modified
        private long lastModified;

        public CacheEntry(List<BroadwayNode> nodes, long lastModified) {
            this.nodes = nodes;
            this.lastModified = lastModified;
        }

        public List<BroadwayNode> getNodes() {
            return this.nodes;
        }

        public long getLastModified() {
            return this.lastModified;
        }
    }

    /**
     * Returns list of cached nodes for the cacheKey if available.
     * 
     * @param cacheKey Key object for requested layout.
     * @return List of nodes if this tree was available, null otherwise.
     */
    public List<BroadwayNode> getCachedNodes(CacheKey cacheKey) {
        List<BroadwayNode> toReturn = null;

        // Null keys and empty layout names always miss.
        if (cacheKey != null && !TextUtils.isEmpty(cacheKey.getLayoutName())
                && entries.contains(cacheKey.getLayoutName())) {
            // fetch them
            CacheEntry storedEntry = entries.get(cacheKey.getLayoutName());

            // A stored tree built from a different last-modified value counts as a miss.
            if (matchesEntry(cacheKey, storedEntry)) {
                // good to return stored copies
                toReturn = copyNodes(storedEntry.getNodes());
                BroadwayLog.debug("LayoutNodeCache", "Cached node-tree present, reusing it: "
                        + cacheKey);
            }
        }
        return toReturn;
    }

    /**
     * Attempt to store the nodes at a cached location. Remember the nodes are copied before they
     * are stored in cache.
     * 
     * @param cacheKey Key object for the layout. Holds the layout name and last modified
     *            metadata.
     * @param nodes List of nodes to cache at specified location.
     * @return True, if the caching operation was successful, false otherwise.
     */
    public boolean cacheNodes(CacheKey cacheKey, List<BroadwayNode> nodes) {
        boolean success = false;

        // Empty or null node lists are never cached.
        if (cacheKey != null && !TextUtils.isEmpty(cacheKey.getLayoutName()) && nodes != null
                && nodes.size() != 0) {
            CacheEntry storedEntry = entries.get(cacheKey.getLayoutName());

            // Only update if there is no stored entry with the same last modified value.
            if (storedEntry == null || !matchesEntry(cacheKey, storedEntry)) {
                BroadwayLog.debug("LayoutNodeCache", "Caching nodeCacheKey: " + cacheKey);
                entries.put(cacheKey.getLayoutName(),
                        new CacheEntry(copyNodes(nodes), cacheKey.getLastModified()));
                success = true;
            }
        }

        return success;
    }

    /**
     * Deep copies nodes to serve back multiple copies of the same nodes.
     */
    private List<BroadwayNode> copyNodes(List<BroadwayNode> nodes) {
        List<BroadwayNode> copies = new ArrayList<BroadwayNode>(nodes.size());
        for (BroadwayNode node : nodes) {
            copies.add(node.deepCopy());
        }
        return copies;
    }

    private boolean matchesEntry(CacheKey cacheKey, CacheEntry entryToCheck) {
        return cacheKey != null && entryToCheck != null
                && cacheKey.getLastModified() == entryToCheck.getLastModified();
    }
}

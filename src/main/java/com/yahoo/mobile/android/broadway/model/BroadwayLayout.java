/*
 * Carries one layout template's node maps and last-change stamp as plain fields. The JSON mapper
 * fills them through the setters and reads them back through the getters, and nothing here checks
 * or copies them.
 */
package com.yahoo.mobile.android.broadway.model;

import java.util.List;
import java.util.Map;

/**
 * One layout template: its node descriptions and when it last changed.
 */
public class BroadwayLayout {

    private long lastModified;
    private List<Map<String, Object>> jsonNodes;

    public long getLastModified() {
        return lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public List<Map<String, Object>> getJsonNodes() {
        return jsonNodes;
    }

    public void setJsonNodes(List<Map<String, Object>> jsonNodes) {
        this.jsonNodes = jsonNodes;
    }
}

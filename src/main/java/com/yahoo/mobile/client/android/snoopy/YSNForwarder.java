/*
 * Holds a project id and a space id, both set once in the constructor and then only read back
 * through the two getters.
 */
package com.yahoo.mobile.client.android.snoopy;

/**
 * The ids $NPY was started with.
 */
public class YSNForwarder {

    private final String projectId;
    private final String spaceId;

    public YSNForwarder(String projectId, String spaceId) {
        this.projectId = projectId;
        this.spaceId = spaceId;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getSpaceId() {
        return spaceId;
    }
}

/*
 * Data from the huddle sync call: a user, a map of named boolean feature flags, a status string
 * and a crumb. The JSON mapper fills it through the setters.
 */
package com.yahoo.mobile.android.heartbeat.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.yahoo.mobile.android.heartbeat.model.user.UserInfo;

import java.util.Map;

@JsonObject
public class SyncInfo {
    @JsonField(name = "user")
    private UserInfo user;

    /**
     * A flag's value may be null when the JSON gives null for its key. The map itself is null when
     * the field is absent or is not an object.
     */
    @JsonField
    private Map<String, Boolean> features;

    @JsonField
    private String status;

    @JsonField
    private String crumb;

    public void setCrumb(final String crumb) {
        this.crumb = crumb;
    }

    public String getCrumb() {
        return crumb;
    }

    public void setStatus(final String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public Map<String, Boolean> getFeatures() {
        return features;
    }

    public void setFeatures(final Map<String, Boolean> features) {
        this.features = features;
    }

    public UserInfo getUser() {
        return user;
    }

    public void setUser(final UserInfo user) {
        this.user = user;
    }
}

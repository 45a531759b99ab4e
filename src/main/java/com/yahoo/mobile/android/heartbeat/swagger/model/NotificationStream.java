/*
 * Bundles a list of Notification objects with a NextParams value. The two fields are independent:
 * nothing here checks that nextParams fits the list, and either may be null when its key is
 * absent.
 */
package com.yahoo.mobile.android.heartbeat.swagger.model;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

/** Backend API model (generated style; JSON names equal the field names). */
public class NotificationStream implements java.io.Serializable {

    @SerializedName("notifications")
    private List<Notification> notifications = null;

    @SerializedName("nextParams")
    private NextParams nextParams = null;

    public NotificationStream notifications(List<Notification> notifications) {
        this.notifications = notifications;
        return this;
    }

    /**
     * Creates the list on first use and appends, keeping call order. A list given earlier through
     * notifications(...) or setNotifications(...) is changed in place.
     */
    public NotificationStream addNotificationsItem(Notification item) {
        if (this.notifications == null) {
            this.notifications = new ArrayList<>();
        }
        this.notifications.add(item);
        return this;
    }

    public List<Notification> getNotifications() {
        return notifications;
    }

    public void setNotifications(List<Notification> notifications) {
        this.notifications = notifications;
    }

    /**
     * Replaces the reference only; the notifications list is not touched.
     */
    public NotificationStream nextParams(NextParams nextParams) {
        this.nextParams = nextParams;
        return this;
    }

    public NextParams getNextParams() {
        return nextParams;
    }

    public void setNextParams(NextParams nextParams) {
        this.nextParams = nextParams;
    }
}

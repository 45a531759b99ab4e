/*
 * Collects a title, a body list of Entity items and two category ids, l1CategoryId and
 * l2CategoryId. Nothing here checks that the ids are set together or that they fit each other. A
 * field that is never set stays null, and by default Gson omits it when writing JSON.
 */
package com.yahoo.mobile.android.heartbeat.swagger.model;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

/** Backend API model (generated style; JSON names equal the field names). */
public class NewQuestion implements java.io.Serializable {

    @SerializedName("title")
    private String title = null;

    /**
     * Stays null until body(...), setBody(...) or addBodyItem(...) runs, so getBody() on a fresh
     * instance returns null rather than an empty list.
     */
    @SerializedName("body")
    private List<Entity> body = null;

    @SerializedName("l1CategoryId")
    private String l1CategoryId = null;

    @SerializedName("l2CategoryId")
    private String l2CategoryId = null;

    public NewQuestion title(String title) {
        this.title = title;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public NewQuestion body(List<Entity> body) {
        this.body = body;
        return this;
    }

    /**
     * The list created here is a mutable ArrayList. If body(...) was given a fixed-size list
     * first, such as one from Arrays.asList, add throws UnsupportedOperationException.
     */
    public NewQuestion addBodyItem(Entity item) {
        if (this.body == null) {
            this.body = new ArrayList<>();
        }
        this.body.add(item);
        return this;
    }

    public List<Entity> getBody() {
        return body;
    }

    public void setBody(List<Entity> body) {
        this.body = body;
    }

    public NewQuestion l1CategoryId(String l1CategoryId) {
        this.l1CategoryId = l1CategoryId;
        return this;
    }

    public String getL1CategoryId() {
        return l1CategoryId;
    }

    public void setL1CategoryId(String l1CategoryId) {
        this.l1CategoryId = l1CategoryId;
    }

    public NewQuestion l2CategoryId(String l2CategoryId) {
        this.l2CategoryId = l2CategoryId;
        return this;
    }

    public String getL2CategoryId() {
        return l2CategoryId;
    }

    public void setL2CategoryId(String l2CategoryId) {
        this.l2CategoryId = l2CategoryId;
    }
}

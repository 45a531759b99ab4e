/*
 * Holds one page of users, each with follow information, plus the parameters for the next page.
 * The list is set whole or grown through addUsersItem. Each field also has a chaining setter
 * returning this.
 */
package com.yahoo.mobile.android.heartbeat.swagger.model;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

/** Backend API model (generated style; JSON names equal the field names). */
public class UserFollowStream implements java.io.Serializable {

    /**
     * Null when the response omits the key. The getter hands out this same list, not a copy.
     */
    @SerializedName("users")
    private List<UserWithFollowInfo> users = null;

    @SerializedName("nextParams")
    private NextParams nextParams = null;

    public UserFollowStream users(List<UserWithFollowInfo> users) {
        this.users = users;
        return this;
    }

    public UserFollowStream addUsersItem(UserWithFollowInfo item) {
        // First add creates an ArrayList. Later adds append to whatever list is held, including
        // one passed in through users or setUsers.
        if (this.users == null) {
            this.users = new ArrayList<>();
        }
        this.users.add(item);
        return this;
    }

    public List<UserWithFollowInfo> getUsers() {
        return users;
    }

    public void setUsers(List<UserWithFollowInfo> users) {
        this.users = users;
    }

    public UserFollowStream nextParams(NextParams nextParams) {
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

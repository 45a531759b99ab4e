/*
 * Holds a user's super-moderator flag and optional ban details. The matching JsonObjectMapper
 * classes fill and write both through the LoganSquare annotations.
 */
package com.yahoo.mobile.android.heartbeat.model.user;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.yahoo.mobile.android.broadway.annotation.Keep;

/**
 * Object that houses user information, including the ban details of the user.
 */
@JsonObject
public class UserInfo {

  /**
   * Null unless the JSON carried an object under bannedDetails, and the serializer then leaves the
   * key out.
   */
  @JsonField
  private BannedDetails bannedDetails;

  /**
   * The JSON key is isSuperModerator. With no accessor, the mapper in this package reads and
   * writes the field directly, which its package-private access allows.
   */
  @JsonField(name = "isSuperModerator")
  boolean superModerator;

  public UserInfo() {
  }

  public BannedDetails getBannedDetails() {
    return bannedDetails;
  }

  public void setBannedDetails(BannedDetails bannedDetails) {
    this.bannedDetails = bannedDetails;
  }

  /**
   * Ban state read from the nested bannedDetails object. Each field defaults to false or 0 when
   * its key is missing.
   */
  @Keep
  @JsonObject
  public static class BannedDetails {

    @JsonField
    private long lastBannedTime;
    @JsonField
    private int bannedCount;
    @JsonField
    private long expiryTime;
    @JsonField
    private long bannedTime;
    @JsonField
    private boolean banned;

    public BannedDetails() {
    }

    public long getLastBannedTime() {
      return lastBannedTime;
    }

    public void setLastBannedTime(long lastBannedTime) {
      this.lastBannedTime = lastBannedTime;
    }

    public int getBannedCount() {
      return bannedCount;
    }

    public void setBannedCount(int bannedCount) {
      this.bannedCount = bannedCount;
    }

    public long getExpiryTime() {
      return expiryTime;
    }

    public void setExpiryTime(long expiryTime) {
      this.expiryTime = expiryTime;
    }

    public long getBannedTime() {
      return bannedTime;
    }

    public void setBannedTime(long bannedTime) {
      this.bannedTime = bannedTime;
    }

    public boolean isBanned() {
      return banned;
    }

    public void setBanned(boolean banned) {
      this.banned = banned;
    }
  }
}

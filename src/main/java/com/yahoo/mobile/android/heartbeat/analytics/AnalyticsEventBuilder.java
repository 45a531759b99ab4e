/*
 * Collects the fields of one analytics event through chained calls and hands them back as a
 * JsonParamMap from build(). startEvent() creates a new parameter map and must come first, because
 * every setter that writes parameters uses that map; the action, trigger, screen name and post id
 * are kept in fields and added only by build(). Each method returns this typed as one of the
 * implemented navigation interfaces, so a single instance carries all state through the chain. The
 * many addParam and addValue overloads each write a fixed set of keys, and a later write to a key
 * replaces the earlier value.
 */
package com.yahoo.mobile.android.heartbeat.analytics;

import com.yahoo.mobile.android.heartbeat.navigation.EventBuilder;
import com.yahoo.mobile.android.heartbeat.navigation.EventFactory;
import com.yahoo.mobile.android.heartbeat.navigation.ScreenFactory;
import com.yahoo.mobile.android.heartbeat.navigation.ScreenProvider;
import com.yahoo.uda.yi13n.JsonParamMap;

import org.json.JSONArray;

public class AnalyticsEventBuilder implements EventFactory, ScreenProvider, ScreenFactory, EventBuilder {

    private String mAction;
    private String mEtrg;
    private String mScreenName;
    private String mPostId;
    private String mGroupId;
    private JsonParamMap mParams;

    /**
     * Only the map is replaced; mAction, mEtrg, mScreenName and mPostId keep the values of an
     * earlier event on this instance until they are set again.
     */
    public ScreenProvider startEvent() {
        mParams = new JsonParamMap();
        return this;
    }

    @Override
    public EventFactory builderFor(String action) {
        mAction = action;
        return this;
    }

    /**
     * The trigger is stored as a field and written as "etrg" only at build time, so calling this
     * again before build() replaces the earlier value.
     */
    @Override
    public EventBuilder startEvent(String etrg) {
        mEtrg = etrg;
        return this;
    }

    @Override
    public ScreenFactory screenFor(String screenName) {
        mScreenName = screenName;
        return this;
    }

    /**
     * The value is kept as the post id and written as "post_id" by build(), and only when it is
     * not null.
     */
    @Override
    public EventBuilder setPage(String postId) {
        mPostId = postId;
        return this;
    }

    @Override
    public EventBuilder setSection(String button) {
        mParams.putParam("button_id", button);
        return this;
    }

    @Override
    public EventBuilder setTarget(String source) {
        // "source" is also written by the query and reply overloads, so whichever of these calls
        // runs last decides the value.
        mParams.putParam("source", source);
        return this;
    }

    @Override
    public EventBuilder addParam(int numReplies) {
        mParams.putParam("n_replies", numReplies);
        return this;
    }

    @Override
    public EventBuilder addParam(String query, String source) {
        mParams.putParam("query", query);
        mParams.putParam("source", source);
        return this;
    }

    @Override
    public EventBuilder addParam(String text, String l1category, String l2category, boolean isManualCategory, int imgCount, int linkCount) {
        mParams.putParam("text", text);
        mParams.putParam("l1category", l1category);
        mParams.putParam("l2category", l2category);
        mParams.putParam("manual_cat", isManualCategory);
        mParams.putParam("img_count", imgCount);
        mParams.putParam("link_count", linkCount);
        return this;
    }

    @Override
    public EventBuilder addParam(String text, boolean isManualCategory, int imgCount, int linkCount) {
        mParams.putParam("text", text);
        mParams.putParam("manual_cat", isManualCategory);
        mParams.putParam("img_count", imgCount);
        mParams.putParam("link_count", linkCount);
        return this;
    }

    @Override
    public EventBuilder addParam(String text, int replyCount, String replyId, long postTimestamp, String source, int imgCount, int linkCount) {
        mParams.putParam("text", text);
        mParams.putParam("reply_count", replyCount);
        mParams.putParam("reply_id", replyId);
        mParams.putParam("post_ts", postTimestamp);
        mParams.putParam("source", source);
        mParams.putParam("img_count", imgCount);
        mParams.putParam("link_count", linkCount);
        return this;
    }

    @Override
    public EventBuilder addParam(String itemType, String itemId, boolean byModerator) {
        mParams.putParam("item", itemType);
        mParams.putParam("item_id", itemId);
        mParams.putParam("mod", byModerator);
        return this;
    }

    @Override
    public EventBuilder addParam(JSONArray visiblePosts) {
        // The array is stored as its JSON text, so [1,2] becomes the string "[1,2]" and not a
        // nested array.
        mParams.putParam("posts", jsonArrayToString(visiblePosts));
        return this;
    }

    @Override
    public EventBuilder addParam(JSONArray visiblePosts, String l1, String l2) {
        mParams.putParam("posts", jsonArrayToString(visiblePosts));
        mParams.putParam("l1", l1);
        mParams.putParam("l2", l2);
        return this;
    }

    @Override
    public EventBuilder addValue(JSONArray replyIds) {
        mParams.putParam("replies", jsonArrayToString(replyIds));
        return this;
    }

    @Override
    public EventBuilder addValue(JSONArray postIds, String start, String end) {
        mParams.putParam("posts", jsonArrayToString(postIds));
        // start and end are passed as strings and written unchanged as "start_pos" and "end_pos".
        mParams.putParam("start_pos", start);
        mParams.putParam("end_pos", end);
        return this;
    }

    @Override
    public EventBuilder addParam(JSONArray ids, String l1, String l2, String start, String end) {
        mParams.putParam("posts", jsonArrayToString(ids));
        mParams.putParam("l1", l1);
        mParams.putParam("l2", l2);
        mParams.putParam("start_pos", start);
        mParams.putParam("end_pos", end);
        return this;
    }

    @Override
    public EventBuilder addParam(int assetNum, String assetUrl) {
        mParams.putParam("asset_num", assetNum);
        mParams.putParam("asset_url", assetUrl);
        return this;
    }

    @Override
    public EventBuilder addParam(String deeplinkUrl, String type, String notificationId, String notifApi) {
        mParams.putParam("item_id", deeplinkUrl);
        mParams.putParam("notif_type", type);
        // This writes to item_id a second time, so notificationId replaces deeplinkUrl under that key.
        mParams.putParam("item_id", notificationId);
        mParams.putParam("notif_api", notifApi);
        return this;
    }

    @Override
    public EventBuilder setSource(String url) {
        mParams.putParam("url", url);
        return this;
    }

    @Override
    public EventBuilder addParam(int pos, String replyId, String commentId, int commentCount, String commentText) {
        mParams.putParam("pos", pos);
        mParams.putParam("reply_id", replyId);
        mParams.putParam("comment_id", commentId);
        mParams.putParam("comment_count", commentCount);
        mParams.putParam("commentText", commentText);
        return this;
    }

    @Override
    public EventBuilder addParam(int pos, String replyId, String commentId, int commentCount, String commentText, int imgCount, int linkCount) {
        mParams.putParam("pos", pos);
        mParams.putParam("reply_id", replyId);
        mParams.putParam("comment_id", commentId);
        mParams.putParam("comment_count", commentCount);
        mParams.putParam("commentText", commentText);
        mParams.putParam("img_count", imgCount);
        mParams.putParam("link_count", linkCount);
        return this;
    }

    @Override
    public EventBuilder addValue(String type, String value) {
        mParams.putParam("item", type);
        mParams.putParam("item_id", value);
        return this;
    }

    @Override
    public EventBuilder addParam(int pos, String replyId, int commentCount) {
        // This overload writes the position as "pos_id", while the other position overloads use
        // "pos".
        mParams.putParam("pos_id", pos);
        mParams.putParam("reply_id", replyId);
        mParams.putParam("comment_count", commentCount);
        return this;
    }

    @Override
    public EventBuilder addParam(Integer l1Category, Integer l2Category) {
        mParams.putParam("l1category", l1Category);
        mParams.putParam("l2category", l2Category);
        return this;
    }

    @Override
    public EventBuilder addParam(String guid, String handle, int followers) {
        mParams.putParam("guid", guid);
        mParams.putParam("handle", handle);
        mParams.putParam("followers", followers);
        return this;
    }

    @Override
    public EventBuilder addParam(String name, String photo, String username, String email, String bio) {
        mParams.putParam("name", name);
        mParams.putParam("photo", photo);
        mParams.putParam("username", username);
        mParams.putParam("email", email);
        mParams.putParam("bio", bio);
        return this;
    }

    @Override
    public EventBuilder addValue(int count) {
        mParams.putParam("count", count);
        return this;
    }

    @Override
    public EventBuilder addParam(
            String emoji,
            String replyId,
            int count,
            int totalCount,
            long likesCount,
            long dislike) {
        mParams.putParam("emoji", emoji);
        mParams.putParam("reply_id", replyId);
        mParams.putParam("count", count);
        mParams.putParam("total_count", totalCount);
        return this;
    }

    @Override
    public EventBuilder addParam(int pos, String replyId, int count, long postTimestamp, long replyTimestamp) {
        // "post_ts" is the same key the seven-argument reply overload writes, so the later call
        // wins if both are used on one event.
        mParams.putParam("pos", pos);
        mParams.putParam("reply_id", replyId);
        mParams.putParam("count", count);
        mParams.putParam("post_ts", postTimestamp);
        mParams.putParam("reply_ts", replyTimestamp);
        return this;
    }

    @Override
    public EventBuilder addParam(String itemType, String itemId, String message) {
        mParams.putParam("type", itemType);
        // For the type "reply" the id goes under "reply_id"; for any other type, only "type" and
        // "message" are written and itemId is not stored.
        if ("reply".equals(itemType)) {
            mParams.putParam("reply".equals(itemType) ? "reply_id" : "post_id", itemId);
        }
        mParams.putParam("message", message);
        return this;
    }

    @Override
    public EventBuilder addKey(String itemType, String itemId) {
        mParams.putParam("type", itemType);
        // Same rule as the three-argument overload above: only the "reply" type stores its id.
        if ("reply".equals(itemType)) {
            mParams.putParam("reply".equals(itemType) ? "reply_id" : "post_id", itemId);
        }
        return this;
    }

    @Override
    public JsonParamMap build() {
        // action, etrg and screen_name are written even when null, while group_id and post_id are
        // added only when set. The live map is returned, so later setter calls on this builder
        // also change the map a caller already holds.
        mParams.putParam("action", mAction);
        mParams.putParam("etrg", mEtrg);
        mParams.putParam("screen_name", mScreenName);
        if (mGroupId != null) {
            mParams.putParam("group_id", mGroupId);
        }
        if (mPostId != null) {
            mParams.putParam("post_id", mPostId);
        }
        return mParams;
    }

    private String jsonArrayToString(JSONArray array) {
        // A missing array is logged as an empty string
        return array == null ? "" : array.toString();
    }
}

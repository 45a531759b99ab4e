package com.yahoo.mobile.android.heartbeat.model.emojis;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.List;

@JsonObject
public class EmojiInfo {
    /**
     * Each list may be null when its key is absent or not an array.
     */
    @JsonField
    private List<Emoji> emojis;
    @JsonField
    private List<EmojiCategory> categories;

    public List<Emoji> getEmojis() {
        return emojis;
    }

    public void setEmojis(List<Emoji> emojis) {
        this.emojis = emojis;
    }

    public List<EmojiCategory> getCategories() {
        return categories;
    }

    public void setCategories(List<EmojiCategory> categories) {
        this.categories = categories;
    }
}

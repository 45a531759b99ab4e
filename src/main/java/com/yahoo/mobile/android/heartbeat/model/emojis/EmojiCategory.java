/*
 * Emoji category with a display name and a representative emoji string, both JSON fields. The
 * no-argument constructor lets the mapper create empty instances before filling them.
 */
package com.yahoo.mobile.android.heartbeat.model.emojis;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;

@JsonObject
public class EmojiCategory implements Serializable {
    @JsonField
    private String name;
    @JsonField
    private String emoji;

    /**
     * Takes the emoji first and the name second.
     */
    public EmojiCategory(String emoji, String category_name) {
        this.emoji = emoji;
        this.name = category_name;
    }

    public EmojiCategory() {}

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmoji() {
        return emoji;
    }

    public void setEmoji(String emoji) {
        this.emoji = emoji;
    }
}

/*
 * A serializable category with its ordered emoji list, used both for display and as the
 * frequently-used record saved to disk.
 */
package com.yahoo.mobile.android.heartbeat.emoji;

import com.yahoo.mobile.android.heartbeat.model.emojis.Emoji;
import com.yahoo.mobile.android.heartbeat.model.emojis.EmojiCategory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EmojiSection implements Serializable {

    private EmojiCategory category;
    private List<Emoji> emojis = new ArrayList<>();

    public EmojiSection(EmojiCategory category) {
        this.category = category;
    }

    public void addEmoji(Emoji emoji) {
        // Null emojis are ignored.
        if (emoji != null) {
            emojis.add(emoji);
        }
    }

    public int getEmojiCount() {
        // The list becomes null after setEmojis(null), as buildSections does for an empty
        // category.
        return emojis == null ? 0 : emojis.size();
    }

    public EmojiCategory getCategory() {
        return category;
    }

    public List<Emoji> getEmojis() {
        return emojis;
    }

    public void setEmojis(List<Emoji> emojis) {
        this.emojis = emojis;
    }
}

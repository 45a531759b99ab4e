/*
 * Reaction holding an emoji string, a reaction count and a hasReacted flag, all JSON fields, with
 * ordering by count alone.
 */
package com.yahoo.mobile.android.heartbeat.model.emojis;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject
public class Reaction implements Comparable {
    @JsonField
    private String emoji;
    @JsonField
    private int reactionCount;
    @JsonField
    private boolean hasReacted;

    /**
     * Raw Comparable, so the argument is cast and any non-Reaction throws ClassCastException.
     * Ordering is ascending by count, so 3 against 5 gives a negative result and a sort puts 3
     * first.
     */
    @Override
    public int compareTo(Object o) {
        return compareReactionCount((Reaction) o);
    }

    public boolean hasReacted() {
        return hasReacted;
    }

    public void setHasReacted(boolean hasReacted) {
        this.hasReacted = hasReacted;
    }

    public String getEmoji() {
        return emoji;
    }

    public void setEmoji(String emoji) {
        this.emoji = emoji;
    }

    public int getReactionCount() {
        return reactionCount;
    }

    public void setReactionCount(int reactionCount) {
        this.reactionCount = reactionCount;
    }

    public int compareReactionCount(Reaction reaction) {
        return Integer.compare(reactionCount, reaction.reactionCount);
    }
}

/*
 * Emoji record whose content, category, name and keywords are JSON fields read and written by the
 * generated mapper; useCount is not a JSON field.
 */
package com.yahoo.mobile.android.heartbeat.model.emojis;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;
import java.util.List;

@JsonObject
public class Emoji implements Serializable {
    @JsonField
    private String content;
    @JsonField
    private String category;
    @JsonField
    private String name;
    @JsonField
    private List<String> keywords;
    /**
     * Not annotated, so JSON parsing leaves it at 0 and JSON output omits it; it only grows
     * through incrementUseCount, and Java serialization still keeps it.
     */
    private int useCount = 0;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getKeywords() {
        return keywords;
    }

    public void setKeywords(List<String> keywords) {
        this.keywords = keywords;
    }

    public int getUseCount() {
        return useCount;
    }

    public void incrementUseCount() {
        useCount++;
    }
}

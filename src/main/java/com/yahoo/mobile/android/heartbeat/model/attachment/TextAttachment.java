/*
 * Validity comes from the inherited getText, while the transient text and count set by the
 * constructor are returned only by getDisplayText and getCount.
 */
package com.yahoo.mobile.android.heartbeat.model.attachment;

import com.yahoo.mobile.android.heartbeat.util.PostUtils;

/**
 * Text attachment; its own text and count are transient and not serialized.
 */
public class TextAttachment extends Attachment {
    private transient String text;
    private transient int count;

    public TextAttachment() {}

    public TextAttachment(String text, int count) {
        this.text = text;
        this.count = count;
    }

    public String getDisplayText() {
        return text;
    }

    public int getCount() {
        return count;
    }

    @Override
    public boolean isValid() {
        return PostUtils.hasText(getText());
    }
}

package com.yahoo.mobile.android.heartbeat.model.attachment;

/**
 * Attachment that is valid when it carries a link.
 */
public class LinkAttachment extends Attachment {

    @Override
    public boolean isValid() {
        // Valid whenever a link is present, even an empty one.
        return getLink() != null;
    }
}

/*
 * Wraps a list of Android Uri values as their string forms. The attachment is valid only when at
 * least one URI is present, and two attachments are equal when their string lists match.
 */
package com.yahoo.mobile.android.heartbeat.model.attachment;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Attachment made of a list of media URIs, kept as strings.
 */
public class MediaAttachment extends Attachment {

    private List<String> uris;

    /**
     * A null list becomes an immutable empty list, so isValid returns false and getUris never
     * returns null; otherwise each Uri is converted with toString, keeping its order.
     */
    public MediaAttachment(List<Uri> uris) {
        if (uris == null) {
            this.uris = Collections.emptyList();
            return;
        }
        List<String> stringUris = new ArrayList<>(uris.size());
        for (Uri uri: uris) {
            stringUris.add(uri.toString());
        }
        this.uris = stringUris;
    }

    @Override
    public boolean isValid() {
        return uris != null && uris.size() > 0;
    }

    public List<String> getUris() {
        return uris;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        return o != null && o instanceof MediaAttachment && Objects.equals(uris, ((MediaAttachment) o).getUris());
    }

    @Override
    public int hashCode() {
        return Objects.hash(uris);
    }
}

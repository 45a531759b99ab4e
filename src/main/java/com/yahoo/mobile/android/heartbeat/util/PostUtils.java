package com.yahoo.mobile.android.heartbeat.util;

import android.text.TextUtils;

import com.yahoo.mobile.android.heartbeat.swagger.model.Entity;
import com.yahoo.mobile.android.heartbeat.swagger.model.ImageEntity;
import com.yahoo.mobile.android.heartbeat.swagger.model.LinkPreviewEntity;
import com.yahoo.mobile.android.heartbeat.swagger.model.Post;
import com.yahoo.mobile.android.heartbeat.swagger.model.TextEntity;

import java.util.List;

public class PostUtils {

    /**
     * Retrieve the display text of the first non-null entity.
     */
    public static CharSequence getFirstText(List<Entity> body) {
        if (body != null) {
            for (Entity entity : body) {
                if (entity != null) {
                    return getDisplayText(entity.getText());
                }
            }
        }
        return null;
    }

    /**
     * Retrieve first/top level LinkPreviewEntity
     */
    public static LinkPreviewEntity getFirstLink(Post post) {
        if (post != null && post.getBody() != null) {
            for (Entity entity : post.getBody()) {
                if (entity != null && entity.getLink() != null) {
                    return entity.getLink();
                }
            }
        }
        return null;
    }

    /**
     * Retrieve first/top level ImageEntity
     */
    public static ImageEntity getFirstImage(Post post) {
        if (post != null && post.getBody() != null) {
            for (Entity entity : post.getBody()) {
                if (entity != null && entity.getImages() != null && entity.getImages().size() > 0) {
                    return entity.getImages().get(0);
                }
            }
        }
        return null;
    }

    /**
     * Retrieve the first available text (rich content or content)
     */
    public static CharSequence getDisplayText(TextEntity textEntity) {
        if (textEntity != null) {
            if (!TextUtils.isEmpty(textEntity.getRichContent())) {
                return HtmlUtils.toSpanned(textEntity.getRichContent());
            } else {
                return textEntity.getContent();
            }
        } else {
            return "";
        }
    }

    /**
     * Trims both fields in place; null or empty values are left as they are.
     */
    public static void trimText(TextEntity textEntity) {
        if (textEntity != null) {
            if (!TextUtils.isEmpty(textEntity.getRichContent())) {
                textEntity.setRichContent(textEntity.getRichContent().trim());
            }

            if (!TextUtils.isEmpty(textEntity.getContent())) {
                textEntity.setContent(textEntity.getContent().trim());
            }
        }
    }

    /**
     * Test if a text entity (rich content & content values) has any real text.
     * @return true if any text exists, false if no text in both rich content and content fields.
     */
    public static boolean hasText(TextEntity textEntity) {
        // Whitespace-only values count as having no text.
        return textEntity != null &&
                ((textEntity.getContent() != null && textEntity.getContent().trim().length() > 0) ||
                (textEntity.getRichContent() != null && textEntity.getRichContent().trim().length() > 0));
    }
}

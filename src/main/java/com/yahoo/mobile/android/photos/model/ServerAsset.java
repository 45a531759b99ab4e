/*
 * Describes a server-side asset as an id plus a list of renditions, each with a width, height and
 * URL. The last list entry is treated as the original.
 */
package com.yahoo.mobile.android.photos.model;

import com.yahoo.mobile.android.photos.core.util.StringUtils;

import java.util.List;

public class ServerAsset {
    private String id;
    private List<Size> sizes;

    public ServerAsset(String id, List<Size> sizes) {
        // Refusing a null or empty list guarantees that getOriginal always has a last element to
        // return.
        if (StringUtils.isEmpty(id) || sizes == null || sizes.isEmpty()) {
            throw new IllegalArgumentException("Invalid parameters");
        }

        this.id = id;
        // The list is stored as given, not copied, and getSizes hands back the same instance.
        this.sizes = sizes;
    }

    public Size getOriginal() {
        // List order decides which entry counts as the original; ServerAssetParser keeps the order
        // of the response array.
        return this.sizes.get(this.sizes.size() - 1);
    }

    public List<Size> getSizes() {
        return this.sizes;
    }

    @Override
    public String toString() {
        return "{id: " + this.id + ", original url: " + getOriginal().getUrl() + "}";
    }

    public static class Size {
        private final int width;
        private final int height;
        private final String url;

        public Size(int width, int height, String url) {
            this.width = width;
            this.height = height;
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}

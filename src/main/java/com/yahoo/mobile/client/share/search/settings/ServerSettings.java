/*
 * Builds every search service URL from the BASE host; getServerEnvironment returns the same shared
 * ServerEnvironment on every call.
 */
package com.yahoo.mobile.client.share.search.settings;

import android.content.Context;
import android.net.Uri;

/**
 * The search servers. Templates with %s take the search locale.
 */
public final class ServerSettings {

    /** Base of every search service; stubs/hosts maps it to the stand-in server in runs and tests. */
    static final String BASE = "http://search.yahoo.com";

    private static final ServerEnvironment PRODUCTION = new ServerEnvironment();

    private ServerSettings() {
    }

    public static ServerEnvironment getServerEnvironment() {
        return PRODUCTION;
    }

    public static String getMMSImageSearchEndpoint() {
        return BASE + "/images/search";
    }

    /** The URL templates of one server environment. */
    public static class ServerEnvironment {
        public String getWebUrlTemplate() {
            // Example: formatting with en-US gives BASE + /search?lang=en-US.
            return BASE + "/search?lang=%s";
        }

        public String getLocalSearchUrlTemplate() {
            // The locale fills a path segment here, e.g. BASE + /local/en-US; the history template
            // does the same with a trailing slash.
            return BASE + "/local/%s";
        }

        public String getHistoryUrlTemplate() {
            return BASE + "/history/%s/";
        }

        public String getSearchSuggestUrlTemplate() {
            // Carries no %s. The same holds for the short URL, video, bcrumb and status templates,
            // while the trending template is null.
            return BASE + "/sugg/gossip";
        }

        public String getTrendingSearchUrlTemplate() {
            return null;
        }

        public String getShortUrlServiceTemplate() {
            return BASE + "/shorten";
        }

        public String getVideoUrlTemplate() {
            return BASE + "/video/search";
        }

        public String getBCrumbUrlTemplate() {
            return BASE + "/bcrumb";
        }

        public String getSearchStatusUrlTemplate() {
            return BASE + "/status";
        }

        public Uri.Builder appendExtraParameters(Context context, Uri.Builder builder) {
            // Adds nothing; the builder comes back unchanged.
            return builder;
        }
    }
}

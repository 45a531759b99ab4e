/*
 * An unchangeable search description built through Builder. The constructor copies the builder's
 * values and, when SearchSettings is initialized and has a location manager, captures the device
 * location at that moment. Builder(SearchQuery) copies every value except the location, which is
 * read again when the copy is built. The additional-parameter map is shared by reference between
 * builder and query.
 */
package com.yahoo.mobile.client.share.search.data;

import android.location.Location;

import com.yahoo.mobile.client.share.search.interfaces.IQuery;
import com.yahoo.mobile.client.share.search.location.ISearchLocationManager;
import com.yahoo.mobile.client.share.search.settings.SearchSettings;

import java.util.Map;

/**
 * One search: the query text, how it was started, the page wanted and the device's location when
 * it was made.
 */
public class SearchQuery implements IQuery {

    /**
     * Built with the builder defaults: "" text, MANUAL, count 10, offset 0. Its location is read
     * when the class loads, and is null if SearchSettings is not initialized by then.
     */
    public static final SearchQuery EMPTY_SEARCH_QUERY = new SearchQuery(new Builder());

    /** How the query was started. */
    public enum SearchQueryAction {
        MANUAL, SUGGESTION, TRENDING, REQUERY, BACK, VOICE, RESTORED, EXACT_MATCH, PREDEFINED, TRENDING_VIEW
    }

    private final String mQueryString;
    private final SearchQueryAction mAction;
    /**
     * May be null; SearchHistoryCommand checks for that before appending parameters.
     */
    private final Map<String, String> mAdditionalParameters;
    private final int mCount;
    private final int mOffset;
    private final boolean mShowMoreImages;
    private final boolean mShowMoreVideos;
    private final Location mLocation;

    public SearchQuery(Builder builder) {
        mQueryString = builder.mQueryString;
        mAction = builder.mAction;
        mAdditionalParameters = builder.mAdditionalParameters;
        mCount = builder.mCount;
        mOffset = builder.mOffset;
        mShowMoreImages = builder.mShowMoreImages;
        mShowMoreVideos = builder.mShowMoreVideos;
        // Both checks allow queries to be built before the search settings exist; the location is
        // then null.
        ISearchLocationManager locationManager =
                SearchSettings.isInitialized() ? SearchSettings.getSearchLocationManager() : null;
        mLocation = locationManager != null ? locationManager.getLocation() : null;
    }

    @Override
    public String getQueryString() {
        return mQueryString;
    }

    public SearchQueryAction getAction() {
        return mAction;
    }

    public Map<String, String> getAdditionalParameters() {
        return mAdditionalParameters;
    }

    public int getCount() {
        return mCount;
    }

    public int getOffset() {
        return mOffset;
    }

    public Location getLocation() {
        return mLocation;
    }

    public boolean isVoiceSearch() {
        return mAction == SearchQueryAction.VOICE;
    }

    public boolean shouldShowMoreImageLink() {
        return mShowMoreImages;
    }

    public boolean shouldShowMoreVideoLink() {
        return mShowMoreVideos;
    }

    @Override
    public String toString() {
        // Only the query text, so string concatenation shows just the text.
        return mQueryString;
    }

    /** Builds a query; a copy of another query keeps all its values. */
    public static class Builder {
        /**
         * Starts as "", and setQueryString maps null to "", so a built query's text is never null.
         */
        private String mQueryString = "";
        private SearchQueryAction mAction = SearchQueryAction.MANUAL;
        private Map<String, String> mAdditionalParameters;
        /**
         * Count and offset are taken as given, with no range check.
         */
        private int mCount = 10;
        private int mOffset;
        private boolean mShowMoreImages;
        private boolean mShowMoreVideos;

        public Builder() {
        }

        public Builder(String queryString) {
            setQueryString(queryString);
        }

        /**
         * Copies the location-free fields, so a requery gets a fresh location when built.
         */
        public Builder(SearchQuery query) {
            mQueryString = query.mQueryString;
            mAction = query.mAction;
            mAdditionalParameters = query.mAdditionalParameters;
            mCount = query.mCount;
            mOffset = query.mOffset;
            mShowMoreImages = query.mShowMoreImages;
            mShowMoreVideos = query.mShowMoreVideos;
        }

        public Builder setQueryString(String queryString) {
            mQueryString = queryString == null ? "" : queryString;
            return this;
        }

        public Builder setCount(int count) {
            mCount = count;
            return this;
        }

        public Builder setOffset(int offset) {
            mOffset = offset;
            return this;
        }

        public Builder setAdditionalParameters(Map<String, String> parameters) {
            mAdditionalParameters = parameters;
            return this;
        }

        public Builder setQueryAction(SearchQueryAction action) {
            mAction = action;
            return this;
        }

        public Builder showMoreImagesLink(boolean show) {
            mShowMoreImages = show;
            return this;
        }

        public Builder showMoreVideosLink(boolean show) {
            mShowMoreVideos = show;
            return this;
        }
    }
}

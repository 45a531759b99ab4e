/*
 * One row of the suggestion list, holding display text, the query to run, a type, an optional
 * icon, a popularity mark, a position and a ranking. Text, tip and icon are fixed at construction;
 * the rest can be changed. Rows compare by their IRanking.
 */
package com.yahoo.mobile.client.share.search.data;

import android.graphics.drawable.Drawable;

import com.yahoo.mobile.client.share.search.interfaces.ISearchAssistData;
import com.yahoo.mobile.client.share.search.suggest.IRanking;

/**
 * One suggestion row. Types: 1 suggestion, 2 "search for", 13 history, 14 clear history.
 * Rows order by their ranking (history use); a row with none comes last.
 */
public class SearchAssistData implements ISearchAssistData, Comparable<SearchAssistData> {
    private final String mText;
    private final String mTip;
    private int mType;
    private final Drawable mIcon;
    /**
     * Defaults to 0 until setMrk is called, as the suggest parser does for each row.
     */
    private long mMrk;
    /**
     * Set by callers; comparison does not use it.
     */
    private int mPosition;
    private IRanking mRanking;

    public SearchAssistData(String text, String suggestion, int type) {
        this(text, suggestion, type, null);
    }

    public SearchAssistData(String text, String suggestion, int type, Drawable icon) {
        mText = text;
        mTip = suggestion;
        mType = type;
        mIcon = icon;
    }

    @Override
    public String getText() {
        return mText;
    }

    /** The suggested query string. */
    public String getTip() {
        return mTip;
    }

    @Override
    public Drawable getIcon() {
        return mIcon;
    }

    @Override
    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    /** 1 for a highly popular suggestion. */
    public long getMrk() {
        return mMrk;
    }

    public void setMrk(long mrk) {
        mMrk = mrk;
    }

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    public IRanking getRanking() {
        return mRanking;
    }

    public void setRanking(IRanking ranking) {
        mRanking = ranking;
    }

    @Override
    public int compareTo(SearchAssistData other) {
        // Two unranked rows compare as 0. An unranked row against a ranked one returns -1, so in
        // an ascending sort it goes before the ranked row.
        if (mRanking == null) {
            return other.mRanking == null ? 0 : -1;
        }
        // A ranked row defers to its IRanking, which receives the other row's ranking even when
        // that is null.
        return mRanking.compareTo(other.mRanking);
    }
}

/*
 * Defines the row model for cached card responses in the table named "cardresponse", with the
 * columns _id, query, cardResponse and ttl. The static fields are built in textual order. The
 * PROPERTIES array is created empty and passed to TABLE, and the four column properties are then
 * created against TABLE_REFERENCE. Last, the static block fills the array and computes
 * DEFAULT_VALUES from a fresh instance. Constructors load a model from ContentValues, a Map or a
 * table source, and the fluent setters return this so calls can be chained.
 */
package com.yahoo.mobile.android.broadway.database;

import android.content.ContentValues;
import android.os.Parcelable;

import com.yahoo.squidb.a.g;
import com.yahoo.squidb.a.i;
import com.yahoo.squidb.a.j;
import com.yahoo.squidb.android.AndroidTableModel;
import com.yahoo.squidb.b.n;
import com.yahoo.squidb.b.u;
import com.yahoo.squidb.b.v;

import java.util.Map;

/**
 * Card response data stored in sqlite
 */
public class CachedCardResponse extends AndroidTableModel {

    protected static final j DEFAULT_VALUES;
    /**
     * This array has four empty slots when it is handed to TABLE, before its elements exist. The
     * static block fills the slots in index order, so adding a column means enlarging this array
     * and assigning the new slot there.
     */
    public static final com.yahoo.squidb.b.n<?>[] PROPERTIES = new com.yahoo.squidb.b.n<?>[4];

    public static final u TABLE = new u(CachedCardResponse.class, PROPERTIES, "cardresponse", null);

    public static final v TABLE_REFERENCE = new v(CachedCardResponse.class, TABLE.d());

    /**
     * The "_id" column carries the SQLite constraint text PRIMARY KEY AUTOINCREMENT, so the
     * database assigns increasing row ids.
     */
    public static final n.a_2 ID_PROPERTY = new n.a_2(TABLE_REFERENCE, "_id", "PRIMARY KEY AUTOINCREMENT");

    public static final n.d QUERY_PROPERTY = new n.d(TABLE_REFERENCE, "query");

    public static final n.d CARD_RESPONSE_PROPERTY = new n.d(TABLE_REFERENCE, "cardResponse");

    public static final n.a_2 TTL_PROPERTY = new n.a_2(TABLE_REFERENCE, "ttl");

    static {
        TABLE.a(ID_PROPERTY);
        PROPERTIES[0] = ID_PROPERTY;
        PROPERTIES[1] = QUERY_PROPERTY;
        PROPERTIES[2] = CARD_RESPONSE_PROPERTY;
        PROPERTIES[3] = TTL_PROPERTY;

        // This runs last in the static block, after every property slot is filled, so the instance
        // it comes from already sees the complete PROPERTIES array.
        DEFAULT_VALUES = new CachedCardResponse().g();
    }

    @Override
    public com.yahoo.squidb.b.n.a_2 a() {
        return ID_PROPERTY;
    }

    @Override
    public j b() {
        return DEFAULT_VALUES;
    }

    /**
     * Delegates with the full PROPERTIES array, so all four columns are considered.
     */
    public CachedCardResponse(ContentValues values) {
        this(values, PROPERTIES);
    }

    /**
     * Starts from an empty model and then passes on the values together with the chosen
     * properties, which lets callers load only a subset of the columns.
     */
    public CachedCardResponse(ContentValues values, com.yahoo.squidb.b.n<?>... withProperties) {
        this();
        a(values, withProperties);
    }

    public CachedCardResponse() {

    }

    public CachedCardResponse(g<CachedCardResponse> fromTable) {
        this();
        a(fromTable);
    }

    public CachedCardResponse(Map<String, Object> values) {
        this(values, PROPERTIES);
    }

    public CachedCardResponse(Map<String, Object> values, n<?>... properties) {
        this();
        a(values, properties);
    }

    /**
     * Narrows the superclass copy to this type; both f() and clone() route here.
     */
    public CachedCardResponse copy() {
        return (CachedCardResponse) super.f();
    }

    /**
     * The setters return this so calls chain, e.g. new
     * CachedCardResponse().setQuery(q).setCardResponse(json).setTtl(ttl).
     */
    public CachedCardResponse setQuery(String query) {
        b(QUERY_PROPERTY, query);
        return this;
    }

    public String getCardResponse() {
        return a(CARD_RESPONSE_PROPERTY);
    }

    public CachedCardResponse setCardResponse(String cardResponse) {
        b(CARD_RESPONSE_PROPERTY, cardResponse);
        return this;
    }

    public Long getTtl() {
        return a(TTL_PROPERTY);
    }

    public CachedCardResponse setTtl(Long ttl) {
        b(TTL_PROPERTY, ttl);
        return this;
    }

    @Override
    public i b(long rowId) {
        return setId(rowId);
    }

    public CachedCardResponse setId(long id) {
        super.b(id);
        return this;
    }

    @Override
    public com.yahoo.squidb.a.a_2 f() {
        return copy();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    /**
     * Android uses this Parcelable creator to rebuild CachedCardResponse instances when the model
     * is passed through a Parcel.
     */
    public static final Parcelable.Creator<CachedCardResponse> CREATOR = new com.yahoo.squidb.android.b_2<CachedCardResponse>(CachedCardResponse.class);
}

/*
 * Declares the SQLite database file "bwcardresp.db" at schema version 1. It holds only the
 * CachedCardResponse table and is opened with the application context stored at construction.
 */
package com.yahoo.mobile.android.broadway.database;

import android.content.Context;

import com.yahoo.squidb.a.h;
import com.yahoo.squidb.b.u;

/**
 * Database for storing cached card responses
 */
public class CardResponseDatabase extends h {

    private static final String DATABASE_NAME = "bwcardresp.db";
    private static final int DATABASE_VERSION = 1;

    private Context context;

    public CardResponseDatabase(Context context) {
        // Keeps the application context rather than the caller's context, so holding this object
        // does not keep an Activity alive.
        this.context = context.getApplicationContext();
    }

    @Override
    public String a() { return DATABASE_NAME; }
    @Override
    protected int b() { return DATABASE_VERSION; }
    @Override
    protected u[] c() { return new u[] { CachedCardResponse.TABLE }; }

    @Override
    protected com.yahoo.squidb.a.e a(String databaseName, h.b_2 openHelperCallbacks, int databaseVersion) {
        return new com.yahoo.squidb.android.a_2(context, databaseName, openHelperCallbacks, databaseVersion);
    }

    @Override
    protected boolean a(com.yahoo.squidb.a.d db, int oldVersion, int newVersion) {
        // Starting at true makes the result the logical AND of the two calls' return values.
        boolean result = true;

        // both table calls always run; the upgrade succeeds only if both do
        result &= b(CachedCardResponse.TABLE);
        result &= a(CachedCardResponse.TABLE);

        return result;
    }

    @Override
    protected void a(h.a_2 dbHelper) {
        h();
    }

}

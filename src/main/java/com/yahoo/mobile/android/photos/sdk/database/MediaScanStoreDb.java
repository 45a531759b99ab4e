/*
 * Keeps one row per media store URI recording when that URI was last scanned, in a SQLite table
 * whose primary key is the URI string. The static createTable, upgradeTable and dropTable methods
 * manage the table on a database supplied by the caller, while an instance wraps an already open
 * database and reads or writes rows through it. Failures are logged and reported as false or 0
 * rather than thrown, so callers cannot tell a stored 0 from a missing row or a failed query.
 */
package com.yahoo.mobile.android.photos.sdk.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

/**
 * Implementation of {@link MediaScanStore} based on SQLite database.
 */
public class MediaScanStoreDb implements MediaScanStore {
    private static final String TAG = "TRPScannerStoreDb";

    private static final String MEDIA_SCANNER_TABLE = "mediaStoreScanner";
    private static final String MEDIA_SCANNER_COL_URI = "mediaStoreUri";
    private static final String MEDIA_SCANNER_COL_LAST_SCAN = "lastScanMs";

    /**
     * May be null, in which case setLastScanMs returns false and getLastScanMs returns 0 without
     * touching any database.
     */
    private final SQLiteDatabase db;

    public MediaScanStoreDb(SQLiteDatabase db) {
        this.db = db;
    }

    @Override
    public boolean setLastScanMs(Uri mediaStoreUri, long lastScanMs) {
        boolean result = false;
        if (db != null && mediaStoreUri != null) {
            try {
                // The transaction is marked successful only if no exception occurs before
                // setTransactionSuccessful; endTransaction in the finally block then commits, or
                // rolls back after an exception.
                db.beginTransaction();
                final ContentValues contentValues = new ContentValues(2);
                contentValues.put(MEDIA_SCANNER_COL_URI, mediaStoreUri.toString());
                contentValues.put(MEDIA_SCANNER_COL_LAST_SCAN, lastScanMs);
                // With CONFLICT_REPLACE, a second call for the same URI string replaces the
                // earlier row instead of failing on the primary key, so storing 100 and then 250
                // for one URI leaves 250; a return of -1 means no row was written.
                final long lastRowId = db
                        .insertWithOnConflict(MEDIA_SCANNER_TABLE, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
                if (lastRowId != -1) {
                    result = true;
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                Log.e(TAG, "Error inserting into " + MEDIA_SCANNER_TABLE + ".", e);
            } finally {
                db.endTransaction();
            }
        }
        return result;
    }

    @Override
    public long getLastScanMs(Uri mediaStoreUri) {
        long result = 0;
        if (db != null && mediaStoreUri != null) {
            Cursor cursor = null;
            try {
                String[] params = new String[] { mediaStoreUri.toString() };
                cursor = db.rawQuery("select " + MEDIA_SCANNER_COL_LAST_SCAN + " from " + MEDIA_SCANNER_TABLE
                        + " where (" + MEDIA_SCANNER_COL_URI + " = ?);", params);

                if (cursor != null && cursor.moveToNext()) {
                    int indexColumn = cursor.getColumnIndex(MEDIA_SCANNER_COL_LAST_SCAN);
                    result = cursor.getLong(indexColumn);
                }
            } catch (final Exception e) {
                Log.e(TAG, "Error querying from " + MEDIA_SCANNER_TABLE + ".", e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return result;
    };

    @Override
    public boolean clearAll() {
        boolean result = true;
        try {
            db.execSQL("delete from " + MEDIA_SCANNER_TABLE);
        } catch (final Exception e) {
            result = false;
            Log.e(TAG, "Error wiping database.", e);
        }
        return result;
    }

    public static void upgradeTable(SQLiteDatabase db, int fromVersion, int toVersion) {
        // Nothing to upgrade
    }

    public static boolean createTable(SQLiteDatabase db) {
        boolean result = false;
        try {
            StringBuilder sb = new StringBuilder();
            // "if not exists" lets repeated calls succeed without altering a table that is already
            // there.
            sb.append("create table if not exists ");
            sb.append(MEDIA_SCANNER_TABLE);
            sb.append(" (");

            sb.append(MEDIA_SCANNER_COL_URI);
            // Making the URI text the primary key is what lets setLastScanMs replace a row rather
            // than add a duplicate.
            sb.append(" text primary key,");
            sb.append(MEDIA_SCANNER_COL_LAST_SCAN);
            sb.append(" integer default 0");

            sb.append(");");
            db.execSQL(sb.toString());
            result = true;
        } catch (final Exception e) {
            Log.e(TAG, "Error creating the " + MEDIA_SCANNER_TABLE + " table.", e);
        }
        return result;
    }

    public static boolean dropTable(SQLiteDatabase db) {
        boolean result = false;
        try {
            db.execSQL("drop table if exists " + MEDIA_SCANNER_TABLE + ";");
            result = true;
        } catch (final Exception e) {
            Log.e(TAG, "Error wiping database.", e);
        }
        return result;
    }
}

/*
 * Opens one SQLite database file per store name and exposes the upload queue and media scan
 * stores, which both work on that single connection. During the constructor's getWritableDatabase
 * call, the private helper first configures the connection through DatabaseConfig and then creates
 * or upgrades both stores' tables.
 */
package com.yahoo.mobile.android.photos.sdk.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Manages checked out database resources.
 */
public class UploadDatabase {
    private final Context appContext;
    private final String dbName;

    /**
     * The instance of the database
     */
    private final SQLiteDatabase database;

    /**
     * Data access APIs.
     */
    private final UploadQueueDb uploadStore;
    private final MediaScanStore scanStore;

    public UploadDatabase(Context context, String storeName) {
        appContext = context.getApplicationContext();
        dbName = getDatabaseName(storeName);
        OpenHelper dbHelper = new OpenHelper(context, dbName);
        database = dbHelper.getWritableDatabase();

        uploadStore = new UploadQueueDb(database);
        scanStore = new MediaScanStoreDb(database);
    }

    /**
     * Drops both stores' tables, closes the connection and then removes the file; the stores
     * returned earlier share the closed connection, so they must not be used afterwards.
     */
    public void delete() {
        UploadQueueDb.dropTables(database);
        MediaScanStoreDb.dropTable(database);
        database.close();
        appContext.deleteDatabase(dbName);
    }

    public MediaScanStore getScanStore() {
        return scanStore;
    }

    public UploadQueueDb getUploadStore() {
        return uploadStore;
    }

    /**
     * For example, a null store name gives "upload.db" and "photos" gives "photos-upload.db".
     */
    public static String getDatabaseName(String storeName) {
        return storeName != null ? storeName + "-upload.db" : "upload.db";
    }

    /**
     * Creates tables and upgrades them when needed.
     */
    private class OpenHelper extends SQLiteOpenHelper {
        /**
         * Database version.
         */
        private static final int DB_VERSION = 3;

        OpenHelper(Context context, String dbName) {
            // Raising DB_VERSION makes the next open call onUpgrade with the stored and new
            // versions, which each store's upgrade method receives.
            super(context, dbName, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            UploadQueueDb.createTables(db);
            MediaScanStoreDb.createTable(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            UploadQueueDb.upgradeTables(db, oldVersion, newVersion);
            MediaScanStoreDb.upgradeTable(db, oldVersion, newVersion);
        }

        @Override
        public void onConfigure(SQLiteDatabase db) {
            super.onConfigure(db);
            DatabaseConfig.configure(db);
        }
    }
}

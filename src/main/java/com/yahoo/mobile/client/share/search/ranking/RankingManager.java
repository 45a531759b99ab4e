/*
 * Stores usage rows in SQLite through SQLiteOpenHelper, keyed by item id and type, with a counter
 * and a last-opened time. getInstance keeps one instance per application context. save inserts or
 * updates a Ranking and writes the new row id back into it. getRanking reads a batch by type and
 * ids, and clear empties the table. The data methods are synchronized on the instance.
 */
package com.yahoo.mobile.client.share.search.ranking;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps how often and how lately each suggestion was used, in the SQLite table
 * ranking(_id, item_id, type, counter, last_opened).
 */
public class RankingManager extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "yssdk_ranking.db";
    private static final int DATABASE_VERSION = 1;
    static final String TABLE = "ranking";
    private static final String[] COLUMNS = {"_id", "item_id", "type", "counter", "last_opened"};

    private static RankingManager sInstance;

    private final Context mContext;

    /** The one manager of the application (a new one when the application is another). */
    public static synchronized RankingManager getInstance(Context context) {
        // Comparing application contexts, not the caller's context, makes activities and services
        // of one app share a single instance.
        Context app = context.getApplicationContext();
        if (sInstance == null || sInstance.mContext != app) {
            sInstance = new RankingManager(app);
        }
        return sInstance;
    }

    RankingManager(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The UNIQUE(item_id, type) constraint is what makes the REPLACE insert in save overwrite
        // an existing pair rather than add a second row.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, item_id TEXT NOT NULL, "
                + "type TEXT, counter INTEGER, last_opened INTEGER, UNIQUE (item_id, type))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops every stored ranking and recreates an empty table.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /** The ranking in the cursor's current row. */
    public static Ranking createRanking(Cursor cursor) {
        // Columns are read by name, so the cursor must include all five; the COLUMNS projection
        // does, and getColumnIndexOrThrow throws otherwise.
        return new Ranking(cursor.getLong(cursor.getColumnIndexOrThrow("_id")),
                cursor.getString(cursor.getColumnIndexOrThrow("item_id")),
                cursor.getString(cursor.getColumnIndexOrThrow("type")),
                cursor.getLong(cursor.getColumnIndexOrThrow("counter")),
                cursor.getLong(cursor.getColumnIndexOrThrow("last_opened")));
    }

    /** Stores a new ranking, or the new counts of a stored one. */
    public synchronized void save(Ranking ranking) {
        ContentValues values = new ContentValues();
        values.put("item_id", ranking.mItemId);
        values.put("type", ranking.mType);
        values.put("counter", ranking.mCounter);
        values.put("last_opened", ranking.mLastOpened);
        SQLiteDatabase db = getWritableDatabase();
        // A non-negative id means the row is already stored, so only that _id is updated; a
        // Ranking that is not yet stored must carry a negative id to take the insert path.
        if (ranking.mId >= 0) {
            db.update(TABLE, values, "_id = ?", new String[] {String.valueOf(ranking.mId)});
        } else {
            // With CONFLICT_REPLACE, an existing row of the same item and type is deleted and a
            // row with a fresh _id is inserted. The returned id, or -1 on failure, is written back
            // so the next save updates.
            ranking.mId = db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /** The stored rankings of these items of one type, in the order of the ids asked for. */
    public synchronized List<Ranking> getRanking(String type, List<String> itemIds) {
        List<Ranking> result = new ArrayList<Ranking>();
        // An empty id list needs no query and yields an empty list.
        if (itemIds.isEmpty()) {
            return result;
        }
        // For ids [a, b] this builds type = ? AND item_id IN (?, ?) with args [type, a, b], so ids
        // are bound rather than put into the SQL text.
        StringBuilder selection = new StringBuilder("type = ? AND item_id IN (");
        String[] args = new String[itemIds.size() + 1];
        args[0] = type;
        for (int i = 0; i < itemIds.size(); i++) {
            selection.append(i == 0 ? "?" : ", ?");
            args[i + 1] = itemIds.get(i);
        }
        selection.append(')');
        // Rows arrive in database order, so they are keyed by item id and then reordered to follow
        // itemIds.
        Map<String, Ranking> found = new HashMap<String, Ranking>();
        Cursor cursor = getReadableDatabase().query(TABLE, COLUMNS, selection.toString(), args, null, null, null);
        try {
            while (cursor.moveToNext()) {
                Ranking ranking = createRanking(cursor);
                found.put(ranking.getItemId(), ranking);
            }
        } finally {
            // Closed in finally so the cursor is released even when createRanking throws.
            cursor.close();
        }
        // Ids without a stored row are skipped, and an id listed twice adds the same Ranking
        // object twice.
        for (String itemId : itemIds) {
            Ranking ranking = found.get(itemId);
            if (ranking != null) {
                result.add(ranking);
            }
        }
        return result;
    }

    /** Forgets every ranking. */
    public synchronized void clear() {
        getWritableDatabase().delete(TABLE, null, null);
    }
}

package com.yahoo.mobile.android.photos.sdk.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/**
 * Utility class to configure a {@link SQLiteDatabase}.
 */
public class DatabaseConfig
{
	public static final String TAG = DatabaseConfig.class.getName();

	/**
	 * Configures a {@link SQLiteDatabase}.
	 * 
	 * @param db
	 *            SQLite DB to configure
	 */
	public static void configure(SQLiteDatabase db)
	{
		// Set our pragmas first
		executePragma(db, "pragma auto_vacuum=2");
		// Page size only takes effect on a new database or after a vacuum, so it is set before any
		// table is created.
		executePragma(db, "pragma page_size=4096");
		executePragma(db, "pragma cache_size=80");

		// Now set the journal mode (to write-ahead logging) and the autocheckpoint size
		Cursor cursor = null;
		try
		{
			// Switching to WAL can fail silently, so the mode is read back below instead of
			// trusting this call.
			cursor = db.rawQuery("pragma journal_mode=wal", null);
			if (cursor != null)
			{
				cursor.moveToNext();
				cursor.close();
				cursor = null;
			}

			// Check what the journal mode is, and tell the developer if it fails.
			// Do so by sending a pragma without any values.
			cursor = db.rawQuery("pragma journal_mode", null);
			String mode = null;
			if (cursor != null)
			{
				if (cursor.moveToNext())
				{
					mode = cursor.getString(0);
				}
				cursor.close();
				cursor = null;
			}

			// The autocheckpoint and synchronous settings below apply only in WAL mode; in any
			// other mode they are skipped and a warning is logged.
			if (mode != null && mode.equals("wal"))
			{
				if (mode.equals("wal"))
				{
					// Now set the autocheckpoint, if we are in WAL mode.
					cursor = db.rawQuery("pragma wal_autocheckpoint=200", null);
					if (cursor != null)
					{
						cursor.moveToNext();
						cursor.close();
						cursor = null;
					}

					// Read the autocheckpoint back to verify it was applied
					int checkpoint = 0;
					cursor = db.rawQuery("pragma wal_autocheckpoint", null);
					if (cursor != null)
					{
						if (cursor.moveToNext())
						{
							checkpoint = cursor.getInt(0);
						}
						cursor.close();
						cursor = null;
					}
					if (checkpoint != 200)
					{
						Log.w(TAG, "Unable to change autocheckpoint; current value is " + checkpoint);
					}

					// FULL sync is kept in WAL mode so committed transactions survive a power
					// loss.
					executePragma(db, "pragma synchronous=2"); // FULL
				}
			}
			else
			{
				Log.w(TAG, "Error enabling the journal mode wal (mode is "
						+ mode + ")");
			}
		}
		catch (final Exception e)
		{
			// Any failure here is only logged, so the database still opens with SQLite's default
			// journal mode.
			Log.w(TAG, "Error configuring the database journal mode.", e);
		}
		finally
		{
			// One place where we close the cursor
			if (cursor != null)
			{
				cursor.close();
			}
		}
	}

	public static boolean executePragma(SQLiteDatabase db, String sql)
	{
		boolean result = true;
		Cursor cursor = null;
		try
		{
			cursor = db.rawQuery(sql, null);
			if (cursor != null)
			{
				cursor.moveToNext();
			}
		}
		catch (Exception e)
		{
			Log.w(TAG, "Couldn't execute pragma: " + sql, e);
			result = false;
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}

		return result;
	}
}

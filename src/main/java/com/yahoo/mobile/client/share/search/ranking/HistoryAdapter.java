package com.yahoo.mobile.client.share.search.ranking;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.BaseAdapter;

import com.yahoo.mobile.client.share.search.data.SearchAssistData;
import com.yahoo.mobile.client.share.search.suggest.ISuggestContainer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base class for an adapter that provide a common basis for
 * putting up the history.
 */
public abstract class HistoryAdapter extends BaseAdapter
{
	/**
	 * Used to get rankings
	 */
	RankingManager mRankingManager;

	/**
	 * The container list
	 */
	Map<String, ISuggestContainer> mContainers;

	/**
	 * The database
	 */
	SQLiteDatabase mDb;

	/**
	 * The cursor used to drive the adapter
	 */
	Cursor mCursor;

	/**
	 * Initialize the base class's shared members
	 *
	 * @param context used to access the database
	 * @param containers used to map db items to the real objects
	 */
	protected HistoryAdapter(Context context, List<ISuggestContainer> containers)
	{
		mRankingManager = RankingManager.getInstance(context);
		mContainers = new HashMap<String, ISuggestContainer>();

		for (ISuggestContainer c : containers)
			mContainers.put(c.getContainerName(), c);
	}

	/**
	 * Opens the database and runs the query on first use, or again after close or requery reset
	 * them to null.
	 */
	@Override
	public int getCount()
	{
		// Lazy cursor initialization
		if (mDb == null || !mDb.isOpen())
			mDb = mRankingManager.getWritableDatabase();

		if (mCursor == null)
			mCursor = mDb.query("ranking",
							   null,
							   null, null,
							   null, null,
							   "last_opened DESC");

		return mCursor.getCount();
	}

	@Override
	public Object getItem(int position)
	{
		SearchAssistData item = null;

		// Returns null until getCount has created the cursor, when no container matches the
		// ranking type, or when the container has no data for the item.
		if (mCursor != null) {
			mCursor.moveToPosition(position);
			Ranking rank = RankingManager.createRanking(mCursor);
			ISuggestContainer container = mContainers.get(rank.getType());

			if (container != null) {
				item = container.getDataByRankingId(rank.getItemId());

				if (item != null) {
					// Items of type 13 are shown as type 6 in the history list.
					if (item.getType() == 13) {
						item.setType(6);
					}

					item.setRanking(rank);
				}
			}
		}

		return item;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	public void close()
	{
		if (mCursor != null) {
			mCursor.close();
			mCursor = null;
		}

		if (mDb != null) {
			mDb.close();
			mDb = null;
		}
	}

	/**
	 * Drops the cursor so the next getCount runs a fresh query, then tells the view to reload.
	 */
	public void requery()
	{
		if (mCursor != null) {
			mCursor.close();
			mCursor = null;
		}

		notifyDataSetChanged();
	}
}

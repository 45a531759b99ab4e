package com.yahoo.mobile.client.share.search.ranking;

import com.yahoo.mobile.client.share.search.suggest.IRanking;

/**
 * Keeps track of history.
 */
public class Ranking implements IRanking
{
	/**
	 * Recency thresholds in milliseconds: 3 days is 3 * 86,400,000 = 259,200,000; the 30-day value
	 * needs a long literal because it exceeds Integer.MAX_VALUE.
	 */
	private static final long LAST_TIME_USED_3_DAYS  = 259200000;
	private static final long LAST_TIME_USED_7_DAYS = 604800000;
	private static final long LAST_TIME_USED_14_DAYS = 1209600000;
	private static final long LAST_TIME_USED_30_DAYS = 2592000000L;

	long    mId         = -1;
	String  mType       = null;
	String  mItemId     = null;
	long    mCounter    = 1;
	long    mLastOpened = 0;
	Ranking mExtraRanking;

	public Ranking(long id, String itemId, String type, long counter, long lastOpened)
	{
		mId = id;
		mItemId = itemId;
		mType = type;
		mCounter = counter;
		mLastOpened = lastOpened;
	}

	/**
	 *
	 * @param itemId    unique item id string to identify a particular suggestion
	 * @param type      type of the suggestion
	 */
	public Ranking(String itemId, String type)
	{
		mItemId = itemId;
		mType = type;
		mLastOpened = System.currentTimeMillis();
	}

	/**
	 * floor gives a consistent timestamp to help faster comparisons between long timestamps
	 * @param lastTimeUsed set this to the lastTimeUsed (timestamp)
	 * @return the floor of lastTimestamp.
	 */
	public static long floor(long lastTimeUsed)
	{
		return floor(System.currentTimeMillis(), lastTimeUsed);
	}

	/**
	 * Floor with currentTime
	 * @param currentTime the time now
	 * @param lastTimeUsed the timestamp
	 * @return floored timestamp compared with currentTime
	 */
	public static long floor(long currentTime, long lastTimeUsed)
	{
		// Snaps the time to the start of its recency bucket, e.g. a use 5 days ago returns
		// currentTime minus 7 days; anything 30 days or older returns 0.
		long timeSince = currentTime - lastTimeUsed;

		long flooredLastOpened;
		if(timeSince < LAST_TIME_USED_3_DAYS){
			flooredLastOpened = currentTime - LAST_TIME_USED_3_DAYS;
		}
		else if (timeSince < LAST_TIME_USED_7_DAYS){
			flooredLastOpened = currentTime - LAST_TIME_USED_7_DAYS;
		}
		else if (timeSince < LAST_TIME_USED_14_DAYS){
			flooredLastOpened = currentTime - LAST_TIME_USED_14_DAYS;
		}
		else if (timeSince < LAST_TIME_USED_30_DAYS){
			flooredLastOpened = currentTime - LAST_TIME_USED_30_DAYS;
		}
		else{
			flooredLastOpened = 0;
		}
		return flooredLastOpened;
	}

	@Override
	public String getItemId()
	{
		return mItemId;
	}

	public void update()
	{
		mLastOpened = System.currentTimeMillis();
		mCounter += 1;
	}

	/**
	 * Compares by recency first, then by frequency, then by last opened time
	 * @param ranking the ranking to compare with
	 * @return a positive value if this ranking is more recent or more frequently used than the parameter's; zero if they are equal and negative otherwise
	 */
	@Override
	public int compareTo(IRanking ranking)
	{
		// A null ranking always sorts below this one.
		if(ranking == null)
		{
			return 1;
		}

		// Throws ClassCastException if given another IRanking implementation.
		Ranking rankingToCompare = (Ranking)ranking;
		
		int thisRecency = this.getRecency();
		int thatRecency = rankingToCompare.getRecency();

		// Recency is more important than frequency
		if (thisRecency == thatRecency)
		{
			// Compare based on frequency
			long delta = this.getFrequency() - rankingToCompare.getFrequency();
			
			if(delta == 0)
			{
				delta = this.getLastOpened() - rankingToCompare.getLastOpened();
			}
			
			// Narrowing a long difference of last-opened times to int can wrap, so only the sign
			// is meaningful for small deltas.
			return (int)delta;
		}
		
		// Note: we want to minimize recency value, so we subtract differently
		return thatRecency - thisRecency;
	}

	/**
	 * Two rankings are equal if their id, item id, type, counter and last opened time match
	 */
	@Override
	public boolean equals(Object o)
	{
		if (this == o)
		{
			return true;
		}

		if (!(o instanceof Ranking))
		{
			return false;
		}

		Ranking ranking = (Ranking) o;

		if (mCounter != ranking.mCounter)
		{
			return false;
		}
		
		if (mId != ranking.mId)
		{
			return false;
		}
		
		if (mLastOpened != ranking.mLastOpened)
		{
			return false;
		}

		// Assumes mItemId is non-null; the same holds in hashCode.
		if (!mItemId.equals(ranking.mItemId))
		{
			return false;
		}

		if (mType != null ? !mType.equals(ranking.mType) : ranking.mType != null)
		{
			return false;
		}

		return true;
	}

	@Override
	public int hashCode()
	{
		int result = (int) (mId ^ (mId >>> 32));
		result = 31 * result + mItemId.hashCode();
		result = 31 * result + (mType != null ? mType.hashCode() : 0);
		result = 31 * result + (int) (mCounter ^ (mCounter >>> 32));
		result = 31 * result + (int) (mLastOpened ^ (mLastOpened >>> 32));
		return result;
	}

	/**
	 * With an extra ranking attached, the newer of the two open times counts, and getFrequency
	 * sums both counters.
	 */
	public long getLastOpened()
	{
		long lastOpened = mLastOpened;
		if (mExtraRanking != null)
		{
			lastOpened = Math.max(lastOpened, mExtraRanking.mLastOpened);
		}
		return lastOpened;
	}
	
	private long getFrequency()
	{
		return null == mExtraRanking ? mCounter : mCounter + mExtraRanking.mCounter;
	}
	
	/**
	 * Buckets 0 to 4 cover under 3, 7, 14 and 30 days and older; the result depends on the current
	 * clock, so comparisons can change over time.
	 */
	private int getRecency()
	{
		long timeSince = System.currentTimeMillis() - getLastOpened();

		return timeSince < LAST_TIME_USED_3_DAYS ? 0 :
			   timeSince < LAST_TIME_USED_7_DAYS ? 1 :
			   timeSince < LAST_TIME_USED_14_DAYS ? 2 :
			   timeSince < LAST_TIME_USED_30_DAYS ? 3 : 4;
	}

	@Override
	public String getType()
	{
		return mType;
	}
	
	public void setExtraRanking(Ranking extraRanking)
	{
		mExtraRanking = extraRanking;
	}
}

/*
 * Keeps a persistent upload queue in SQLite and tracks per-trigger progress. addUpload inserts
 * rows and returns the matching UploadTask. The get methods rebuild tasks from rows through
 * readItem, and updateUpload and removeUpload write changes back. After each successful insert,
 * update or delete, refreshSourceIndex recomputes that trigger's progress into queueCache. It
 * counts only rows above a per-source completed index held in sourceIndex and mirrored in the
 * uploadProgressSource table. createTables must have created both tables before any instance
 * method can succeed.
 */
package com.yahoo.mobile.android.photos.sdk.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

import com.yahoo.mobile.android.photos.model.Bucket;
import com.yahoo.mobile.android.photos.sdk.ids.IdConverter;
import com.yahoo.mobile.android.photos.sdk.upload.UploadAsset;
import com.yahoo.mobile.android.photos.sdk.upload.UploadProgress;
import com.yahoo.mobile.android.photos.sdk.upload.UploadTask;
import com.yahoo.mobile.android.photos.sdk.upload.UploadTypes;
import com.yahoo.mobile.android.photos.sdk.upload.UploadTypes.BucketScope;
import com.yahoo.mobile.android.photos.sdk.upload.UploadTypes.UploadTrigger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Database to support upload queue storage. Schema:
 *      _ID 				-- unique row index
 *      assetId 			-- asset URI stored as string
 *      stageId 			-- stage URI stored as string
 *      mimeType			-- image/JPEG, etc
 *      bucketName			-- name of bucket, my:camera:roll
 *      bucketMeta			-- meta data of bucket as string
 *      lastStatus			-- status of last run request
 *      retryTimeMs			-- retry time, measured in millis since epoch
 *      takenDateMs			-- date taken
 *      lastModifiedMs		-- last modified date, used to help in dedup
 *      lazyStage			-- did we resize the file?
 *      shouldStage			-- is staging vs upload?
 *      isPending			-- pending upload?
 *      source				-- TRPUploadTypeName
 *      dedupLevel			-- TRPBucketRelation
 * 		priority			-- bucket priority
 * 		checksum			-- checksum
 * 		uploadUri			-- upload url
 *
 * All URIs are stored as string representation.
 */
public class UploadQueueDb implements UploadStore {

	/**
	 * Progress per trigger type name, filled only by refreshSourceIndex and read by getStatus; a
	 * value may be null when computeProgress failed.
	 */
	private final Map<String, UploadProgress> queueCache;
	/**
	 * Per trigger type name, the highest _ID already counted as complete; only rows with a larger
	 * _ID enter that trigger's progress, so finished batches drop out of the count.
	 */
	private final Map<String, Long> sourceIndex;

	private final SQLiteDatabase database;
	/**
	 * Next-id counter for inserts; -1 means not loaded yet, and addUpload fills it from MAX(_ID)
	 * before incrementing, so ids are assigned here rather than by SQLite.
	 */
	private long lastId;

	public UploadQueueDb(SQLiteDatabase database) {
		this.lastId = -1;
		this.database = database;
		this.queueCache = new LinkedHashMap<String, UploadProgress>();
		this.sourceIndex = new LinkedHashMap<String, Long>();
	}

	/**
	 * Inserts one pending row for the asset and returns a paused task mirroring it, or null when
	 * input is rejected, the insert fails or an exception is thrown.
	 */
	@Override
	public UploadTask addUpload(UploadAsset image, String stageUri, Bucket bucket, UploadTrigger source, int priority) {
		// early exit
		if(database == null || image == null || priority < 0) {
			return null;
		} else if(image.isUploaded() && stageUri == null) {
			Log.e(LOG_TAG, "temp file with null stage uri found!");
			return null;
		}

		// Loaded once per instance; after the first insert lastId is at least 0 and is never
		// re-queried.
		if(lastId == -1){
			// query for the lastId
			lastId = queryMaxId();
		}

    	UploadTask item = null;
        try {
        	// The insert and the progress refresh share one transaction, which commits only if
        	// setTransactionSuccessful is reached.
        	database.beginTransaction();

        	String uploadType = null;
        	if(source != null) {
        		uploadType = source.getTypeName();
        	}

        	// Without a trigger the row is stored with a null source and the default bucket scope
        	// as its dedup level.
        	int dedupLevel = BucketScope.DEFAULT.value;
        	if (source != null) {
        	    dedupLevel = source.getScope().value;
        	}

        	String bucketId = IdConverter.idToString(bucket);
        	// The id is consumed before the insert, so a failed insert leaves a gap in the ids.
        	lastId++;
    		ContentValues values = new ContentValues(7);
    		values.put("_ID", lastId);
    		values.put("stageId", stageUri);
    		values.put("assetId", image.uri.toString());
    		values.put("mimeType", image.mimeType);
    		values.put("bucketName", bucket.getName());
    		values.put("bucketMeta", bucketId);
    		values.put("takenDateMs", image.getDateTaken());
    		values.put("lastModifiedMs", image.getDateModified());
    		// lazyStage stores the inverse of isUploaded and shouldStage stores isPending as is;
    		// readItem undoes both mappings when rebuilding the asset.
    		values.put("lazyStage", image.isUploaded() ? 0 : 1);
    		values.put("shouldStage", image.isPending() ? 1 : 0);
    		// Every new row starts pending, so computeProgress counts it as incomplete and
    		// getUploadsByStatus can select it.
    		values.put("isPending", 1);
    		values.put("source", uploadType);
    		values.put("dedupLevel", dedupLevel);
    		values.put("priority", priority);
    		// A -1 result leaves item null, but the transaction is still marked successful.
    		if(database.insert("uploadQueue", null, values) != -1){
                item = new UploadTask(lastId, image, bucket, 
                        UploadTask.typeOf(uploadType, dedupLevel));
                // Starting at 0 of 1 and paused matches what readItem would build for a row with
                // isPending 1.
                item.setResult(new UploadProgress(0, 1, 0.0));
                item.setPaused(true);
                item.setRetryCount(priority);
                item.setLocalUri(stageUri);

                // Recomputes this trigger's cached progress so the new incomplete row is counted;
                // a null type name makes the call do nothing.
                refreshSourceIndex(uploadType);
    		}

            database.setTransactionSuccessful();
        } catch(Exception ex) {
            Log.e(LOG_TAG, "Error inserting into uploadQueue.", ex);
            // The exception skips setTransactionSuccessful, so endTransaction rolls the insert
            // back.
            item = null;
        } finally {
            database.endTransaction();
        }
        return item;
	}

	/**
	 * Looks up one row by primary key and rebuilds the full task, returning null if absent or on
	 * error.
	 */
	@Override
	public UploadTask getUpload(long itemId) {
		if(database == null) {
			return null;
		}

		Cursor cursor = null;
		UploadTask result = null;
		try{
		    String queryString = "SELECT _ID, assetId, stageId, mimeType, bucketName, bucketMeta, lastStatus, retryTimeMs, takenDateMs, lastModifiedMs, lazyStage, shouldStage, isPending, source, dedupLevel, priority, checksum, uploadUri from uploadQueue WHERE (_ID = ?);";
            cursor = database.rawQuery(queryString, new String[]{
            	Long.toString(itemId)
            });
            
            if (cursor != null) {
                // _ID is the primary key, so at most one row can match; the break only makes that
                // explicit.
                while (cursor.moveToNext ()) {
                	result = readItem(cursor, null);
                	break;
                }
            }
		} catch(Exception ex){
            Log.e(LOG_TAG, "Error querying from uploadQueue.", ex);
		} finally {
            if(cursor != null) {
            	cursor.close();
            }
		}

		return result;
	}

	@Override
	public List<UploadTask> getUploadsByFilter(UploadAsset image) {
		// Finds queued rows for the same asset uri and the same modified time, letting callers
		// detect an asset already queued.
		if(database == null || image == null || image.uri == null) {
			return null;
		}

		List<UploadTask> resultSet = null;
		Cursor cursor = null;
		try{
            // The asset columns are not selected, so the caller's image is handed to readItem and
            // shared by every returned task.
            String queryString = "select _ID, stageId, bucketName, bucketMeta, lastStatus, retryTimeMs, isPending, source, dedupLevel, priority, checksum, uploadUri from uploadQueue where (assetId = ?) and (lastModifiedMs = ?);";
            cursor = database.rawQuery(queryString, new String[]{
                image.uri.toString(),
                Long.toString(image.getDateModified())
            });
            
            while (cursor != null && cursor.moveToNext ()) {
                if(resultSet == null){
                    // The list is created on the first row, so the method returns null, not an
                    // empty list, when nothing matches.
                    resultSet = new ArrayList<UploadTask>(cursor.getCount());
                }

                resultSet.add(readItem(cursor, image));
            }
		} catch(Exception ex){
            Log.e(LOG_TAG, "Error querying from uploadQueue.", ex);
		} finally {
            if(cursor != null) {
            	cursor.close();
            }
		}

		return resultSet;
	}

	@Override
	public List<UploadTask> getUploadsByTrigger(UploadTrigger source) {
		if(database == null || source == null) {
			return null;
		}

		List<UploadTask> resultSet = null;
		Cursor cursor = null;
		try{
            // Returns every row of the trigger, pending or not.
            String queryString = "SELECT _ID, assetId, stageId, mimeType, bucketName, bucketMeta, lastStatus, retryTimeMs, takenDateMs, lastModifiedMs, lazyStage, shouldStage, isPending, source, dedupLevel, priority, checksum, uploadUri from uploadQueue WHERE (source = ?);";
            cursor = database.rawQuery(queryString, new String[]{
            	source.getTypeName()
            });
            
            while (cursor != null && cursor.moveToNext ()) {
            	if(resultSet == null){
            		resultSet = new ArrayList<UploadTask>(cursor.getCount());
            	}
            	
            	resultSet.add(readItem(cursor, null));
            }
		} catch(Exception ex){
            Log.e(LOG_TAG, "Error querying from uploadQueue.", ex);
		} finally {
            if(cursor != null) {
            	cursor.close();
            }
		}

		return resultSet;
	}

	@Override
	public List<UploadTask> getUploadsByStatus(int count, List<UploadTrigger> excludeTypes) {
		// A count of zero or below falls back to a limit of 10.
		int limit = count > 0 ? count : 10;
		List<UploadTask> resultSet = new ArrayList<UploadTask>(limit);
		if(database == null) {
			return resultSet;
		}

		Cursor cursor = null;
		try{
	        // Only rows whose retry time is at or before now qualify; rows never updated keep the
	        // column default 0 and are due at once.
	        long epochRetry = System.currentTimeMillis();
	        if(excludeTypes == null || excludeTypes.isEmpty()){
	            // Sorts by ascending priority, then newest takenDateMs first for AUTO rows; other
	            // sources sort on NULL, which SQLite places last under DESC. With equal priority,
	            // AUTO rows taken at 200 and 100 and one manual row come out as 200, 100, manual.
	            String statusQuery = "SELECT _ID, assetId, stageId, mimeType, bucketName, bucketMeta, lastStatus, retryTimeMs, takenDateMs, lastModifiedMs, lazyStage, shouldStage, isPending, source, dedupLevel, priority, checksum, uploadUri from uploadQueue" +
	                    " WHERE isPending = 1" + // must be in upload queue
	                    " AND retryTimeMs <= ?" + // retry time has passed
	                    " ORDER BY priority, CASE WHEN source = '" + UploadTypes.UploadTrigger.AUTO.getTypeName() +
	                    "' THEN takenDateMs END DESC LIMIT ?";
	            cursor = database.rawQuery(statusQuery, new String[]{
	                Long.toString(epochRetry),
	                Integer.toString(limit)
	            });
	       } else {
	            // excludeTypes is known non-empty here, which joinSources needs to read its first
	            // element.
	            String excludeSet = joinSources(excludeTypes);
	            // Under SQL rules a NULL source fails NOT IN, so rows without a source are left
	            // out in this branch but kept in the other.
	            String queryString = "SELECT _ID, assetId, stageId, mimeType, bucketName, bucketMeta, lastStatus, retryTimeMs, takenDateMs, lastModifiedMs, lazyStage, shouldStage, isPending, source, dedupLevel, priority, checksum, uploadUri from uploadQueue" +
	                    " WHERE isPending = 1" + // must be in upload queue
	                    " AND source NOT IN (" + excludeSet + ")" + // does not include certain types
	                    " AND retryTimeMs <= ?" + // retry time has passed
	                    " ORDER BY priority, CASE WHEN source = '" + UploadTypes.UploadTrigger.AUTO.getTypeName() +
	                    "' THEN takenDateMs END DESC LIMIT ?";
	            cursor = database.rawQuery(queryString, new String[]{
	            	Long.toString(epochRetry),
	            	Integer.toString(limit)
	            });
	        }
	        
            // Unlike the other queries, this method returns an empty list, not null, when nothing
            // qualifies or an error occurs.
            while (cursor != null && cursor.moveToNext()) {
                resultSet.add(readItem(cursor, null));
            }
		} catch(Exception ex){
            Log.e(LOG_TAG, "Error querying from uploadQueue.", ex);
		} finally {
            if(cursor != null) {
            	cursor.close();
            }
		}

		return resultSet;
	}

	@Override
	public UploadProgress getStatus(UploadTrigger source) {
	    // Served from queueCache when present; on a miss one refresh is attempted, and null
	    // remains possible.
	    UploadProgress result = null;
		if (source != null) {
			String uploadType = source.getTypeName();
        	result = queueCache.get(uploadType);
        	if(result == null) {
        		refreshSourceIndex(uploadType);
        		result = queueCache.get(uploadType);
        	}
		}
		return result;
	}

	@Override
	public boolean removeUpload(UploadTask item) {
		boolean result = false;
		if(database != null && item != null) {
			try {
				// The cache is refreshed only when a row was actually deleted, using the type
				// taken from the task rather than from the row.
				if(database.delete("uploadQueue", 
						"_ID = ?", new String[]{
						item.itemId + ""
				}) > 0) {
					result = true;

					refreshSourceIndex(item.getUploadType().getTypeName());
				}
			} catch (Exception ex) {
				Log.e(LOG_TAG, "Error deleting from uploadQueue.", ex);
			}
		}
		return result;
	}

	@Override
	public boolean updateUpload(UploadTask item) {
		// With a null database, update throws and the catch below turns it into false.
		if(item != null) {
			try{
        		ContentValues values = new ContentValues(5);
        		values.put("stageId", 
        				item.getLocalUri() != null ? item.getLocalUri().toString() : null);
        		// isPending follows the paused flag, and readItem maps it back to setPaused; an
        		// unpaused task is therefore written as complete and counts as done in
        		// computeProgress.
        		values.put("isPending", item.isPaused() ? 1 : 0);
        		values.put("lastStatus", 
        				item.getStatus() != null ? item.getStatus().getMessage() : null);
        		// This value decides when getUploadsByStatus will next return the row.
        		values.put("retryTimeMs", item.getRetryTimeMs());
        		// readItem reads these two columns back through setChecksum and setSessionUri.
        		values.put("checksum", item.getChecksum());
        		values.put("uploadUri", item.getSessionUri());
        		
                int rows = database.update("uploadQueue",
                									values,
                									"_ID = ?",
                									new String[] {
                										item.itemId + ""
        												});
                // Zero rows means no row has this id, so nothing is refreshed.
                if (rows <= 0) {
                    return false;
                }
			} catch (Exception e) {
				Log.e(LOG_TAG, "Error commiting into uploadQueue.", e);
				return false;
			}

			// the row is already stored, a failed index refresh still counts as success
			try {
                refreshSourceIndex(item.getUploadType().getTypeName());
			} catch (Exception e) {
				Log.e(LOG_TAG, "Error commiting into uploadQueue.", e);
			}
			return true;
		}
		
		return false;
	}

	// helper methods
	
	private long queryMaxId() {
		// Returns -1 when there is no database or the query fails.
		long max = -1;
		if(database == null) {
			return max;
		}

		Cursor cursor = null;
		try {
            String queryString = "select MAX(_ID) as maxId from uploadQueue;";
            cursor = database.rawQuery(queryString, null);
            
            if (cursor != null && cursor.moveToFirst ()) {
            	max = cursor.getLong(cursor.getColumnIndex("maxId"));
            }
		} catch(Exception ex) {
			Log.e(LOG_TAG, "Error querying max ID from uploadQueue: ", ex);
		} finally {
            if(cursor != null) {
            	cursor.close();
            }
		}

		return max;
	}

	/**
	 * Loads the trigger's completed index from memory or the uploadProgressSource table (0 if
	 * absent), then recomputes and caches progress over later rows. When every such row is
	 * complete, it advances the stored index to the trigger's highest _ID.
	 */
	private void refreshSourceIndex(String type) {
		if(type != null) {
			Cursor cursor = null;
			long maxId = 0L;
			// The table is read only on the first refresh for a type; if that read fails, nothing
			// is put in sourceIndex, so the next call reads the table again.
			if(sourceIndex.containsKey(type)) {
				maxId = sourceIndex.get(type);
			} else if(database != null) {
				try {
		            String queryString = "select lastCompleteId from uploadProgressSource where source = ?;";
		            cursor = database.rawQuery(queryString, new String[] {
		                    type
		                });
		            
		            if (cursor != null && cursor.moveToFirst ()) {
		            	maxId = cursor.getLong(cursor.getColumnIndex (
		            	        "lastCompleteId"));
		            }
		            
		            // populate
		            sourceIndex.put(type, maxId);
				} catch(Exception ex) {
					Log.e(LOG_TAG, "Error initalization empty queue index map: ", ex);
				} finally {
		            if(cursor != null) {
		            	cursor.close();
		            	cursor = null;
		            }
				}
			}

			// compute 
			UploadProgress progress = computeProgress(type, maxId);
			// computeProgress returns null when the database is absent or the query fails.
			// getStatus can then return null, and the stored index update below is skipped.
			queueCache.put(type, progress);
			// push the update, make sure database is open
			if(progress != null && (progress.getTotal() == progress.getCount()) && database != null) {
				try {
					database.beginTransaction();
					// if it is equal, we need to update the stored synchronize index
					// by getting the max ID
                    String queryString = "select MAX(_ID) as maxId from uploadQueue where source = ?;";
		            cursor = database.rawQuery(queryString , new String[] {
		                type
		            });
		            
		            if (cursor != null && cursor.moveToFirst ()) {
		            	maxId = cursor.getLong(cursor.getColumnIndex (
		            	        "maxId"));
		            }
					
            		ContentValues values = new ContentValues(2);
            		values.put("source", type);
            		values.put("lastCompleteId", maxId);
            		
            		// source is the primary key of uploadProgressSource, so CONFLICT_REPLACE keeps
            		// one row per trigger and overwrites its index.
            		if(database.insertWithOnConflict ("uploadProgressSource", 
            				null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1){
            			// The in-memory index changes only after the table write succeeds, keeping
            			// both in step.
            			sourceIndex.put(type, maxId);
            		} else {
            			Log.e(LOG_TAG, "Failed to update queue index in uploadProgressSource.");
            		}
		            database.setTransactionSuccessful();
				} catch(Exception ex) {
					Log.e(LOG_TAG, "Error querying max ID from uploadQueue for source " + type + ": ", ex);
				} finally {
		            if(cursor != null) {
		            	cursor.close();
		            	cursor = null;
		            }
		            database.endTransaction();
				}
			}
		}
	}
	
	/**
	 * Builds a quoted, comma-separated list for the SQL IN clause; type names x and y give
	 * 'x','y'. The list must not be empty.
	 */
	private String joinSources(List<UploadTrigger> excludedTypes){
	    StringBuilder builder = new StringBuilder("'" + excludedTypes.get(0).getTypeName() + "'");
	    for(int i = 1; i < excludedTypes.size(); i++){
	        builder.append(",").append("'" + excludedTypes.get(i).getTypeName() + "'");
	    }
	    
	    return builder.toString();
	}

	/**
	 * Columns are located by name, so any select that includes them works. When source is given,
	 * the asset columns are neither read nor required.
	 */
	private UploadTask readItem(Cursor cursor, UploadAsset source) {
		long itemId = cursor.getLong(cursor.getColumnIndex("_ID"));
		String stageUri = cursor.getString(cursor.getColumnIndex("stageId"));
		String bucketName = cursor.getString(cursor.getColumnIndex("bucketName"));
		String bucketMeta = cursor.getString(cursor.getColumnIndex("bucketMeta"));
		int flagPendingUpload = cursor.getInt(cursor.getColumnIndex("isPending"));
		boolean pendingUpload = (flagPendingUpload != 0) ? true : false;
		
		String status = cursor.getString(cursor.getColumnIndex("lastStatus"));
        long retry = cursor.getLong(cursor.getColumnIndex("retryTimeMs"));
        String type = cursor.getString(cursor.getColumnIndex("source"));
        int dedupValue = cursor.getInt(cursor.getColumnIndex("dedupLevel"));
        int priority = cursor.getInt(cursor.getColumnIndex("priority"));
        String checksum = cursor.getString(cursor.getColumnIndex("checksum"));
        String url = cursor.getString(cursor.getColumnIndex("uploadUri"));
        
        if(source == null) {
            String uri = cursor.getString(cursor.getColumnIndex("assetId"));
            String mimeType = cursor.getString(cursor.getColumnIndex("mimeType"));
            long dateTaken = cursor.getLong(cursor.getColumnIndex("takenDateMs"));
            long dateModified = cursor.getLong(cursor.getColumnIndex("lastModifiedMs"));
            int lazyValue = cursor.getInt(cursor.getColumnIndex("lazyStage"));
            // lazyStage 0 means the asset was flagged uploaded at insert time, which reverses the
            // mapping written by addUpload.
            boolean lazyStaging = lazyValue == 0 ? true : false;
            int stageValue = cursor.getInt(cursor.getColumnIndex("shouldStage"));
            boolean staging = stageValue != 0 ? true : false;
    
            source = new UploadAsset(Uri.parse(uri), mimeType);
            source.setDateTaken(dateTaken);
            source.setDateModified(dateModified);
            source.setUploaded(lazyStaging);
            source.setPending(staging);
        }
        
        // restore the device bucket
        Bucket device = IdConverter.idFromString(bucketName, bucketMeta);
        // reproduce the trigger
        UploadTrigger trigger = UploadTask.typeOf(type, dedupValue);
        
        // create the upload item
        UploadTask item = new UploadTask(itemId, source, device, trigger);
        // set basic data
        item.setPaused(pendingUpload);
        item.setStatusName(status);
        item.setRetryTimeMs(retry);
        item.setRetryCount(priority);
        item.setChecksum(checksum);
        item.setSessionUri(url);
        item.setLocalUri(stageUri);
        
        // define the progress
        if(!pendingUpload && (item.getStatus() == null || item.getStatus().isTerminal())){
            item.setResult(new UploadProgress(1, 1, 1));
        } else {
            item.setResult(new UploadProgress(0, 1, 0));
        }

        return item;
	} 
	
	/**
	 * Scans the trigger's rows with _ID above lastId and counts completed rows (isPending 0) into
	 * total and all rows into count. With index 10 and rows 11 pending, 12 done and 13 done, the
	 * result is 2 of 3, ratio about 0.67.
	 */
	private UploadProgress computeProgress(String source, long lastId) {
		if(database == null) {
			return null;
		}
		UploadProgress progress = null;
		Cursor cursor = null;
		try {
            String queryString = "select isPending from uploadQueue where (_ID > ?) and (source = ?);";
            cursor = database.rawQuery(queryString, new String[] {
                	Long.toString(lastId),
                    source
                });
            
            int total = 0;
            int count = 0;
            while (cursor != null && cursor.moveToNext()) {
            	// a row that is no longer pending is complete
            	boolean successFlag = cursor.getInt(cursor.getColumnIndex("isPending")) == 0;
            	if(successFlag){
            	    total += 1;
            	}
            	
            	count += 1;
            }
            
            // add the progress
            progress = new UploadProgress(total, count, ((double)total)/count);
		} catch(Exception ex) {
			Log.e(LOG_TAG, "Error initalization empty queue index map: ", ex);
		} finally {
            if(cursor != null) {
            	cursor.close();
            	cursor = null;
            }
		}

		return progress;
	}

	// static initalization call
	public static boolean createTables(SQLiteDatabase database)
	{
		// local vars
		String[] setup = new String[] {
				// basic table
				"create table if not exists uploadQueue (_ID integer primary key,assetId text,stageId text,mimeType text,bucketName text,bucketMeta text,lastStatus text,retryTimeMs integer default 0,takenDateMs integer,lastModifiedMs integer,lazyStage integer,shouldStage integer,isPending integer,source text,dedupLevel integer default 0,priority integer,checksum text,uploadUri text);",
				"create table if not exists uploadProgressSource (source text primary key,lastCompleteId integer default 0);"
		};
		
		// Creates both tables, then three indexes, stopping with false at the first failure. The
		// indexes back the asset lookup, the per-source queries and the status query. The
		// if-not-exists clauses let this run again on an existing schema without changing it.
		try {
			for(String script : setup) {
				database.execSQL(script);
			}
		} catch(Exception ex) {
			Log.e(LOG_TAG, "Error creating the uploadQueue table.", ex);
			return false;
		}
		
		// indicies
		setup = new String[] {
				// composite index
				"create index if not exists uploadQueue_asset on uploadQueue (assetId, lastModifiedMs);",
		};
		for(String script : setup){
			try {
				database.execSQL(script);
			} catch (Exception ex) {
				Log.e(LOG_TAG, "Error creating the uploadQueue_asset index.", ex);
				return false;
			}
		}
		
		// indicies
		setup = new String[] {
				// source index
				"create index if not exists uploadQueue_source on uploadQueue (source);",
		};
		for(String script : setup) {
			try {
				database.execSQL(script);
			} catch (Exception ex) {
				Log.e(LOG_TAG, "Error creating the uploadQueue_source index.", ex);
				return false;
			}
		}
		
		// indicies
		setup = new String[] {
				// composite index
				"create index if not exists uploadQueue_priority on uploadQueue (isPending, source, priority, retryTimeMs);"
		};
		for(String script : setup) {
			try {
				database.execSQL(script);
			} catch (Exception ex) {
				Log.e(LOG_TAG, "Error creating the uploadQueue_priority index.", ex);
				return false;
			}
		}
		
		return true;
	}

	/**
	 * Only an old version of 1 is handled, by adding the shouldStage column; newVersion is not
	 * consulted and execSQL errors reach the caller.
	 */
	public static void upgradeTables(SQLiteDatabase database, int oldVersion, int newVersion){
		switch(oldVersion){
			case 1: {
				String[] setup = new String[] {
						// add the staging flag
						"ALTER TABLE uploadQueue ADD shouldStage integer;",
				};

				for(String script : setup)
				{
					database.execSQL(script);
					
				}
				break;
			}
		}
	}

	/**
	 * Drops both tables; a failure returns false and may leave the first drop already done.
	 */
	public static boolean dropTables(SQLiteDatabase database){
		// local vars
		String[] setup = new String[] {
				// drop the table
				"drop table if exists uploadQueue;",
				"drop table if exists uploadProgressSource;"
		};

		try {
			for(String script : setup) {
				database.execSQL(script);
			}
		} catch(Exception ex) {
			Log.e(LOG_TAG, "Error wiping database.", ex);
			return false;
		}
		
		return true;
	}

	private static final String LOG_TAG = "TRPUploadQueueDb";

}

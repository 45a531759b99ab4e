package com.yahoo.mobile.android.photos.sdk.database;

import com.yahoo.mobile.android.photos.model.Bucket;
import com.yahoo.mobile.android.photos.sdk.upload.UploadAsset;
import com.yahoo.mobile.android.photos.sdk.upload.UploadProgress;
import com.yahoo.mobile.android.photos.sdk.upload.UploadTask;
import com.yahoo.mobile.android.photos.sdk.upload.UploadTypes.UploadTrigger;

import java.util.List;

/**
 * Interface to store upload data.
 */
public interface UploadStore {

	/**
	 * Insert upload data.
	 * @return UploadTask object created.
	 */
	public UploadTask addUpload(UploadAsset fileAsset, String stageUri, Bucket bucket, UploadTrigger trigger, int priority);

	/**
	 * Returns queue item given its id, or null if the queue item does not exist
	 */
	public UploadTask getUpload(long id);

	/**
	 * Returns a list of uploads by status.
	 */
	public List<UploadTask> getUploadsByStatus(int count, List<UploadTrigger> triggersToExclude);
	
	/**
	 * Returns a list of uploads matching the given asset.
	 */
	public List<UploadTask> getUploadsByFilter(UploadAsset fileAsset);

	/**
	 * Returns a list of uploads, given their UploadTrigger.
	 */
	public List<UploadTask> getUploadsByTrigger(UploadTrigger trigger);

	/**
	 * Updates the given UploadTask.
	 * @return boolean to determine operation success. True on success.
	 */
	public boolean updateUpload(UploadTask task);

	/**
	 * Given an UploadTask, removes it from the DB.
	 * @return boolean to determine operation success. True on success.
	 */
	public boolean removeUpload(UploadTask task);

	/**
	 * Gets the status of an {@link UploadTrigger}
	 * @return {@link UploadProgress} with the progress
	 */
    public UploadProgress getStatus(UploadTrigger trigger);

}

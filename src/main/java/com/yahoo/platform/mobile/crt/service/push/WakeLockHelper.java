package com.yahoo.platform.mobile.crt.service.push;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.util.Log;
import android.util.SparseArray;

import com.yahoo.platform.mobile.push.PushLogger;

/**
 * a helper that keeps track of wake locks by id. Each wake lock is acquired
 * with a timeout so it is not held forever if it is never released.
 */
class WakeLockHelper {
	/**
	 * Shared by every caller in the process; every access is guarded by locking this object.
	 */
	private static final SparseArray<WakeLock> wakeLocks = new SparseArray<WakeLock>();

	// this is incremented on each use, skipping 0 and negatives
	// for the id to be returned.
	private static int nextWakeLockId = 1;

	/**
	 * attempts to acquire a partial wake lock if the proper permission is
	 * granted to this package, and returns an id that can be used to
	 * later release it.
	 * 
	 * @param context	Push client application's context
	 * @param name		tag of the wake lock being acquired
	 * @return wake lock identifier, 0 if no wake lock was acquired
	 */
	static int acquireWakeLock(Context context, String name) {
		int id = 0;
		if (hasWakeLockPermission(context)) {
			synchronized (wakeLocks) {
				// Wraps from Integer.MAX_VALUE back to 1, so 0 stays reserved for "no wake lock"
				// and ids are never negative.
				id = nextWakeLockId++;
				if (nextWakeLockId <= 0) {
					nextWakeLockId = 1;
				}
				PowerManager manager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
				WakeLock wakeLock = manager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, name);
				// Not reference counted, so one release() fully releases it even after the
				// timeout, without throwing for over-release.
				wakeLock.setReferenceCounted(false);
				// released automatically after a minute
				wakeLock.acquire(60 * 1000); 
				// An id reused after a wrap replaces any old entry still stored under it.
				wakeLocks.put(id, wakeLock);
				if (PushLogger.level <= Log.DEBUG) {
					PushLogger.logDebug("WakeLockHelper", "acquireWakeLock(), id #" + id);
				}
			}
		} else {
			if (PushLogger.level <= Log.INFO) {
				PushLogger.logInfo("WakeLockHelper", "acquireWakeLock(), permission not granted, will not keep CPU on");
			}
		}
		return id;
	}
	
	/**
	 * release a wake lock based on an id.
	 * 
	 * @param id	an identifier returned by acquireWakeLock
	 */
	static void releaseWakeLock(int id) {
		// zero == no wake lock
		if (id == 0) {
			if (PushLogger.level <= Log.INFO) {
				PushLogger.logInfo("WakeLockHelper", "acquireWakeLock(), permission not granted, no wake lock to release");
			}	
		// any other id releases the matching wake lock
		} else {
			synchronized (wakeLocks) {
				WakeLock wakeLock = wakeLocks.get(id);
				// Releasing an unknown or already released id only logs a warning.
				if (wakeLock != null) {
					if (PushLogger.level <= Log.DEBUG) {
						PushLogger.logDebug("WakeLockHelper", "releaseWakeLock(), will release wakelock with id #" + id);
					}
					wakeLock.release();
					wakeLocks.remove(id);		
				} else {
					if (PushLogger.level <= Log.WARN) {
						PushLogger.logWarn("WakeLockHelper", "releaseWakeLock(), no active wakelock id #" + id);
					}
				}
			}
		}
	}

	// does this application have permission to perform the "wake lock" operation
	private static boolean hasWakeLockPermission(Context context) {
		return context.getPackageManager().checkPermission(Manifest.permission.WAKE_LOCK,
				context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
	}
}

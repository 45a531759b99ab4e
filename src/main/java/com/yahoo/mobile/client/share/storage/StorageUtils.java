package com.yahoo.mobile.client.share.storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class StorageUtils {
	
	/*
	android.os.Environment.getExternalStorageState()
	Returns one of the following strings:
	MEDIA_UNKNOWN
	MEDIA_REMOVED
	MEDIA_UNMOUNTED
	MEDIA_CHECKING
	MEDIA_NOFS
	MEDIA_MOUNTED
	MEDIA_MOUNTED_READ_ONLY
	MEDIA_SHARED
	MEDIA_BAD_REMOVAL
	MEDIA_UNMOUNTABLE
	*/
    public static File getStorageDir(Context context) {
    	// Stays null only when the context is null.
    	File _dst = null;		// if all else fails, use internal storage
    	String state = null;
    	
    	if (context != null) {
    		try {
    			state = Environment.getExternalStorageState();
    		}
    		catch (java.lang.NullPointerException e)	{
    		}
    		
    		// External storage is used only when fully mounted and writable; otherwise, or if
    		// getExternalFilesDir gives null, internal files storage is used.
    		if (state != null && Environment.MEDIA_MOUNTED.equals(state)) {
				try {
					_dst = context.getExternalFilesDir(null);
				}
				catch (java.lang.NullPointerException e)	{
				}
    		}
    		
    		if (_dst == null) {
   				_dst = context.getFilesDir();
    		}
    	}
    	
    	return _dst;
    }
    
    public static String getStoragePath(Context context) 
    {
    	// Calls getStorageDir twice, so the two results can differ if storage state changes in
    	// between.
    	return getStorageDir(context) != null ? getStorageDir(context).getAbsolutePath() : null;
    }

}

/*
 * Decides whether the device can use the network right now by asking the connectivity service
 * three things in order: is the service reachable, is background data allowed when the caller runs
 * in the background, and is there a connected active network. The first check that fails returns
 * false and logs an error.
 */
package com.yahoo.platform.mobile.push;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class NetworkHelper
{
	static int cachedNetworkType = -1;
	static String cachedNetworkName = null;

	public static boolean isNetworkAvailable(Context context, boolean isBackground)
	{
		boolean ret;

		ConnectivityManager mgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(mgr==null)
		{
			ret=false;
			if(PushLogger.level <= Log.ERROR)
				PushLogger.logError("NetworkHelper","networkAvailable() - can not get service!");
		}
		else if(isBackground && !mgr.getBackgroundDataSetting())
		{
			ret=false;
			if(PushLogger.level <= Log.ERROR)
				PushLogger.logError("NetworkHelper","networkAvailable() - do not allow back ground data connection!");	
		}
		else
		{
			NetworkInfo info=mgr.getActiveNetworkInfo();
			// A null active network means there is no network at all; a network can also exist but
			// not be connected yet.
			if(info==null || !info.isConnected())
			{
				ret=false;
				if(PushLogger.level <= Log.ERROR)
					PushLogger.logError("NetworkHelper","networkAvailable() - no active network!");
			}
			else
			{
				if(PushLogger.level <= Log.INFO)
					PushLogger.logInfo("NetworkHelper","networkAvailable() - active network type : "+info.getTypeName());
				
				ret=true;
			}
		}
		
		return ret;
		
	}
}

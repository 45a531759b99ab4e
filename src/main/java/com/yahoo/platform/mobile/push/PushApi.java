/*
 * Controls a separate push agent only through broadcasts that require a permission. Start sends
 * the app's package name and an optional JSON config, stop tells the agent to stop, and a token
 * request is broadcast with an increasing request ID that the caller can match to a later reply. A
 * static started flag links the three calls, so getAppToken reports the agent as not started until
 * startPushAgent runs, and again after stopPushAgent.
 */
package com.yahoo.platform.mobile.push;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class PushApi
{
	static int requestId = 0;
	private static volatile boolean started = false;
	private static Object lock = new Object();
	
	public static final void startPushAgent(Context context, PushConfig config)
	{
		String configs = null;
		
		Intent intent = new Intent("com.yahoo.snp.android.START_PUSH_AGENT");
		intent.putExtra("appID", context.getPackageName());
		if(config != null)
		{
			configs = config.toJson();
			if(configs != null)
				intent.putExtra("configure", configs);
			
			// apply the log level locally when it is part of the configuration
			if((config.getPresentFlags() & 0x800000) != 0)
				PushLogger.setLevel(config.getLogLevel());
			
		}
		context.sendBroadcast(intent, "com.yahoo.snp.android.permission.ACCESS_PUSHAGENT");
		
		// Marked started once the broadcast is sent, with no reply from the agent; getAppToken
		// relies on this flag.
		started = true;
		
		if(PushLogger.level <= Log.INFO)
			PushLogger.logInfo("YSNPAPI", "startPushagent() withc configure :"+configs);
	}
	
	public static final void stopPushAgent(Context context)
	{
		if(PushLogger.level <= Log.INFO)
			PushLogger.logInfo("YSNPAPI", "stopPushAgent() ...");
		
		Intent intent = new Intent("com.yahoo.snp.android.STOP_PUSH_AGENT");
		intent.putExtra("appID", context.getPackageName());
		context.sendBroadcast(intent, "com.yahoo.snp.android.permission.ACCESS_PUSHAGENT");
		
		started = false;
	}
	
	/**
	 * Returns -1 when expire is negative, context is null or no usable network exists, and -4 when
	 * the agent is not started. Otherwise it returns the positive request ID carried in the
	 * broadcast.
	 */
	public static final int getAppToken(int expire, boolean isBackground, Context context)
    {    	    	
		int retId = -1;
		if ( expire >= 0 && context != null && NetworkHelper.isNetworkAvailable(context, isBackground))
		{
			if(!started)
			{
				retId = -4;
			}
			else
			{
				// Doing the increment and the send under one lock gives each concurrent caller a
				// distinct ID and makes the returned ID match the one sent.
				synchronized (lock)
				{
					requestId++;
					// An increment past Integer.MAX_VALUE wraps to a negative number, so the ID
					// restarts at 1 and is never zero or negative.
					if ( requestId < 0 ) requestId = 1;
					
					if(PushLogger.level <= Log.INFO)
						PushLogger.logInfo("YSNPAPI", "getAppTopken() ...REQ_ID:"+requestId);
					
					Intent intent = new Intent("com.yahoo.snp.android.GET_APP_TOKEN_REQ");
					intent.addCategory("com.yahoo.snp.android.SUBSCRIBE_SERVICE");
					intent.putExtra("reqID", requestId);
					intent.putExtra("appID", context.getPackageName());
					intent.putExtra("expire", expire);
					intent.putExtra("isBackground", isBackground);					
					context.sendBroadcast(intent, "com.yahoo.snp.android.permission.ACCESS_PUSHAGENT");				
					retId = requestId;
				}
			}			
		}
		else
		{
			retId = -1;
			if(PushLogger.level <= Log.ERROR)
				PushLogger.logError("YSNPAPI", "getAppToken() - return false.");
		}
		return retId;
    }
}

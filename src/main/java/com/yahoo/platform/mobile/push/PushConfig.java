/*
 * Holds push agent settings, converts them to and from JSON, and records which settings were given
 * in the presentFlags bit mask. Each setter stores its value and sets its own bit. toJson writes
 * only the flagged keys, and the string constructor calls the same setters for each key it finds,
 * so a round trip keeps the same set of keys. Settings that travel together, such as server
 * address and port, share one bit and are written or read as a pair.
 */
package com.yahoo.platform.mobile.push;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class PushConfig 
{
	private String regUrl;
	private String subUrl;
	private String notifSvrIp;
	private int notifPort;
	private long keepAlive;
	
	private long conRetry;
	private int conRetryCount;
	private long serviceCheck;
	private long serviceRetry;
	private long getDevIdRetry;
	private int getDevIdRetryCount;
	
	private boolean ifSaveLog;
	
	private int logLevel;
	
	private int httpConTimeout;
	private int httpSoTimeout;
	private boolean notifSvrIsSsl;
	
	private int cfgValidPeriod;
	private String cfgServer;
	private long getCfgRetry;
	private int getCfgRetryCount;
	
	private int transactionTimeout;
	
	// bit mask of the settings that have been set
	private int presentFlags = 0;
	
	
	
	/**
	 * Sets the mask directly without storing any values, so each flagged setting is written with
	 * its field default of zero, false or null until its setter is called.
	 */
	public PushConfig(int flags)
	{
		presentFlags = flags;		
	}
	
	
	/**
	 * A null string leaves every flag clear, so toJson then returns null. Keys must match by exact
	 * name, including the capitalised IfSaveLog.
	 */
	public PushConfig(String cfg)
	{
		if(cfg == null)
		{
			return;
		}
		
		try
		{
			JSONObject json = new JSONObject(cfg);
			
			if(json.has("regURL"))
			{
				setRegUrl(json.getString("regURL"));
			}
			
			if(json.has("subURL"))
			{
				setSubUrl(json.getString("subURL"));
			}
			
			// Paired settings are applied only when both keys are present; a key on its own is
			// ignored and its bit stays clear.
			if(json.has("notifSVRIP") && json.has("notifPort"))
			{		
				setNotifServer(json.getString("notifSVRIP"), json.getInt("notifPort"));
			}
			
			if(json.has("keepAlive"))
			{
				setKeepAlive(json.getLong("keepAlive"));
			}
			
			if(json.has("conRetry") && json.has("conRetryCount"))
			{
				setConRetry(json.getLong("conRetry"), json.getInt("conRetryCount"));
			}
			
			if(json.has("serviceCheck"))
			{
				setServiceCheck(json.getLong("serviceCheck"));
			}

			if(json.has("serviceRetry"))
			{
				setServiceRetry(json.getLong("serviceRetry"));
			}
			
			if(json.has("getDevIDRetry") && json.has("getDevIDRetryCount"))
			{
				setGetDevIdRetry(json.getLong("getDevIDRetry"), json.getInt("getDevIDRetryCount"));
			}
			
			if(json.has("httpConTimeout"))
			{
				setHttpConTimeout(json.getInt("httpConTimeout"));
			}
			
			if(json.has("httpSoTimeout"))
			{
				setHttpSoTimeout(json.getInt("httpSoTimeout"));
			}
			
			if(json.has("notifSvrIsSSL"))
			{
				setNotifSvrIsSsl(json.getBoolean("notifSvrIsSSL"));
			}
			
			if(json.has("cfgValidPeriod"))
			{
				setCfgValidPeriod(json.getInt("cfgValidPeriod"));
			}
			
			if(json.has("cfgServer"))
			{
				setCfgServer(json.getString("cfgServer"));
			}
			
			if(json.has("getCfgRetry") && json.has("getCfgRetryCount"))
			{
				setGetCfgRetry(json.getLong("getCfgRetry"), json.getInt("getCfgRetryCount"));
			}
			
			if(json.has("transactionTimeout"))
			{
				setTransactionTimeout(json.getInt("transactionTimeout"));
			}
			
			if(json.has("IfSaveLog"))
			{
				setIfSaveLog(json.getBoolean("IfSaveLog"));
			}
			if(json.has("logLevel"))
			{
				setLogLevel(json.getInt("logLevel"));
			}
		}
		catch(JSONException e)
		{
			// A parse error or a value of the wrong type stops parsing at that key; settings
			// applied before it keep their values and flags.
			if(PushLogger.level <= Log.ERROR)
				PushLogger.logError("Config", "parseConfig() : exception - " + e);
		}
	}
	
	
	
	
	/**
	 * Returns null when no bit is set or when building the object fails. Otherwise it returns a
	 * JSON string with one key per flagged setting; for example, flags 0x10|0x800000 produce only
	 * keepAlive and logLevel.
	 */
	public String toJson()
	{
		String jsonConfig = null;
		if(presentFlags == 0)
		{
			return jsonConfig;
		}
		
		JSONObject json = new JSONObject();
		
		try
		{
			if((presentFlags & 0x2) != 0)
			{
				// In org.json, putting a null value removes the key, so a flagged but null URL
				// does not appear in the output.
				json.put("regURL", regUrl);
			}
			
			if((presentFlags & 0x4) != 0)
			{
				json.put("subURL", subUrl);
			}
			
			if((presentFlags & 0x8) != 0)
			{		
				json.put("notifSVRIP", notifSvrIp);
				json.put("notifPort", notifPort);
			}
			
			if((presentFlags & 0x10) != 0)
			{
				json.put("keepAlive", keepAlive);
			}
			
			if((presentFlags & 0x20) != 0)
			{
				json.put("conRetry", conRetry);
				json.put("conRetryCount", conRetryCount);
			}
			
			if((presentFlags & 0x80) != 0)
			{
				json.put("serviceCheck", serviceCheck);
			}

			if((presentFlags & 0x100) != 0)
			{
				json.put("serviceRetry", serviceRetry);
			}
			
			if((presentFlags & 0x200) != 0)
			{
				json.put("getDevIDRetry", getDevIdRetry);
				json.put("getDevIDRetryCount", getDevIdRetryCount);
			}

			if((presentFlags & 0x1000) != 0)
			{
				json.put("httpConTimeout", httpConTimeout);
			}

			if((presentFlags & 0x2000) != 0)
			{
				json.put("httpSoTimeout", httpSoTimeout);
			}
			
			if((presentFlags & 0x8000) != 0)
			{
				json.put("notifSvrIsSSL", notifSvrIsSsl);
			}

			if((presentFlags & 0x40000) != 0)
			{
				json.put("cfgValidPeriod", cfgValidPeriod);
			}
			
			if((presentFlags & 0x80000) != 0)
			{
				json.put("cfgServer", cfgServer);
			}

			if((presentFlags & 0x100000) != 0)
			{
				json.put("getCfgRetry", getCfgRetry);
				json.put("getCfgRetryCount", getCfgRetryCount);
			}

			if((presentFlags & 0x400000) != 0)
			{
				json.put("transactionTimeout", transactionTimeout);
			}
			
			if((presentFlags & 0x800) != 0)
			{
				json.put("IfSaveLog", ifSaveLog);
			}

			// PushApi checks this same 0x800000 bit to apply logLevel locally before it sends the
			// config.
			if((presentFlags & 0x800000) != 0)
			{
				json.put("logLevel", logLevel);
			}
			jsonConfig = json.toString();
		
		} catch (JSONException e)
		{
			
		}
		
		return jsonConfig;
	}
	
	public int getPresentFlags()
	{
		return presentFlags;
	}
	
	public void setRegUrl(String url)
	{
		regUrl = url;
		presentFlags |= 0x2;
	}

	public void setSubUrl(String url)
	{
		subUrl = url;
		presentFlags |= 0x4;
	}

	/**
	 * Address and port share bit 0x8, so both must be given together.
	 */
	public void setNotifServer(String ip, int port)
	{
		notifSvrIp = ip;
		notifPort = port;
		presentFlags |= 0x8;
	}
	
	public void setKeepAlive(long sec)
	{
		keepAlive = sec;
		presentFlags |= 0x10;
	}

	/**
	 * Retry interval and count share bit 0x20 and are emitted as conRetry and conRetryCount.
	 */
	public void setConRetry(long retry, int count)
	{
		conRetry = retry;
		conRetryCount = count;
		presentFlags |= 0x20;		
	}
	
	public void setServiceCheck(long check)
	{
		presentFlags |= 0x80;
		serviceCheck = check;
	}

	public void setServiceRetry(long retry)
	{
		presentFlags |= 0x100;
		serviceRetry = retry;
	}

	public void setGetDevIdRetry(long retry, int count)
	{
		presentFlags |= 0x200;
		getDevIdRetry = retry;
		getDevIdRetryCount = count;
	}
	
	public void setIfSaveLog(boolean ifSave)
	{
		presentFlags |= 0x800;
		ifSaveLog = ifSave;
	}
	
	/**
	 * This only records the level; PushLogger applies it when startPushAgent sees this bit.
	 */
	public void setLogLevel(int level)
	{
		presentFlags |= 0x800000;
		logLevel = level;
	}
	
	public int getLogLevel()
	{
		return logLevel;
	}
	
	public void setHttpConTimeout(int timeout)
	{
		presentFlags |= 0x1000;
		httpConTimeout = timeout;
	}

	public void setHttpSoTimeout(int timeout)
	{
		presentFlags |= 0x2000;
		httpSoTimeout = timeout;
	}

	public void setNotifSvrIsSsl(boolean isSsl)
	{
		presentFlags |= 0x8000;
		notifSvrIsSsl= isSsl;
	}
	
	public void setCfgValidPeriod(int period)
	{
		presentFlags |= 0x40000;
		cfgValidPeriod = period;
	}
	
	public void setCfgServer(String server)
	{
		presentFlags |= 0x80000;
		cfgServer = server;
	}

	public void setGetCfgRetry(long retry, int count)
	{
		presentFlags |= 0x100000;
		getCfgRetry = retry;
		getCfgRetryCount = count;
	}
	
	public void setTransactionTimeout(int timeout)
	{
		presentFlags |= 0x400000;
		transactionTimeout = timeout;
	}
}

/*
 * Wraps Android logging with a level threshold and an optional copy of each message appended to a
 * text file. Every log method checks the static level, adds the thread ID as a prefix, writes to
 * logcat and then to the file. The file stream opens lazily on the first write, and only after
 * setContext has supplied a context. cleanup deletes the file, closes the stream and drops the
 * context, so file output stops until setContext is called again.
 */
package com.yahoo.platform.mobile.push;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("WorldReadableFiles")
public class PushLogger
{
	private static String tag = "YSNP_TAG";
	
	private static FileOutputStream logStream=null;	
	private static Context appContext=null;	// store application context
	
	// for logging level
	public static int level = 65535;
	
	/*
	 * set log level
	 */
	public static void setLevel(int newLevel)
	{
		// Lower levels are more verbose: at Log.INFO, error, warn and info messages pass while
		// debug and verbose are dropped. 65535 is above every Log constant, so it silences all
		// output and closes the open file.
		level = newLevel;
		if(level == 65535)
			closeLogStream();
	}
	
	/*
	 * wrap android log
	 */
	public static void logError(String prefix, String msg)
	{
		if(level <= Log.ERROR)
		{
			msg = "[thread:"+Thread.currentThread().getId()+"]" + msg;			
			Log.e(tag, "["+prefix+"] : "+msg);
			writeToFile("[E]["+prefix+"] : "+msg);
		}
	}
	public static void logWarn(String prefix, String msg)
	{
		if(level <= Log.WARN)
		{
			msg = "[thread:"+Thread.currentThread().getId()+"]" + msg;			
			Log.w(tag, "["+prefix+"]: "+ msg);
			writeToFile("[W]["+prefix+"] : "+msg);
		}
			
	}
	public static void logInfo(String prefix, String msg)
	{
		if(level <= Log.INFO)
		{
			msg = "[thread:"+Thread.currentThread().getId()+"]" + msg;			
			Log.i(tag,  "["+prefix+"]: "+ msg);
			writeToFile("[I]["+prefix+"] : "+msg);
		}
	}
	public static void logDebug(String prefix, String msg)
	{
		if(level <= Log.DEBUG)
		{
			msg = "[thread:"+Thread.currentThread().getId()+"]" + msg;			
			Log.d(tag, "["+prefix+"]: "+ msg);
			writeToFile("[D]["+prefix+"] : "+msg);
		}
	}
	public static void logVerbose(String prefix, String msg)
	{
		if(level <= Log.VERBOSE)
		{
			msg = "[thread:"+Thread.currentThread().getId()+"]" + msg;			
			Log.v(tag, "["+prefix+"]: "+ msg);
			writeToFile("[V]["+prefix+"] : "+msg);
		}
	}
	
	/*
	 * for log to file
	 */
	static
	{
		// At class load appContext is still null, so this call deletes no file; files are deleted
		// through cleanup.
		deleteLogFiles();
	}
	
	@SuppressLint("SimpleDateFormat")
	private static void writeToFile(String msg)
	{
		// Without a context there is nowhere to write, so only the logcat output already done by
		// the caller remains.
		if(appContext == null)
			return;
		
		try
		{
			if(logStream == null)
			{
            	String state = Environment.getExternalStorageState();
        		// If external storage is mounted, the file goes in the first app-specific external
        		// directory; otherwise it goes in app-private internal storage. Both are opened in
        		// append mode, so earlier messages are kept.
        		if(Environment.MEDIA_MOUNTED.equals(state))
        		{
        			File[] fileDir = ContextCompat.getExternalFilesDirs(appContext, null);
        			
  					File logFile = new File(fileDir[0],"snp_log.txt");
        			logStream = new FileOutputStream(logFile, true);
        	            			
        			Log.d(tag, "saveToFile() : log file in SD card : "+logFile.getAbsolutePath());
        		}
        		else
        		{
					logStream = appContext.openFileOutput("snp_log.txt", Context.MODE_APPEND | Context.MODE_WORLD_READABLE);
					Log.d(tag, "saveToFile() : log file in applicationd rection : snp_log.txt");
        		}
			}
			
			if(logStream != null)
			{
				//add time stamp to log
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HH:mm:ss.SSS");
	            String currentDateandTime = sdf.format(new Date());
				logStream.write((currentDateandTime+" ").getBytes("UTF-8"));
				
				// add line separator
				logStream.write((msg+"\r\n").getBytes("UTF-8"));
				
				logStream.flush();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			Log.e(tag, "saveToFile() ... exception : "+e);
			// Closing on any failure sets the stream to null, so the next write tries to open the
			// file again.
			closeLogStream();
		}
	}
	
	private static void closeLogStream()
	{
		try
		{
			if(logStream != null)
			{
				logStream.flush();
				logStream.close();
				logStream = null;
			}
		}
		catch (Exception e)
		{			
		}
		finally
		{
			// Clearing the stream here means it is null even when flush or close throws, so a
			// broken stream is not reused.
			logStream = null;
		}
	}
	
	private static void deleteLogFiles()
	{
		boolean retStatus;
		String state = Environment.getExternalStorageState();
		if(Environment.MEDIA_MOUNTED.equals(state) && appContext != null)
		{
			File logFile = new File(appContext.getExternalFilesDir(null),"snp_log.txt");
			retStatus = logFile.delete();	
			if(level <= Log.DEBUG)
				Log.d(tag, "remove log : log file in SD card : "+logFile.getAbsolutePath()+ ", deleted "+retStatus );
		}
		else
		{
			if(appContext != null)
				appContext.deleteFile("snp_log.txt");
			if(level <= Log.DEBUG)
				Log.d(tag, "remove log : log file in applicationd rection : snp_log.txt");
		}
	}
	
	/*
	 * store app context locally
	 */
	public static void setContext(Context context)
	{
		appContext=context.getApplicationContext();
	}
	
	public static void cleanup(Context context)
	{ 
		appContext=context.getApplicationContext();
		deleteLogFiles();
		// The files are deleted first because that needs the context, which is cleared afterwards
		// so later writes are skipped.
		closeLogStream();
		appContext = null;
	}
}
